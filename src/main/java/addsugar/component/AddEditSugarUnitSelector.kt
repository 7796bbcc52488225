/*
 * Shows the chosen blood sugar unit as a label with a dropdown icon; tapping the label opens a
 * menu listing every BloodSugarUnit entry. Whether the menu is open is local state. A pick is only
 * reported through onUnitChanged, so the caller must pass the new unit back as selectedUnit for
 * the label and check mark to change. onClick is an extra hook that fires on each tap of the
 * label.
 */
package addsugar.component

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
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.rounded
import theme.AppTypography
import theme.AppColors as Colors
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import app.ratings.BaseDropdownMenu

@Composable
fun AddEditSugarUnitSelector(
    selectedUnit: BloodSugarUnit,
    onUnitChanged: (BloodSugarUnit) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Remembered across recompositions but reset to closed if this composable leaves composition.
    // It only drives the menu's visibility.
    var expanded by remember { mutableStateOf(false) }

    Box(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .rounded(4.dp)
                .clickable {
                    // The menu is opened before the optional onClick runs, and the default onClick
                    // does nothing.
                    expanded = true
                    onClick()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)
        ) {
            Text(
                text = selectedUnit.unit,
                color = Colors.surfaceVariant(),
                style = AppTypography.labelLargeStyle(),
            )
            Icon(
                modifier = Modifier.size(20.dp),
                painter = painterResource(DrawableRes.unitIcon),
                contentDescription = stringResource(ResourceIds.unitDropdownDescription),
                tint = Colors.surfaceVariant()
            )
        }

        BaseDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Rows follow enum declaration order via entries, so a new enum constant gets a row
            // automatically. Each row draws the check icon, transparent unless it is selectedUnit,
            // so all rows keep the same trailing space. Picking the already selected unit still
            // calls onUnitChanged and closes the menu.
            BloodSugarUnit.entries.forEach { unit ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = unit.unit,
                            style = AppTypography.labelLargeStyle(),
                            color = Color.Black
                        )
                    },
                    onClick = {
                        onUnitChanged(unit)
                        expanded = false
                    },
                    trailingIcon = {
                        Icon(
                            painter = painterResource(DrawableRes.checkIcon),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = if (unit == selectedUnit) Colors.surfaceVariant() else Color.Transparent
                        )
                    },
                )
            }
        }
    }
}
