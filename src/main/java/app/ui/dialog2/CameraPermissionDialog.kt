/*
 * Renders a modal prompt with a title, an explanatory message, a filled confirm action and a plain
 * dismiss action, all drawn as text. Title and message are string resource IDs that the caller may
 * override; by default they are the camera permission strings. The dialog is composed only while
 * show is true, and neither action hides it. Each action only calls its callback, so the caller
 * keeps show and decides what confirming does.
 */
package app.ui.dialog2

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.navigation.actions.ResourceIds
import app.ui.modifier.appClickable
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography

/**
 * show defaults to true, so callers that control visibility by composing this conditionally can
 * leave it out.
 */
@Composable
fun CameraPermissionDialog(
    show: Boolean = true,
    @StringRes title: Int = ResourceIds.camera_permission_title,
    @StringRes message: Int = ResourceIds.camera_permission_message,
    onDismissRequest: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    if (show) {
        // Back press or a tap outside the dialog goes to onDismissRequest, the same callback as
        // the dismiss text.
        Dialog(onDismissRequest = onDismissRequest) {
            // spacedBy(16dp) gives equal gaps between the four texts. CenterVertically only
            // matters if the column is given more height than its content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            ) {
                Text(
                    text = stringResource(title),
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.outlineColor(),
                    textAlign = TextAlign.Center,
                    style = AppTypography.createTextStyle(
                        textSize = 20,
                        weightValue = 700,
                    ),
                )
                // Unlike the title, the message sets no textAlign, so multi-line text keeps the
                // default start alignment.
                Text(
                    text = stringResource(message),
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.outlineColor(),
                    style = AppTypography.createTextStyle(
                        textSize = 15,
                        weightValue = 400,
                    ),
                )
                // Confirm action drawn as a clickable text
                Text(
                    text = stringResource(ResourceIds.camera_permission_confirm),
                    modifier = Modifier
                        .fillMaxWidth()
                        .rounded(10.dp)
                        .background(AppColors.onSurfaceColor())
                        .appClickable { onConfirm() }
                        .padding(vertical = 12.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = AppTypography.createTextStyle(
                        textSize = 16,
                        weightValue = 400,
                    ),
                )
                // The dismiss text has no fillMaxWidth, so it is only as wide as its label. The
                // column's default start alignment puts it at the start edge, and its centered
                // textAlign does not move it.
                Text(
                    text = stringResource(ResourceIds.camera_permission_dismiss),
                    modifier = Modifier
                        .rounded(10.dp)
                        .appClickable { onDismissRequest() },
                    color = AppColors.onSurfaceColor(),
                    textAlign = TextAlign.Center,
                    style = AppTypography.createTextStyle(
                        textSize = 16,
                        weightValue = 400,
                    ),
                )
            }
        }
    }
}
