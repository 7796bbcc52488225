/*
 * Renders the detail card for one heart rate measurement. The card shows the bpm value, a coloured
 * status badge, a scale bar with one segment per status, and label/value rows for age, measurement
 * state and record time. A round heart image is drawn over the card's top edge. When the rate or
 * any of its fields is null, the card falls back to "0", the Normal status or the current time, so
 * it always has something to show.
 */
package app.heartrate2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateStatus
import java.text.DateFormat
import java.util.Date
import app.R
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.clipRectangle
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography

/**
 * The caller's modifier goes only to the outer Box, with 20dp of top padding added to it. Passing
 * a null rate is allowed and shows placeholder values instead of failing.
 */
@Composable
fun HeartRateResultDetail(
    rate: HeartRate?,
    modifier: Modifier = Modifier,
) {
    // The Box stacks its children in order, so the image declared after the Column is drawn on top
    // of the card. The image is placed at the top of the padded content area and moved up 24dp.
    // Its 70dp height then covers card y from -24 to 46dp, which is why the card's content starts
    // at 64dp and leaves an 18dp gap under the image.
    Box(
        modifier = modifier.padding(top = 20.dp),
    ) {
        // The modifiers apply in chain order. The shadow and the 38dp rounding come first, then
        // the white background, and the inner padding comes last so the padding sits inside the
        // white area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .outerShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(38.dp))
                .rounded(38.dp)
                .background(Color.White)
                .padding(start = 24.dp, top = 64.dp, end = 24.dp, bottom = 24.dp),
        ) {
            Text(
                text = stringResource(R.string.heart_rate),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Black,
                style = AppTypography.overlineStyle(),
            )
            Column(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null rate or bpm shows "0", while the badge below still shows Normal. For
                // example, a null rate renders "0" together with a Normal badge.
                Text(
                    text = rate?.bpm?.toString() ?: "0",
                    style = AppTypography.createTextStyleDefaults(
                        28,
                        600,
                        Color.Black
                    ),
                )
                Text(
                    text = stringResource(R.string.bpm),
                    color = AppColors.textSecondary(),
                    style = AppTypography.labelSmallBoldStyle(),
                )
            }
            // The outer padding spaces the badge from the bpm column, while the inner padding sits
            // inside the coloured background. Without a status the label and the background
            // both follow Normal.
            Text(
                text = stringResource(
                    (rate?.status ?: HeartRateStatus.Normal).titleId
                ),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.CenterHorizontally)
                    .clipRectangle()
                    .background(Color((rate?.status ?: HeartRateStatus.Normal).indicationColor))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.White,
                style = AppTypography.labelLargeStyle(),
            )
            // Scale bar with one segment per heart rate status
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .rounded(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The segments follow the declaration order of HeartRateStatus entries. Each has
                // weight 1f, so all segments get the same width after the 2dp gaps are removed.
                // With four entries on a 302dp row, each segment would be (302 - 3 * 2) / 4 =
                // 74dp. The bar shows the whole range of statuses and is the same for every rate.
                HeartRateStatus.entries.forEach { status ->
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(6.dp)
                            .background(Color(status.indicationColor)),
                    )
                }
            }
            // The 20dp vertical padding also spaces the first detail row, which is why that row
            // has no top padding of its own.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                thickness = 1.dp,
                color = AppColors.surfaceVariant()
            )
            // In each detail row the label has weight 1f, so it takes the leftover width and
            // pushes the value to the end. The next two rows repeat this layout with a 12dp top
            // gap.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.age),
                    modifier = Modifier.weight(1f),
                    color = AppColors.textSecondary(),
                    style = AppTypography.captionStyle(),
                )
                // A null rate or age is shown as "0".
                Text(
                    text = rate?.age?.toString() ?: "0",
                    color = Color.Black,
                    style = AppTypography.captionStyle(),
                )
            }
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.measure_state),
                    modifier = Modifier.weight(1f),
                    color = AppColors.textSecondary(),
                    style = AppTypography.captionStyle(),
                )
                // When the state is missing, the row shows the title of HeartRateStatus.Normal,
                // not a measurement-state title.
                Text(
                    text = stringResource(
                        rate?.state?.titleId ?: HeartRateStatus.Normal.titleId
                    ),
                    color = Color.Black,
                    style = AppTypography.captionStyle(),
                )
            }
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.record_time),
                    modifier = Modifier.weight(1f),
                    color = AppColors.textSecondary(),
                    style = AppTypography.captionStyle(),
                )
                // The formatter is created on each composition and uses the default locale, with a
                // medium-length date and a short time. A missing recordTime is replaced by the
                // time at composition, so the shown value can change whenever the card recomposes.
                Text(
                    text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                        .format(rate?.recordTime ?: Date()),
                    color = Color.Black,
                    style = AppTypography.captionStyle(),
                )
            }
        }
        // Round header image overlapping the top edge of the card
        Image(
            painter = painterResource(R.drawable.ic_heart_rate),
            contentDescription = null,
            modifier = Modifier
                .offset(y = -24.dp)
                .align(Alignment.TopCenter)
                .size(70.dp)
                .border(5.dp, AppColors.borderColor(), CircleShape)
                .padding(5.dp),
        )
    }
}
