/*
 * Renders a unit picker inside a bottom sheet: every DosageUnit entry becomes a tappable row, and
 * the row equal to selectedUnit gets a check mark. The composable holds no selection state of its
 * own. The caller owns both the visibility flag and the selected unit and learns of changes
 * through the two callbacks, so the check only moves after the caller passes the new unit back in.
 */
package zennoro.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.component.ItemDivider
import app.ui.modifier.componentBorder
import app.ui.modifier.rounded
import theme.AppTypography
import bottomsheet.BasicBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit

/**
 * sheetState defaults to a remembered modal sheet state that allows the partially expanded
 * position; pass one in to control or observe expansion from outside.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MedicineUnitBottomSheet(
    showBottomSheet: Boolean,
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    selectedUnit: DosageUnit,
    onSelectedUnitChange: (DosageUnit) -> Unit
) {
    BasicBottomSheet(
        visible = showBottomSheet,
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        title = stringResource(R.string.unit),
        content = {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .rounded(10.dp)
                    .componentBorder(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows follow the declaration order of DosageUnit.entries, so adding or reordering
                // enum constants changes the list directly; for example, three entries draw three
                // rows and two dividers.
                DosageUnit.entries.forEachIndexed { index, unit ->
                    // Divider between consecutive items
                    if (index != 0) {
                        ItemDivider(
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 24.dp)
                            .clickable {
                                // The new unit is reported before the dismiss request, so the
                                // caller can store the choice before it hides the sheet; tapping
                                // the already selected unit still fires both callbacks.
                                onSelectedUnitChange(unit)
                                onDismissRequest()
                            }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the label take the remaining width, which pushes the
                        // check icon to the row's end.
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            text = stringResource(unit.nameId),
                            style = AppTypography.captionStyle()
                        )

                        // Enum equality decides the mark, so at most one row shows it; with a null
                        // contentDescription, accessibility services get no separate label for the
                        // check icon.
                        if (selectedUnit == unit) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = Color.Black
                            )
                        }
                    }
                }
            }
        }
    )
}
