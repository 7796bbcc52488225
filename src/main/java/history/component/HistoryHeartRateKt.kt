/*
 * Renders one heart-rate record as a fixed-height white card in a history list: a heart image, a
 * thin vertical divider, a text column with the reading, a colored status badge and the record
 * time, then a trailing chevron. The component keeps no state of its own; everything shown comes
 * from the HeartRate passed in, and the whole row is the click target.
 */
package history.component

import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.background as appBackground
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import java.text.DateFormat

/**
 * History card for a single heart-rate record; clicking it passes the record to [onRateClick].
 */
@Composable
fun historyHeartRate(
    rate: HeartRate,
    onRateClick: (HeartRate) -> Unit = {},
) {
    // Modifier order decides what each step covers: shadow, rounding, click handling and the white
    // fill come before padding, so they span the full card, while the 16dp horizontal padding only
    // insets the children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .outerShadow(
                8.dp,
                1.dp,
                Color.Black.copy(alpha = 0.1f),
                roundedCornerShape(20.dp),
            )
            .rounded(20.dp)
            .clickable { onRateClick(rate) }
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        Image(
            painter = painterResource(DrawableRes.heartIcon),
            contentDescription = stringResource(ResourceIds.heartIconDescription),
            modifier = Modifier.size(48.dp),
        )

        // Padding is applied before width, so the divider takes 18 + 1 + 18 = 37dp of row width
        // while only the middle 1dp by 80dp strip is filled with the divider color.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .width(1.dp)
                .height(80.dp)
                .clipRectangle()
                .background(AppColors.dividerColor)
        )

        // The weight gives this column all width left after the 48dp image, the 37dp divider, the
        // 20dp chevron and 32dp of card padding, which pushes the chevron to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = buildAnnotatedString {
                    // Number and unit share one Text but get separate span styles; for a bpm of 72
                    // this yields "72 " in the headline style followed by the unit in the smaller
                    // caption style.
                    withStyle(
                        style = AppTypography.headlineSmallStyle
                            .copy(color = Color.Black)
                            .toSpanStyle()
                    ) {
                        append(rate.bpm.toString())
                        append(" ")
                    }
                    withStyle(
                        style = AppTypography.captionStyle
                            .copy(color = Color.Black)
                            .toSpanStyle()
                    ) {
                        // Kotlin's uppercase() is locale-invariant, so the unit shows in capitals
                        // whatever case the string resource uses.
                        append(stringResource(ResourceIds.bpmUnit).uppercase())
                    }
                },
            )

            // Label text and badge color both come from the record's status; background is applied
            // before padding, so the color fills the padded area around the text.
            Text(
                text = stringResource(rate.status.titleId),
                modifier = Modifier
                    .clipRectangle()
                    .appBackground(rate.status.indicationColor)
                    .padding(
                        horizontal = 10.dp,
                        vertical = 6.dp
                    ),
                color = Color.White,
                style = AppTypography.titleLargeStyle
            )

            // The formatter is created on each recomposition and uses the JVM default locale and
            // time zone, giving a medium date with a short time.
            val formatted: String = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT
            ).format(rate.recordTime)
            Text(
                text = formatted,
                color = AppColors.textTertiary,
                style = AppTypography.labelSmallBoldStyle,
            )
        }

        // The chevron uses the shared icon tint and has no click handler of its own; clicks go to
        // the row.
        Icon(
            painter = painterResource(DrawableRes.chevronIcon),
            contentDescription = stringResource(ResourceIds.arrowDescription),
            modifier = Modifier.size(20.dp),
            tint = AppColors.iconTint,
        )
    }
}
