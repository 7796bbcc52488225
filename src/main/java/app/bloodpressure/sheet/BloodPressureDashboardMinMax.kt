/*
 * Renders a white rounded card holding a small table of the lowest and highest systolic, diastolic
 * and pulse values across a list of blood pressure readings. The six extremes are computed first
 * from the list. Each is reduced to a single field or a "--" placeholder, then placed into a
 * header row and two value rows. Every cell in the three rows takes equal weight, so the columns
 * line up as four equal-width columns.
 */
package app.bloodpressure.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import app.navigation.actions.ResourceIds
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.modifier.shadow
import theme.AppColors
import theme.AppTypography

/**
 * Defaults to an empty list, in which case every value cell shows "--" rather than a number.
 */
@Composable
fun BloodPressureDashboardMinMax(
    list: List<BloodPressure> = emptyList(),
    modifier: Modifier = Modifier
) {

    // Each extreme picks the whole reading with the smallest or largest field, and the field is
    // read out afterwards, so different columns may come from different readings; for readings
    // 120/80 pulse 70 and 110/85 pulse 90, the min row shows 110, 80, 70 and the max row shows
    // 120, 85, 90. Keying remember on list rebuilds these holders whenever an unequal list is
    // passed.
    val minSystolicReading =
        remember(list) { derivedStateOf { list.minByOrNull { it.systolic } } }
    val maxSystolicReading =
        remember(list) { derivedStateOf { list.maxByOrNull { it.systolic } } }
    val minDiastolicReading =
        remember(list) { derivedStateOf { list.minByOrNull { it.diastolic } } }
    val maxDiastolicReading =
        remember(list) { derivedStateOf { list.maxByOrNull { it.diastolic } } }
    // On ties, minByOrNull and maxByOrNull keep the first matching reading, which does not change
    // the shown number since only the compared field is displayed.
    val minPulseReading = remember(list) { derivedStateOf { list.minByOrNull { it.pulse } } }
    val maxPulseReading = remember(list) { derivedStateOf { list.maxByOrNull { it.pulse } } }

    //Min Systolic Process
    val minSystolic: Any =
        if (list.isEmpty()) "--" else minSystolicReading?.value?.systolic ?: 0
    //Max Systolic Process
    val maxSystolic: Any =
        if (list.isEmpty()) "--" else maxSystolicReading?.value?.systolic ?: 0
    //Min Diastolic Process
    val minDiastolic: Any =
        if (list.isEmpty()) "--" else minDiastolicReading?.value?.diastolic ?: 0
    //Max Diastolic Process
    val maxDiastolic: Any =
        if (list.isEmpty()) "--" else maxDiastolicReading?.value?.diastolic ?: 0
    //Min Pulse Process
    val minPulse: Any =
        if (list.isEmpty()) "--" else minPulseReading?.value?.pulse ?: 0
    //Max Pulse Process
    val maxPulse: Any =
        if (list.isEmpty()) "--" else maxPulseReading?.value?.pulse ?: 0

    // The shadow comes before the rounded modifier and the white background in the chain, and
    // padding comes after the background, so the 24 dp inset lies inside the white card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Header: empty cell above the row labels, then one title per column
        Row {
            // This blank cell sits over the row-label column so each title lands above its own
            // value column.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                stringResource(ResourceIds.systolicTitle),
                modifier = Modifier.weight(1f),
                color = AppColors.chipColor(),
                textAlign = TextAlign.Center,
                style = AppTypography.captionStyle()
            )
            Text(
                stringResource(ResourceIds.diastolicTitle),
                modifier = Modifier.weight(1f),
                color = AppColors.chipColor(),
                textAlign = TextAlign.Center,
                style = AppTypography.captionStyle()
            )
            Text(
                stringResource(ResourceIds.pulseTitle),
                modifier = Modifier.weight(1f),
                color = AppColors.chipColor(),
                textAlign = TextAlign.Center,
                style = AppTypography.captionStyle()
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The row label is tinted apart from the black values and left-aligned, unlike the
            // centered value cells.
            Text(stringResource(ResourceIds.minTitle), modifier = Modifier.weight(1f),
                color = Color(0xFFC983FF), style = AppTypography.labelMediumStyle())
            // The value is typed Any so one cell can hold either the "--" string or a number, and
            // the template turns both into text. Capping at one line with an ellipsis keeps a long
            // value from wrapping and pushing the rows out of alignment.
            Text("$minSystolic", modifier = Modifier.weight(1f), color = Color.Black,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = AppTypography.labelMediumStyle())
            Text("$minDiastolic", modifier = Modifier.weight(1f), color = Color.Black,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = AppTypography.labelMediumStyle())
            Text("$minPulse", modifier = Modifier.weight(1f), color = Color.Black,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = AppTypography.labelMediumStyle())
        }
        // Mirrors the min row cell for cell, using the max title and the maximum of each field.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(ResourceIds.maxTitle), modifier = Modifier.weight(1f),
                color = Color(0xFFEA3B3B), style = AppTypography.labelMediumStyle())
            Text("$maxSystolic", modifier = Modifier.weight(1f), color = Color.Black,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = AppTypography.labelMediumStyle())
            Text("$maxDiastolic", modifier = Modifier.weight(1f), color = Color.Black,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = AppTypography.labelMediumStyle())
            Text("$maxPulse", modifier = Modifier.weight(1f), color = Color.Black,
                textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = AppTypography.labelMediumStyle())
        }
    }
}
