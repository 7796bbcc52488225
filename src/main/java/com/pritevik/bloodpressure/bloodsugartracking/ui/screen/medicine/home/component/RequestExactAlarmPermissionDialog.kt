/*
 * Shows a modal dialog asking the user to allow exact alarm scheduling, and draws it only while
 * show is true. A remembered checkbox flag both changes the close button's label and is passed to
 * onCloseClick, so the caller decides what to do with it. The settings button opens the system
 * exact-alarm settings screen on Android 12 and later, then calls onDismissRequest on every
 * version.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import android.content.Intent
import android.os.Build
import android.provider.Settings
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.button.SimpleAppButton as drawSimpleAppButton
import app.navigation.actions.ResourceIds
import theme.AppColors
import theme.AppTypography

@Composable
fun RequestExactAlarmPermissionDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onCloseClick: (Boolean) -> Unit
) {
    // Returning before the remember call removes that state from composition whenever show is
    // false, so each new showing starts unchecked.
    if (!show) return
    // The context is read here because the button's click lambda runs outside composition, where
    // LocalContext cannot be read.
    val ctx = LocalContext.current
    var isShowingAgain by remember { mutableStateOf(false) }
    // Dismissing by back press or an outside tap goes through onDismissRequest and does not report
    // the checkbox value, unlike the close button.
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = ResourceIds.permissionTitle),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = AppTypography.displayLargeStyle()
            )
            Text(
                text = stringResource(id = ResourceIds.permissionMessage),
                textAlign = TextAlign.Center,
                style = AppTypography.captionStyle()
            )
            // The whole row toggles the flag, so tapping the label text works like tapping the
            // box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clickable { isShowingAgain = !isShowingAgain },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Its checked state follows the shared flag, so toggling from the row or from the
                // box keeps both in sync.
                Checkbox(
                    checked = isShowingAgain,
                    onCheckedChange = { isShowingAgain = it },
                    modifier = Modifier.size(20.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = AppColors.onSurface(),
                        checkmarkColor = Color.White
                    ),
                )
                Text(
                    text = stringResource(id = ResourceIds.checkboxLabel),
                    style = AppTypography.captionStyle()
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label follows the flag; for example, a checked box picks closeCheckedLabel.
                // The click hands the current flag to the caller, and the dialog only disappears
                // once the caller sets show to false.
                drawSimpleAppButton(
                    text = stringResource(id = if (isShowingAgain) ResourceIds.closeCheckedLabel else ResourceIds.closeLabel),
                    modifier = Modifier.weight(1f),
                    textColor = AppColors.onSurface(),
                    containerColor = Color.Transparent,
                    border = BorderStroke(1.dp, AppColors.onSurface()),
                    onClick = { onCloseClick(isShowingAgain) }
                )


                drawSimpleAppButton(
                    text = stringResource(id = ResourceIds.settingsLabel),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The settings action exists from API level 31 (VERSION_CODES.S),
                            // hence the guard. On older versions the button only dismisses the
                            // dialog.
                            ctx.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                        }
                        onDismissRequest()
                    }
                )
            }
        }
    }
}
