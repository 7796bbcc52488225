/*
 * Draws a rounded white card for a list of medicine day states: a chart on top, two counters below
 * a divider, then a button to add a prescription. Both counters are computed on each recomposition
 * by counting days in medicineDayStates, so an empty list shows 0 and 0. Clicks are not handled
 * here; onReportClick goes to MedicineChart and onAddPrescriptionClick goes to the button.
 */
package app.medicine.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButtonWithIcon
import app.ui.modifier.clipRounded
import app.ui.modifier.clipRoundedFull
import app.ui.modifier.coloredShadow
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState
import medicine.chart.MedicineChart

@Composable
fun MedicineDashboardChart(
    medicineDayStates: List<MedicineDayState>,
    onReportClick: () -> Unit,
    onAddPrescriptionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: the shadow comes before the clip so the clip does not cut it off,
    // the clip comes before the background so the white fill gets rounded corners, and the padding
    // comes last so it insets the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .coloredShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .clipRounded(26.dp)
            .background(Color.White)
            .padding(24.dp)
    ) {
        // This is the only weighted child of the Column, so it takes all the height left after the
        // divider, the counters row and the button are measured. The 1.5f only matters relative to
        // other weighted siblings, and there are none.
        MedicineChart(
            medicineDayStates,
            onReportClick,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.5f)
        )

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            thickness = 1.dp,
            color = AppColors.divider(),
        )

        // With IntrinsicSize.Max, the row is as tall as its tallest column, so the separator's
        // fillMaxHeight matches the counters instead of stretching to the full available height.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
        ) {
            // The two equal weights split the row width in half around the 1.dp separator, and
            // spacedBy with a 0.dp gap and CenterVertically stacks the label and number with no
            // gap, centered in the row height.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This counts the days whose hasMissedMedicine is true. It is independent of the
                // taken counter, so a day with both flags set is counted in both.
                val missedMedicineDays = medicineDayStates.count { it.hasMissedMedicine }
                // maxLines = 1 keeps a long label on one line, and the marquee scrolls it
                // repeatedly when it is wider than its half of the row.
                Text(
                    text = stringResource(R.string.missed_medicings),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    color = Color(0xFFFF6259),
                    maxLines = 1,
                    style = AppTypography.labelMediumStyle()
                )
                Text(
                    text = missedMedicineDays.toString(),
                    color = Color.Black,
                    style = AppTypography.labelMediumStyle()
                )
            }

            // Vertical separator between the two counters
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .clipRoundedFull()
                    .background(AppColors.divider())
            )

            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // For example, with three days where medicineTaken is true, false and true, this
                // shows 2.
                val medicineTakenDays = medicineDayStates.count { it.medicineTaken }
                Text(
                    text = stringResource(R.string.taken_medicines),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    color = Color(0xFF01D87D),
                    maxLines = 1,
                    style = AppTypography.labelMediumStyle(),
                )

                Text(
                    text = medicineTakenDays.toString(),
                    color = Color.Black,
                    style = AppTypography.labelMediumStyle()
                )
            }
        }

        // The top padding repeats the divider's 14.dp spacing so that the counters row has the
        // same gap above and below.
        SimpleButtonWithIcon(
            text = stringResource(R.string.add_prescription),
            icon = {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                )
            },
            onClick = onAddPrescriptionClick,
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth(),
        )
    }
}
