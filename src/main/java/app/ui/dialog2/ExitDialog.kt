/*
 * Draws a confirm-exit dialog in Compose when showDialog is true and nothing when it is false, so
 * the caller owns the visibility state and must change it in its callbacks. The message comes from
 * a string resource. When accessibility is enabled, an AccessibilityBanner for the same message is
 * placed above it. The cancel and confirm buttons only invoke the caller's lambdas and never close
 * the dialog themselves, while a back press or a tap outside goes to onDismissRequest.
 */
package app.ui.dialog2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.navigation.actions.ResourceIds
import app.ui.button.SimpleAppButton as drawSimpleAppButton
import app.ui.button.SimpleOutlineAppButton as drawSimpleOutlineAppButton
import app.ui.modifier.rounded
import app.util.isAccessibilityEnabled
import theme.AppTypography

@Composable
fun ExitDialog(
    showDialog : Boolean, // Dialog visibility state
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {}
){

    // Read here, outside the dialog window, so the banner below gets the caller's context instead
    // of the one the dialog content provides.
    val context = LocalContext.current

    // When false, nothing is composed, so any state held inside the dialog is lost and starts
    // fresh the next time it opens.
    if(showDialog) {

        // Dialog UI
        Dialog(onDismissRequest = onDismissRequest) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .rounded(10.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {

                if(isAccessibilityEnabled()){
                    // Provide the caller's context to the banner
                    CompositionLocalProvider(LocalContext provides context) {
                        AccessibilityBanner(ResourceIds.exitDialogMessage)
                    }
                }

                // Only this text has top padding. Without the banner, this gives 16dp from the top
                // edge; with it, the column's spacedBy puts 8dp between banner and text.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp).padding(top = 16.dp),
                    text = stringResource(ResourceIds.exitDialogMessage),
                    style = AppTypography.labelMediumStyle()
                )


                // Button row
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                        .align(Alignment.End),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp) // space between buttons
                ) {
                    // Cancel button
                    drawSimpleOutlineAppButton(stringResource(ResourceIds.exitDialogCancel), textColor = Color.Black, onClick = onCancel)

                    // Confirm button
                    drawSimpleAppButton(stringResource(ResourceIds.exitDialogConfirm), onClick = onConfirm)
                }

            }


        }
    }
}
