/*
 * Shows the recap reminder setup screen in Compose. Pressing Continue with a valid UI state saves
 * the weekly report, evening recap and morning check-in values to RecapPreferences; with an
 * invalid state it opens a warning dialog instead. The isFromSettings navigation argument picks
 * the route afterwards: from settings the screen just goes back, while in onboarding it logs
 * analytics and then either goes to the next setup screen or finishes setup, depending on the
 * remote config first screen. The lifecycle callbacks start ad loaders.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import ads.AdManager
import analytics.logEvent
import com.pritevik.bloodpressure.bloodsugartracking.application.BloodSugarApplication
import components.AppScaffold
import dagger.hilt.android.AndroidEntryPoint
import navgraph.NavGraphDirections
import navigation.navigateBack
import navigation.navigateSafe
import prefs.RecapPreferences
import recapcontent.RecapSettingContent
import recapdialog.RecapWarningDialog
import recapsetting.RecapSettingFragmentArgs
import recapsetting.RecapSettingViewModel
import remoteconfig.RemoteConfigManager
import settings.SettingsViewModel
import systembar.setSystemBarColor

@AndroidEntryPoint
class RecapSettingFragment : BaseComposeFragment() {

    private val recapViewModel: RecapSettingViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val navArgs by navArgs<RecapSettingFragmentArgs>()

    /**
     * Compose state, so setting it recomposes Content and shows or hides the dialog; it lives in
     * the fragment, so it resets to false when the fragment is recreated.
     */
    private var isDialogVisible by mutableStateOf(false)

    @Composable
    override fun Content() {
        AppScaffold(
            topBar = {},
            containerColor = Color(0xFFE6F7FF),
            content = {
                RecapSettingContent(
                    recapUiState = recapViewModel.uiState,
                    isFromSettings = navArgs.isFromSettings,
                    onContinueClick = {
                        if (recapViewModel.uiState.isValid) {
                            // The start click is logged only in onboarding, not when the screen is
                            // reopened from settings.
                            if (!navArgs.isFromSettings) logEvent("recap_setup_scr_start_click")
                            // All three values are saved before any navigation, on both routes.
                            RecapPreferences.weeklyReport = recapViewModel.uiState.weeklyReport
                            RecapPreferences.eveningRecap = recapViewModel.uiState.eveningRecap
                            RecapPreferences.morningCheckIn = recapViewModel.uiState.morningCheckIn
                            if (navArgs.isFromSettings) {
                                navigateBack()
                            } else {
                                // If the first screen is "language", onboarding continues to the
                                // next destination; any other value ends setup here.
                                if (RemoteConfigManager.config.firstScreen == "language") {
                                    navigateSafe(
                                        RecapSettingFragmentDirections.actionRecapSettingToNext()
                                    )
                                } else {
                                    // Setup is marked finished before jumping to the main graph.
                                    settingsViewModel.onSetupFinished()
                                    navigateSafe(NavGraphDirections.actionGlobalMain())
                                }
                            }
                        } else {
                            // An invalid state keeps the user on this screen; nothing is saved.
                            isDialogVisible = true
                        }

                    },
                )
            }
        )
        // Dismissing resets the flag, so a later invalid click opens the dialog again.
        RecapWarningDialog(
            isDialogVisible = isDialogVisible,
            onDismiss = {
                isDialogVisible = false
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment starts, so the recap loader is asked to load on
        // every return; on the settings route onViewCreated also calls it.
        AdManager.recapAdLoader.load(BloodSugarApplication.instance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setSystemBarColor(0xFFFFFF, true)
        if (!navArgs.isFromSettings) {
            logEvent("recap_setup_scr")
            // Both setup loaders are started only in onboarding when the first screen is
            // "language".
            if (RemoteConfigManager.config.firstScreen == "language") {
                AdManager.setupAdLoader.load(BloodSugarApplication.instance)
                AdManager.setupNextAdLoader.load(BloodSugarApplication.instance)
            }
        } else {
            AdManager.recapAdLoader.load(BloodSugarApplication.instance)
        }
    }
}
