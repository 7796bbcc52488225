/*
 * Renders a card that summarizes one blood pressure reading: systolic, diastolic and pulse values
 * with units, a status pill, a color bar for the active guideline's statuses, the reading's date
 * and time, and its tags. The guideline is read from AppSettingsState.guidelineView as Compose
 * state, so picking another guideline recomposes the card and derives the status again. A null
 * reading is allowed: the numbers show 0, the status falls back to the guideline's first status,
 * the date shows the current time, and the tags row is left out. The card is a Box holding a
 * shadowed white column, with an icon placed after it so that it is drawn over the card's top
 * edge.
 */
package result

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import app.ui.modifier.clipPill
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import resources.R
import app.monitor.AppSettingsState
import theme.AppColors
import theme.AppTypography
import java.text.DateFormat
import java.util.Date

/**
 * FlowRow, used for the tag chips, belongs to the experimental layout API, so the function must
 * opt in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BloodPressureResultDetails(bloodPressure: BloodPressure?, modifier: Modifier = Modifier) {
    // collectAsState subscribes to the guideline flow, and each new value recomposes this function
    // with it.
    val guideline by AppSettingsState.guidelineView.collectAsState()
    // The status list only changes when another guideline is selected
    val statuses = remember(guideline.ordinal) { guideline.statuses }

    // When the reading is null, or getStatus returns null for its systolic and diastolic pair, the
    // first entry of the guideline's statuses is shown instead. statuses.first() throws on an
    // empty list, so every guideline must have at least one status.
    val status = bloodPressure?.let {
        guideline.getStatus(it.systolic, it.diastolic) ?: statuses.first()
    } ?: statuses.first()

    // The 20dp top padding moves the content down, and the icon is then shifted up by 24dp, so its
    // top lies 4dp above the Box. The icon spans from -24dp to +46dp relative to the column's top,
    // and the column's 64dp top padding keeps the title about 18dp below the icon's bottom.
    Box(modifier = modifier.padding(top = 20.dp)) {
        // Modifier order matters here: background comes after rounded, so the white fill takes the
        // 38dp corners. The padding comes after the background, so the spacing is inside the white
        // area and not around it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .outerShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(38.dp))
                .rounded(38.dp)
                .background(Color.White)
                .padding(start = 24.dp, top = 64.dp, end = 24.dp, bottom = 24.dp)
        ) {
            // The title is centered by itself, while the value columns below share the width by
            // weight.
            Text(
                text = stringResource(R.string.result_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Black,
                style = AppTypography.overlineStyle
            )

            // Three columns with weight 1f split the width left after the two 1dp dividers. Each
            // divider takes 9dp including its horizontal padding, so 18dp are reserved and each
            // column gets a third of the rest.
            Row(modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A missing reading shows "0" rather than an empty field.
                    Text(
                        text = (bloodPressure?.systolic ?: 0).toString(),
                        style = AppTypography.createTextStyleDefaults(28, 600, Color.Black)
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.systolic),
                            color = AppColors.textSecondary(),
                            style = AppTypography.labelSmallBoldStyle
                        )
                        // This dot separates the label from the unit. It is 1dp wide plus 6dp of
                        // padding on each side, so it takes 13dp in the row.
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .width(1.dp)
                                .height(6.dp)
                                .clipPill()
                                .background(AppColors.unitSeparator())
                        )
                        Text(
                            text = stringResource(R.string.pressure_unit),
                            color = AppColors.textSecondary(),
                            style = AppTypography.labelSmallBoldStyle
                        )
                    }
                }
                // A 50dp vertical divider separates the systolic and diastolic columns.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(1.dp)
                        .height(50.dp)
                        .clipPill()
                        .background(AppColors.divider())
                )
                // The diastolic column has the same layout as the systolic one and uses the same
                // pressure unit.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = (bloodPressure?.diastolic ?: 0).toString(),
                        style = AppTypography.createTextStyleDefaults(28, 600, Color.Black)
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.diastolic),
                            color = AppColors.textSecondary(),
                            style = AppTypography.labelSmallBoldStyle
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .width(1.dp)
                                .height(6.dp)
                                .clipPill()
                                .background(AppColors.unitSeparator())
                        )
                        Text(
                            text = stringResource(R.string.pressure_unit),
                            color = AppColors.textSecondary(),
                            style = AppTypography.labelSmallBoldStyle
                        )
                    }
                }
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(1.dp)
                        .height(50.dp)
                        .clipPill()
                        .background(AppColors.divider())
                )
                // The pulse column differs from the two pressure columns only in its label and
                // unit string.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = (bloodPressure?.pulse ?: 0).toString(),
                        style = AppTypography.createTextStyleDefaults(28, 600, Color.Black)
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.pulse),
                            color = AppColors.textSecondary(),
                            style = AppTypography.labelSmallBoldStyle
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .width(1.dp)
                                .height(6.dp)
                                .clipPill()
                                .background(AppColors.unitSeparator())
                        )
                        Text(
                            text = stringResource(R.string.pulse_unit),
                            color = AppColors.textSecondary(),
                            style = AppTypography.labelSmallBoldStyle
                        )
                    }
                }
            }

            // The first padding gives a margin above the pill. The padding after clipPill and the
            // background is inside the colored area, so the pill is the text plus 10dp by 4dp.
            Text(
                text = stringResource(status.fullNameId),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.CenterHorizontally)
                    .clipPill()
                    .background(Color(status.indicatorColor))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.White,
                style = AppTypography.labelLargeStyle
            )

            // One colored segment per status of the current guideline
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .rounded(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Each segment has weight 1f, so all segments are equally wide whatever range a
                // status covers. For example, five statuses in a 300dp row lose 8dp to the four
                // 2dp gaps, leaving 58.4dp per segment. The bar does not mark which status is
                // current; the pill above does that.
                statuses.forEach {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(6.dp)
                            .background(Color(it.indicatorColor))
                    )
                }
            }

            // The divider's 20dp bottom padding plus the next row's 12dp top padding give a 32dp
            // gap before the date row.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                thickness = 1.dp,
                color = AppColors.divider()
            )

            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label takes all free width through weight 1f, which pushes the formatted
                // date to the row's end.
                Text(
                    text = stringResource(R.string.date_time),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.captionStyle,
                    color = AppColors.textSecondary()
                )
                // getDateTimeInstance uses the default locale, with a medium date style and a
                // short time style. When the reading or its createAt is null, the time at
                // composition is shown, and that time is taken again on each recomposition.
                Text(
                    text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(bloodPressure?.createAt ?: Date()),
                    color = Color.Black,
                    style = AppTypography.captionStyle,
                )
            }

            // The null check also smart-casts bloodPressure, so the tags can be read below without
            // safe calls.
            if (bloodPressure != null && bloodPressure.tags.isNotEmpty()) {
                // Unlike the date row, this row sets no vertical alignment, so the label stays at
                // the top when the chips wrap onto several lines.
                Row(modifier = Modifier.padding(top = 12.dp)) {
                    Text(
                        text = stringResource(R.string.tags),
                        modifier = Modifier.weight(1f),
                        style = AppTypography.captionStyle,
                        color = AppColors.textSecondary()
                    )
                    FlowRow(
                        modifier = Modifier.weight(3f),
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Tags are shown in list order, and a duplicate tag shows as a second
                        // chip.
                        bloodPressure.tags.forEach {
                            // The border is applied before the padding, so the outline encloses
                            // the padded chip. On a chip wider than it is tall, CircleShape gives
                            // rounded pill ends.
                            Text(
                                text = stringResource(it.labelId),
                                modifier = Modifier
                                    .border(1.5.dp, AppColors.outline(), CircleShape)
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                                color = Color(0xFF36B0D6),
                                style = AppTypography.labelSmallBoldStyle
                            )
                        }
                    }
                }
            }
        }

        // Icon overlapping the top edge of the card
        Image(
            painter = painterResource(R.drawable.result_icon),
            contentDescription = null,
            modifier = Modifier
                .offset(y = (-24).dp)
                .align(Alignment.TopCenter)
                .size(70.dp)
                .border(5.dp, AppColors.outline(), CircleShape)
                .padding(5.dp)
        )
    }
}
