/*
 * Shows a rounded white card for editing a value held in a SelveVanState, with a title and unit
 * picker, the value selector, a divider and a status indicator. The unit picker writes the chosen
 * unit straight into state.unit, and the value selector receives the same state object, so both
 * read and change one shared instance. The indicator shows state.status. onDismiss reaches both
 * selectors, and the unit picker takes it as its onOpen callback.
 */
package prirovo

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
import app.dalvirel.SelveVanState
import app.navigation.actions.ResourceIds
import app.gestational.indicator.GDStatusIndicator
import app.ui.modifier.clipCorners
import app.ui.modifier.cornerShape
import app.ui.modifier.softShadow
import theme.AppColors
import theme.AppTypography

@Composable
fun GdValueSection(
    state: SelveVanState,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {}
) {
    // One 26 dp shape feeds the shadow, and clipCorners uses the same radius, so the shadow
    // outline follows the clipped corners.
    val shape = cornerShape(26.dp)

    // Padding comes last in the chain, so it insets the children inside the white background
    // rather than around the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .softShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), shape)
            .clipCorners(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // Title with the unit picker
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the unit picker leaves, which pushes the
            // picker to the right edge.
            Text(
                stringResource(ResourceIds.valueSectionTitle),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = AppTypography.titleMediumStyle()
            )

            // onDismiss is passed as onOpen, so it runs on the picker's open event, not on a unit
            // change.
            AddEditGDUnitSelector(
                selectedUnit = state.unit,
                onUnitChanged = { state.unit = it },
                onOpen = onDismiss
            )
        }

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The selector gets the whole state and receives onDismiss as its third positional
            // argument; weight(1f) lets it fill the row.
            AddEditGDValueSelector(state = state, modifier = Modifier.weight(1f),onDismiss)
        }
        HorizontalDivider(thickness = 1.dp, color = AppColors.dividerColor)
        // The indicator only reads state.status and changes nothing here.
        GDStatusIndicator(
            status = state.status
        )

    }
}
