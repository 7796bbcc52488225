/*
 * Shows a dialog with a title, a message and an action button while show is true, and logs a show
 * event when it appears. Every way of dismissing it (back, a tap outside, or the action text) goes
 * through the caller's onDismiss. The caller must set show to false to hide the dialog.
 */
package recap.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.navigation.actions.ResourceIds
import app.ui.modifier.onClick
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.theme.PrimaryColor
import app.ui.theme.appTextStyle
import app.util.EventLogger

@Composable
fun RecapEmptyDialog(show: Boolean = true, onDismiss: () -> Unit = {}) {
    if (show) {
        // Keyed on Unit, so the event fires once each time the dialog enters composition, not on
        // every recomposition. Hiding the dialog and showing it again logs the event anew.
        LaunchedEffect(Unit) {
            EventLogger.logEvent("recap_setup_scr_popup_show")
        }
        Dialog(onDismissRequest = onDismiss) {
            Column(
                modifier = Modifier.fillMaxWidth().rounded(15.dp).background(Color.White).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(ResourceIds.recapEmptyTitle), color = Color(0xFF333333), textAlign = TextAlign.Center, style = appTextStyle(20, 700), modifier = Modifier.fillMaxWidth())
                Text(stringResource(ResourceIds.recapEmptyMessage), color = Color(0xFF333333), textAlign = TextAlign.Center, style = appTextStyle(15, 400), modifier = Modifier.fillMaxWidth())
                // Clip comes before background so the primary colour fill follows the 10 dp
                // rounded corners. The action only calls onDismiss and leaves hiding the dialog to
                // the caller.
                Text(stringResource(ResourceIds.recapEmptyAction), color = Color.White, textAlign = TextAlign.Center, style = appTextStyle(18, 400), modifier = Modifier.fillMaxWidth().clip(roundedCornerShape(10.dp)).background(PrimaryColor).onClick { onDismiss() }.padding(vertical = 12.dp))
            }
        }
    }
}
