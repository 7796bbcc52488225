/*
 * Shows a blocking no-connection dialog on the main screen while the device is offline and the
 * billing owned map is empty. It logs when the dialog appears, when it goes, and when the user
 * taps through to system settings. NoInternetDialog gates on three shared flows plus visible.
 * NoInternetDialogContent draws the icon, the texts and a settings button that calls openSettings.
 * Back press and outside taps are disabled and the content has no close action, so the dialog
 * leaves when a gating flow changes or the caller clears visible.
 */
package app.ui.dialog2

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.billing.BillingManager
import app.monitor.NetworkMonitor
import app.navigation.actions.ScreenStateHolder
import app.ui.button.AppButton
import app.util.EventLogger
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import java.lang.Exception

@Composable
fun NoInternetDialog(visible: Boolean, onDismissRequest: () -> Unit) {
    // Each flow is collected here, so a change in connection, ownership or screen recomposes and
    // re-runs the gate below. The early return happens before visible is checked.
    val isConnected by NetworkMonitor.connectedFlow.collectAsState()
    val ownedEmpty = BillingManager.ownedFlow.collectAsState().value.isEmpty()
    val isMain = ScreenStateHolder.currentScreen.collectAsState().value.isMainScreen()
    // Hidden while connected, while the owned map has entries, or off the main screen
    if (isConnected || !ownedEmpty || !isMain) {
        return
    }
    if (visible) {
        // Keyed on Unit, so the show event logs once per entry into composition, not on every
        // recomposition. The dismiss event logs whenever the dialog leaves, including when
        // reconnecting makes the gate return early.
        DisposableEffect(Unit) {
            EventLogger.logEvent("no_internet_dialog")
            onDispose { EventLogger.logEvent("no_internet_dialog_dismiss") }
        }
        // With back and outside-tap dismissal turned off, neither gesture fires onDismissRequest.
        Dialog(
            onDismissRequest = onDismissRequest, properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {
            NoInternetDialogContent()
        }
    }
}

@Composable
fun NoInternetDialogContent() {
    val context = LocalContext.current
    // spacedBy uses a 0dp gap and only centers the children vertically, so the spacing between
    // them comes from each child's top padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .rounded(20.dp)
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(DrawableRes.ic_no_internet),
            contentDescription = stringResource(ResourceIds.no_internet_title),
            modifier = Modifier.size(80.dp),
        )
        Text(
            text = stringResource(ResourceIds.no_internet_title),
            modifier = Modifier.padding(top = 16.dp),
            color = AppColors.colorOnSecondary,
            textAlign = TextAlign.Center,
            style = AppTypography.titleStyle(),
        )
        Text(
            text = stringResource(ResourceIds.no_internet_message),
            modifier = Modifier.padding(top = 12.dp),
            color = AppColors.colorOnSecondary,
            textAlign = TextAlign.Center,
            style = AppTypography.bodyStyle(),
        )
        AppButton(
            text = stringResource(ResourceIds.settings),
            modifier = Modifier
                .padding(top = 40.dp)
                .fillMaxWidth(),
            onClick = { openSettings(context) },
        )
    }
}

/**
 * Logs the tap before launching system settings. If the launch throws, for example when no
 * activity handles the action, the stack trace is printed and the dialog stays as it is.
 */
private fun openSettings(context: Context) {
    EventLogger.logEvent("no_internet_dialog_settings")
    try {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
