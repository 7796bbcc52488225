/*
 * Hosts the check-in screen: it shows review state from an activity-scoped view model, keeps a
 * local flag for the exclusive store dialog, and leaves for home as soon as the stored store map
 * holds entries. It logs a screen event when the view is created and requests the consent prompt
 * on each start.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.checkin

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import registry.AppRegistry
import analytics.Analytics
import checkinscreen.CheckInScreen
import checkinscreen.CheckInViewModel
import preferences.PreferencesManager
import dialogs.HomeSurfaceComposable
import navigation.Navigator

class CheckInFragment : ComposeFragment() {

    /**
     * Activity scope shares this view model instance with other fragments in the same activity.
     */
    private val viewModel: CheckInViewModel by activityViewModels()

    @Composable
    override fun Content() {
        // The remember call keeps the flag across recompositions but not across configuration
        // changes, so an open dialog closes on rotation.
        var showExclusiveStoreDialog by remember { mutableStateOf(false) }
        // Collecting the map recomposes on each emission, but only the empty/non-empty boolean is
        // kept.
        val hasStores = PreferencesManager.storeMap().collectAsState().value.isNotEmpty()

        // Leave this screen as soon as the store map has entries.
        LaunchedEffect(hasStores) {
            // Keyed on the boolean, the effect reruns only when it flips, so repeated non-empty
            // emissions do not navigate again; a map already non-empty on first composition
            // navigates right away.
            if (hasStores) {
                Navigator.openHome(this@CheckInFragment)
            }
        }

        CheckInScreen(
            reviewState = viewModel.reviewState().collectAsState().value,
            onCheckInClick = { viewModel.checkIn() },
            onExclusiveStoreClick = { showExclusiveStoreDialog = true }
        )
        // The dialog stays visible while the flag is true and is hidden when onDismiss clears it.
        HomeSurfaceComposable.ExclusiveStoreDialog(
            visible = showExclusiveStoreDialog,
            onDismiss = { showExclusiveStoreDialog = false }
        )
    }

    override fun onStart() {
        super.onStart()
        AppRegistry.consentManager().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fires on each view creation, so it logs again when the view is rebuilt, for example
        // after a back-stack return.
        Analytics.logScreen("streak_scr")
    }
}
