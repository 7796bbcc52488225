package app.ui.dialog2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.ui.button.SimpleAppButton as drawSimpleAppButton
import app.ui.button.SimpleOutlineAppButton as drawSimpleOutlineAppButton
import app.navigation.actions.ResourceIds
import theme.AppTypography

/**
 * Shows a confirm dialog with customizable
 * title / message / button texts / callbacks.
 *
 * @param visible Whether the dialog should be visible
 * @param onDismissRequest Called when the dialog is dismissed
 * @param title Text to show as the title of the dialog
 */
@Composable
fun BasicConfirmDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    title: String,
    message: String? = null,
    confirmText: String = stringResource(ResourceIds.confirmLabel),
    dismissText: String = stringResource(ResourceIds.cancelLabel),
    onDismiss: () -> Unit = ::noopAction,
    onConfirm: () -> Unit = ::noopCallback
) {
    // When not visible nothing is composed, so no dialog is shown.
    if (visible) {
        // A null message leaves the text slot null, so the dialog shows no body instead of an
        // empty Text.
        val message: (@Composable () -> Unit)? = if (message == null) null else
            (@Composable {
                Text(message, style = AppTypography.buttonStyle)
            })
        val confirmBtn: @Composable () -> Unit = {
            drawSimpleAppButton(
                text = confirmText,
                onClick = onConfirm
            )
        }
        val dismissBtn: @Composable () -> Unit = {
            drawSimpleOutlineAppButton(
                text = dismissText,
                textColor = Color.Black,
                onClick = onDismiss
            )
        }
        val shape = RoundedCornerShape(10.dp)
        val containerColor = Color.White
        // Neither button hides the dialog; the caller must set visible to false. Back press or
        // outside tap calls onDismissRequest, not onDismiss.
        AlertDialog(onDismissRequest = onDismissRequest,
            confirmButton = confirmBtn,
            dismissButton = dismissBtn,
            title = {
                Text(title, style = AppTypography.labelMediumStyle)
            }, text = message,
            shape = shape,
            containerColor = containerColor
        )
    }

}

/**
 * Empty defaults, so a button given no callback does nothing when clicked.
 */
private fun noopCallback() {}

private fun noopAction() {}
