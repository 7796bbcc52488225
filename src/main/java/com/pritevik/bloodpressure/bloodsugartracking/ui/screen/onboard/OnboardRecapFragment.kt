/*
 * Shows the onboarding recap screen as Compose content inside a fragment. Recap choices go to a
 * view model shared across the onboarding graph, and the start button either opens a language step
 * or finishes onboarding, depending on a remote config value. The isDuplicate navigation argument
 * switches between two analytics event names. It also decides whether a selection navigates onward
 * and whether the recap preloader runs. A Compose state flag lets the start handler raise a banner
 * dialog, which its dismiss callback clears.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard

import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.navArgs
import registry.AppRegistry
import backpress.BackPressHelper
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.BloodSugarApplication
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import analytics.Analytics
import onboardrecap.OnboardArgs
import onboardrecap.OnboardRecapScreen
import onboardrecap.OnboardRecapViewModel
import onboardstate.OnboardUiState
import banner.StatusBanner
import config.RemoteConfig as AdConfig
import navigator.Navigator
import routes.ScreenRoutes

class OnboardRecapFragment : OnboardBaseFragment() {
    private val navArgs by navArgs<OnboardArgs>()

    // Scoped to the onboarding navigation graph so the other onboarding screens share it
    private val viewModel: OnboardRecapViewModel by hiltNavGraphViewModels(R.id.onboard_nav_graph)

    /**
     * Backed by Compose state, so setting it from click handlers recomposes Content and shows or
     * hides the StatusBanner.
     */
    private var showDialog by mutableStateOf(false)

    @Composable
    override fun Content() {
        val state by viewModel.uiState.collectAsState()
        // System back while this content is shown goes through the back route instead of the
        // fragment's default back handling.
        BackHandler { navigateToSetupRoute() }
        OnboardRecapScreen(
            state = state,
            isDuplicate = navArgs.isDuplicate,
            onSelectCallback = { recap, selected ->
                onRecapSelected(recap, selected)
            },
            onStartCallback = { onStartClicked(state) }
        )
        StatusBanner(
            shouldShowDialog = showDialog,
            onDismiss = { hideDialog() }
        )
    }

    private fun navigateToSetupRoute() {
        Navigator.navigate(
            this,
            AppRoutes.actionBack()
        )
    }

    /**
     * The screen records the start and navigates only when state.canStart() holds; otherwise it
     * just raises the banner dialog.
     */
    private fun onStartClicked(state: OnboardUiState) {
        if (state.canStart()) {
            if (!navArgs.isDuplicate) {
                Analytics.logEvent(
                    name = "onboard_recap_scr_start_click",
                )
            } else {
                Analytics.logEvent(
                    name = "onboard_recap_dup_scr_start_click",
                )
            }
            // Called before the branch, so the start is recorded on both the language route and
            // the finish route.
            viewModel.markStarted()
            // Only the exact value "language" leads to the language route, and setup is left
            // unfinished there; any other value marks setup done and finishes onboarding at once.
            val language = AdConfig.settings().recapNextScreen()
            if (language == "language") {
                Navigator.navigate(
                    this,
                    AppRoutes.actionToLanguage()
                )
            } else {
                viewModel.markSetupDone()
                Navigator.navigate(this, ScreenRoutes.actionFinishOnboarding())
            }
        } else {
            showDialog = true
        }
    }

    private fun onRecapSelected(recapType: RecapType, selected: Boolean) {
        viewModel.setRecap(recapType, selected)
        // In the normal flow a selection immediately navigates with actionSelected(true); in the
        // duplicate flow it only updates the view model.
        if (!navArgs.isDuplicate) {
            Navigator.navigate(
                this,
                AppRoutes.actionSelected(true)
            )
        }
    }

    private fun hideDialog() {
        showDialog = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BackPressHelper.setup(
            fragment = this,
            shouldHandle = true
        )
        // The same view-created hook logs a different event name for the duplicate flow, matching
        // the split used for the start click.
        if (!navArgs.isDuplicate) {
            Analytics.logEvent(
                name = "onboard_recap_scr",
            )
        } else {
            Analytics.logEvent(
                name = "onboard_recap_dup_scr",
            )
        }
        // Same config check as in onStartClicked, so the two language preloaders are warmed only
        // when that route can actually be taken.
        val language = AdConfig.settings().recapNextScreen()
        if (language == "language") {
            val adRepo = AppRegistry.languagePreloader()
            adRepo.preload(BloodSugarApplication.getInstance())
            val historyRepo = AppRegistry.languageNextPreloader()
            historyRepo.preload(BloodSugarApplication.getInstance())
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so both preload calls repeat each time the fragment becomes visible
        // again; the recap preloader is skipped in the duplicate flow.
        if (!navArgs.isDuplicate) {
            val historyRepo = AppRegistry.recapPreloader()
            historyRepo.preload(BloodSugarApplication.getInstance())
        }
        val userRepo = AppRegistry.recapNextPreloader()
        userRepo.preload(BloodSugarApplication.getInstance())
    }
}
