/*
 * Wraps the premium icon button for the medicine insight top bar. A tap logs the premium click
 * event, then passes the held NavController and the premium route to navigateIfValid.
 */
package medicine.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.button.ProIconButton as proIconButton
import app.util.EventLogger
import app.navigation.actions.NavActions.Companion.navigateIfValid
import app.navigation.actions.NavActions

internal class PremiumButtonContent(private val navController: NavController?) {
    private fun trackPremiumClick(navController: NavController?) {
        EventLogger.logEvent("insight_medicine_scr_premium_click")
        // The event is logged before navigation is attempted, so it is recorded even when
        // navController is null.
        navigateIfValid(navController, NavActions.premium())
    }

    @Composable
    fun renderPremiumButton() {
        proIconButton(Modifier.padding(end = 16.dp)) {
            trackPremiumClick(navController)
        }
    }
}
