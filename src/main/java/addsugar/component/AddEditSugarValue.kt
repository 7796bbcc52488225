/*
 * Shows a white, shadowed card for entering a blood sugar reading, built from a header row with a
 * label and a unit selector, a row with a value selector, a divider and a status indicator. The
 * unit selector only reports the chosen unit, which changeUnit writes into state.unit. The value
 * selector receives the whole view model and handles the number itself. The status indicator reads
 * state.status and forwards its clicks to onStatusClick.
 */
package addsugar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bloodsugar.state.BloodSugarViewModel
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.theme.dividerColor
import app.ui.theme.labelTextStyle
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import component.BloodSugarStatusIndicator

@Composable
fun AddEditSugarValue(
    state: BloodSugarViewModel,
    modifier: Modifier = Modifier,
    onStatusClick: () -> Unit = ::doNothing,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = roundedCornerShape(26.dp),
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // -- Label and Unit --
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the label take the leftover width, which pushes the unit selector to
            // the row's end.
            Text(
                text = stringResource(R.string.sugar_value_title),
                color = Color.Black,
                style = labelTextStyle,
                modifier = Modifier.weight(1f),
            )

            // -- Unit --
            AddEditSugarUnitSelector(
                selectedUnit = state.unit,
                onUnitChanged = { changeUnit(state, it) },
            )
        }

        // -- Number --
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This selector gets the entire view model rather than a value and a callback.
            // weight(1f) makes it fill the row.
            AddEditSugarValueSelector(
                state = state,
                modifier = Modifier.weight(1f),
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = dividerColor,
        )

        // -- Status --
        BloodSugarStatusIndicator(
            status = state.status,
            onClick = onStatusClick,
        )
    }
}

/**
 * Default for onStatusClick. Because it is private, it is scoped to this file and does not clash
 * with the same-named function elsewhere.
 */
private fun doNothing() {}

/**
 * The only place in this file that writes the unit. It stores the selected unit as given, and no
 * conversion of the entered number happens here.
 */
private fun changeUnit(
    state: BloodSugarViewModel,
    unit: BloodSugarUnit,
) {
    state.unit = unit
}
