/*
 * Builds a white, rounded, shadowed card for entering a blood pressure reading from a
 * BloodPressureFormState. Three labelled GalneNixValueSelector rows handle systolic, diastolic and
 * pulse. Each selector reads its field through a lambda and writes changes straight back to the
 * same field of the shared state. All three receive the same onDone callback. A divider and a
 * BPStatusIndicator showing state.status close the card.
 */
package app.galnenix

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
import app.bloodpressure.component.BPStatusIndicator
import app.bloodpressure.create.BloodPressureFormState
import app.navigation.actions.ResourceIds
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography

/**
 * Modifiers apply from outside in, so the shadow comes before the 26.dp rounding and the white
 * background. Padding comes last, so it insets the content inside the white area instead of adding
 * space around the card.
 */
@Composable
fun GalneNixValueSection(
    state: BloodPressureFormState,
    modifier: Modifier = Modifier,
    onDone: () -> Unit = {}
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .outerShadow(
            blurRadius = 8.dp,
            strokeWidth = 3.dp,
            color = Color.Black.copy(alpha = 0.1f),
            shape = roundedCornerShape(26.dp)
        ).rounded(26.dp)
        .background(Color.White)
        .padding(24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Label, a filling line and the unit on one line above each value selector
    Row(
        modifier = Modifier.padding(bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(ResourceIds.systolicLabel),
            style = AppTypography.captionStyle(),
            color = Color.Black
        )
        // With weight(1f) the divider takes whatever width the label and unit leave, which pushes
        // the unit text to the far end. The 8.dp horizontal padding keeps the line from touching
        // either text.
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f),
            thickness = 1.dp,
            color = AppColors.dividerColor
        )
        Text(
            text = stringResource(ResourceIds.pressureUnit),
            style = AppTypography.labelLargeStyle(),
            color = AppColors.surfaceVariant,
        )
    }
    // The value is passed as a lambda, so state.systolic is read only when the selector invokes
    // it. Each change is assigned straight back to the form state, with no checks in this
    // function.
    GalneNixValueSelector(
        modifier = Modifier.fillMaxWidth(),
        value = { state.systolic },
        onValueChange = { state.systolic = it },
        onDone = onDone
    )
    // This row and the pulse row get 10.dp of top padding to separate them from the selector
    // above. The first row needs none because the card's own 24.dp padding already spaces it.
    Row(
        modifier = Modifier.padding(top = 10.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(ResourceIds.diastolicLabel),
            style = AppTypography.captionStyle(),
            color = Color.Black
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f),
            thickness = 1.dp,
            color = AppColors.dividerColor
        )
        Text(
            text = stringResource(ResourceIds.pressureUnit),
            style = AppTypography.labelLargeStyle(),
            color = AppColors.surfaceVariant,
        )
    }
    // Same wiring as the systolic selector, bound to state.diastolic.
    GalneNixValueSelector(
        modifier = Modifier.fillMaxWidth(),
        value = { state.diastolic },
        onValueChange = { state.diastolic = it },
        onDone = onDone
    )
    Row(
        modifier = Modifier.padding(top = 10.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(ResourceIds.pulseLabel),
            style = AppTypography.captionStyle(),
            color = Color.Black
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f),
            thickness = 1.dp,
            color = AppColors.dividerColor
        )
        // Pulse uses its own unit resource, while systolic and diastolic share the pressure unit.
        Text(
            text = stringResource(ResourceIds.pulseUnit),
            style = AppTypography.labelLargeStyle(),
            color = AppColors.surfaceVariant,
        )
    }
    // Same wiring again, bound to state.pulse, with the shared onDone.
    GalneNixValueSelector(
        modifier = Modifier.fillMaxWidth(),
        value = { state.pulse },
        onValueChange = { state.pulse = it },
        onDone = onDone
    )
    // The 14.dp vertical padding separates the three value inputs from the status shown below.
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 14.dp),
        thickness = 1.dp,
        color = AppColors.dividerColor
    )
    // Unlike the three values, status is read directly here rather than through a lambda.
    BPStatusIndicator(
        modifier = Modifier.fillMaxWidth(),
        status = state.status,
    )
}
