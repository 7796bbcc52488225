/*
 * Shows the current blood sugar unit as a tappable label with an arrow, and opens a menu listing
 * every BloodSugarUnit entry. The caller owns the selected unit. It is passed in as selectedUnit
 * and replaced through onUnitChanged, while this function only keeps the open/closed flag. Tapping
 * the label opens the menu and calls onOpen. Choosing an item reports that unit and closes the
 * menu, and dismissing the menu just closes it.
 */
package prirovo

import app.ratings.BaseDropdownMenu
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

@Composable
fun AddEditGDUnitSelector(
    selectedUnit: BloodSugarUnit,
    onUnitChanged: (BloodSugarUnit) -> Unit,
    modifier: Modifier = Modifier,
    onOpen: () -> Unit = {},
) {
    // The open flag lives only in this composition through remember, so it starts closed each time
    // the selector enters composition.
    var expanded by remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier =
                Modifier
                    .rounded(4.dp)
                    .clickable {
                        expanded = true
                        // The menu is marked open before onOpen is called, so the callback runs
                        // with the menu already requested.
                        onOpen()
                    },
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label reads the selectedUnit parameter, so it changes only after the caller
            // passes a new unit back in response to onUnitChanged.
            Text(
                text = selectedUnit.unit,
                style = AppTypography.bodyStyle(),
                color = AppColors.unitText(),
            )

            Icon(
                painter = painterResource(R.drawable.ic_expand_more),
                contentDescription = stringResource(R.string.expand),
                modifier = Modifier.size(20.dp),
                tint = AppColors.unitText(),
            )
        }

        // onDismissRequest only clears the flag and never calls onUnitChanged, so dismissing the
        // menu keeps the current unit.
        BaseDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Items are built from BloodSugarUnit.entries in declaration order, one per unit,
            // whichever unit is currently selected.
            BloodSugarUnit.entries.forEach { unit ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = unit.unit,
                            style = AppTypography.bodyStyle(),
                            color = Color.Black,
                        )
                    },
                    onClick = {
                        onUnitChanged(unit)
                        expanded = false
                    },
                    trailingIcon = {
                        // Check mark is only visible on the currently selected unit
                        Icon(
                            painter = painterResource(R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = if (unit == selectedUnit) {
                                AppColors.unitText()
                            } else {
                                // Unselected items still get a transparent check icon rather than
                                // none, so every item keeps the same trailing space and the unit
                                // texts line up.
                                Color.Transparent
                            },
                        )
                    }
                )
            }
        }
    }
}
