/*
 * Shows a modal confirmation for deleting a prescription, with a checkbox for an extra option. The
 * caller's showDialog flag controls whether it is visible. The checkbox value lives only inside
 * the dialog and reaches the caller only through onConfirm, when the confirm button is pressed.
 */
package zennoro.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import theme.AppColors
import theme.AppTypography
import app.ui.button.SimpleAppButton as simpleAppButton

/**
 * Neither button hides the dialog by itself, so the caller must set showDialog to false in
 * onDismissRequest and onConfirm, or the dialog stays on screen.
 */
@Composable
fun DeletePrescriptionConfirmDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    onConfirm: (Boolean) -> Unit
) {
    if (showDialog) {
        // Because this state is remembered inside the if, it is dropped whenever showDialog turns
        // false, so reopening starts unchecked again: tick, dismiss and reopen, and the box reads
        // false.
        var checked by remember { mutableStateOf(false) }
        // Tapping outside or pressing back and the dismiss button all go to onDismissRequest, so
        // the caller cannot tell these cases apart.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                simpleAppButton(text = stringResource(ResourceIds.deletePrescriptionConfirm), onClick = {
                    onConfirm(checked)
                })
            },
            dismissButton = {
                simpleAppButton(
                    text = stringResource(ResourceIds.deletePrescriptionDismiss),
                    textColor = AppColors.colorError,
                    containerColor = Color.White,
                    border = BorderStroke(0.dp, AppColors.colorError),
                    onClick = onDismissRequest
                )
            },
            title = {
                Text(stringResource(ResourceIds.deletePrescriptionTitle))
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        stringResource(ResourceIds.deletePrescriptionMessage),
                        style = AppTypography.labelSmallBoldStyle()
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each toggle writes back to checked and recomposes the box; the value is
                        // read only when the confirm button fires onConfirm(checked).
                        Checkbox(
                            checked = checked,
                            onCheckedChange = { checked = it },
                            modifier = Modifier.size(20.dp),
                            colors = CheckboxDefaults.colors(
                                checkedColor = AppColors.colorError,
                                checkmarkColor = Color.White
                            )
                        )
                        // The label sits beside the box but has no click handler, so only the 20
                        // dp checkbox toggles the value.
                        Text(
                            stringResource(ResourceIds.deletePrescriptionCheckboxLabel),
                            style = AppTypography.bodySmallStyle()
                        )
                    }
                }
            },
            shape = RoundedCornerShape(10.dp),
            containerColor = Color.White
        )
    }
}
