/*
 * Asks the user whether to save edits and reports the answer as a boolean through onConfirm: true
 * from the confirm button, false from the dismiss button. Tapping outside or pressing back goes to
 * onDismissRequest instead, which gives the caller three distinct outcomes. The dialog holds no
 * state and appears only while showDialog is true.
 */
package zennoro.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import theme.AppColors
import app.ui.button.SimpleAppButton as simpleAppButton

/**
 * The caller owns visibility: neither callback hides the dialog, so showDialog must be cleared in
 * onConfirm and in onDismissRequest.
 */
@Composable
fun EditSaveConfirmDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    onConfirm: (Boolean) -> Unit
) {
    if (showDialog) {
        // The dismiss button calls onConfirm(false) rather than onDismissRequest, so a declined
        // save and a tap outside reach different callbacks.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                simpleAppButton(
                    text = stringResource(ResourceIds.editSaveConfirm),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    onClick = {
                        onConfirm(true)
                    }
                )
            },
            dismissButton = {
                simpleAppButton(
                    text = stringResource(ResourceIds.editSaveDismiss),
                    textColor = AppColors.colorError,
                    containerColor = Color.White,
                    border = BorderStroke(0.dp, AppColors.colorError),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    onClick = {
                       onConfirm(false)
                    }
                )
            },
            title = {
                Text(stringResource(ResourceIds.editSaveTitle))
            },
            text = {
                Text(stringResource(ResourceIds.editSaveMessage))
            },
            shape = RoundedCornerShape(10.dp),
            containerColor = Color.White
        )
    }
}
