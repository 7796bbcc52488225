/*
 * Shows a dialog that asks the user to allow notifications, with a title, a message, a checkbox
 * row, and Close and Allow buttons. The checkbox state lives only inside this composable. It
 * changes the Close button's label and is handed to onCloseClick when Close is tapped. The Allow
 * button passes its tap straight to onAllowClick without reading the checkbox. The caller owns
 * visibility through showDialog and must set it to false in these callbacks to hide the dialog.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.navigation.actions.ResourceIds
import app.ui.button.SimpleAppButton as simpleAppButton
import theme.AppColors
import theme.AppTypography

@Composable
fun RequestNotificationPermissionDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    onCloseClick: (Boolean) -> Unit,
    onAllowClick: () -> Unit,
) {
    // When showDialog is false, nothing is composed and the remembered checkbox state leaves
    // composition, so the next time the dialog opens the box starts unchecked again.
    if (showDialog) {
        val currentContext: Context = LocalContext.current
        // This flag holds whether the box is ticked. For example, after the row is tapped once it
        // is true, the Close label switches to its checked text, and a Close tap calls
        // onCloseClick(true).
        val isChanged: MutableState<Boolean> = remember { mutableStateOf(false) }
        // Dismissing the dialog from outside calls onDismissRequest only, so the checkbox value is
        // not reported on that path.
        Dialog(onDismissRequest = onDismissRequest) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    stringResource(ResourceIds.notificationPermissionTitle),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = AppTypography.displayLargeStyle
                )
                Text(
                    stringResource(ResourceIds.notificationPermissionMessage),
                    textAlign = TextAlign.Center,
                    style = AppTypography.captionStyle
                )
                // Tapping anywhere on the row toggles the checkbox
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .clickable { isChanged.value = !isChanged.value },
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The checkbox writes the new value it receives, while the surrounding row
                    // flips the same flag, so both paths keep a single source of truth.
                    Checkbox(
                        checked = isChanged.value,
                        onCheckedChange = { isChanged.value = it },
                        modifier = Modifier.size(20.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = AppColors.primary,
                            checkmarkColor = Color.White
                        )
                    )
                    Text(
                        stringResource(ResourceIds.permissionCheckboxLabel),
                        style = AppTypography.captionStyle
                    )
                }
                // Both buttons use weight(1f), so after the 12dp gap they split the row's width
                // equally.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The label is chosen again on each recomposition from the current flag, so it
                    // follows the checkbox at once.
                    simpleAppButton(
                        text = if (isChanged.value) {
                            stringResource(ResourceIds.closeButtonCheckedLabel)
                        } else {
                            stringResource(ResourceIds.closeButtonLabel)
                        },
                        modifier = Modifier.weight(1f),
                        textColor = AppColors.primary,
                        containerColor = Color.Transparent,
                        border = BorderStroke(1.dp, AppColors.primary),
                        onClick = {
                            onCloseClick(isChanged.value)
                        }
                    )

                    // onAllowClick is passed through unchanged and receives no checkbox value, so
                    // any choice in the box is not reported when Allow is tapped.
                    simpleAppButton(
                        text = stringResource(ResourceIds.allowButtonLabel),
                        modifier = Modifier.weight(1f),
                        onClick = onAllowClick
                    )
                }
            }
        }
    }
}
