/*
 * Runs the onboarding screen: it renders onboarding Compose content from the recap settings view
 * model and records which step the user is on. While the view is resumed, each step change
 * preloads a fixed set of native ad slots. When the screen is viewed, a random draw against a
 * remote-config percentage decides whether the experiment runs. If it does, reaching step 3 marks
 * it done and closes the activity. Confirming a recap unlocks continuing, and continuing marks the
 * user onboarded and navigates away.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.AdsProvider
import config.RemoteConfig as RemoteConfigProvider
import app.onboarding.RecapSettingsViewModel
import app.onboarding.showOnboardContent
import app.navigation.actions.ActionIds
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.navigation2.FragmentNavigation
import app.ui.window.ActivityUtils
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.random.Random

class OnboardContentFragment : OnboardContentFragmentBase() {

    /**
     * Set only in onScreenView and read when step 3 is reached, so the draw must happen before
     * that step.
     */
    private var experimentEnabled = false
    private val viewModel: RecapSettingsViewModel by hiltNavGraphViewModels(ActionIds.onboardNavGraph)
    /**
     * Written by the Compose step callback; as a state flow it replays its current value to each
     * new collector in onViewCreated.
     */
    private var selectedStep = MutableStateFlow(0)
    /**
     * Compose state, so recomposition reads it; once true, steps 0 and 1 stop loading the native
     * open slot.
     */
    private val recapReady = mutableStateOf(false)


    /**
     * Stores the choice in the shared view model first, then flips recapReady so the content can
     * react.
     */
    private fun onRecapConfirmed(recapType: RecapType, weeklyRecap: Boolean): Unit {
        viewModel.updateSelectedRecap(recapType, weeklyRecap)
        this.recapReady.value = true
    }

    /**
     * Resets view model settings and persists the onboarded flag before navigating: main first,
     * then recap.
     */
    private fun onContinueClicked() {
        viewModel.resetSettings()
        settingsRepository.setOnboarded(true)
        FragmentNavigation.navigate(this, NavActions.openMain())
        FragmentNavigation.navigate(this, NavActions.openRecap())
    }

    @Composable
    override fun Content() {
        val uiState = viewModel.state.collectAsState()

        showOnboardContent(
            uiState.value,
            { t, w -> onRecapConfirmed(t, w) },
            viewModel::saveRecapSelection,
            recapReady.value,
            { selectedStep.value = it },
            { onContinueClicked() })
    }

    /**
     * Once isExperimentalFeatureEnabled is true, later views take the first branch, so the draw
     * happens at most until it succeeds. Example: experimentPercent 25 gives 0.25; a draw of 0.2
     * is lucky and a draw of 0.7 is unlucky. Any value of 100 or more clamps to 1, and nextFloat
     * stays below 1, so every draw is lucky.
     */
    override fun onScreenView() {
        super.onScreenView()
        if (settingsRepository.isExperimentalFeatureEnabled) {
            EventLogger.logEvent("experimental_feature_1_already_done")
        } else if (AdsProvider.isAdLoaded()) {
            EventLogger.logEvent("experimental_feature_1_hf")
            experimentEnabled = true
            val percent = (RemoteConfigProvider.getConfig().experimentPercent / 100f)
                .coerceIn(0f, 1f)
            if (Random.nextFloat() <= percent) {
                EventLogger.logEvent("experimental_feature_1_lucky")
            } else {
                EventLogger.logEvent("experimental_feature_1_unlucky")
                experimentEnabled = false
                settingsRepository.isExperimentalFeatureEnabled = true
            }
        } else {
            EventLogger.logEvent("experimental_feature_1_no_hf")
        }
    }

    /**
     * Releases six ad slots that onboarding loads.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdsProvider.getNativeOpen().releaseAll()
        AdsProvider.getNativeOpenDup().releaseAll()
        AdsProvider.getNativeOnboard().releaseAll()
        AdsProvider.getNativeOnboardAlt().releaseAll()
        AdsProvider.getNativeOnboard3().releaseAll()
        AdsProvider.getNativeOnboardFull().releaseAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityUtils.setLightStatusBars(this, true)

        EventLogger.logEvent("onboarding_scr")
        // repeatOnLifecycle restarts collection on every resume, so the current step's loads run
        // again after each pause.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels the block for a step when a newer step arrives.
                this@OnboardContentFragment.selectedStep.collectLatest {
                    val app = App.getInstance()
                    when (it) {

                        0 -> {
                            if (!recapReady.value) AdsProvider.getNativeOpen().loadAds(app)
                            AdsProvider.getNativeOpenDup().loadAds(app)
                            AdsProvider.getNativeOnboard().loadAds(app)
                        }

                        1 -> {
                            if (!recapReady.value) AdsProvider.getNativeOpen().loadAds(app)
                            AdsProvider.getNativeOpenDup().loadAds(app)
                            AdsProvider.getNativeOnboard().loadAds(app)
                            AdsProvider.getNativeOnboardFull().loadAds(app)
                        }

                        2 -> {
                            AdsProvider.getNativeOnboard().loadAds(app)
                            AdsProvider.getNativeOnboardFull().loadAds(app)
                        }

                        // With the experiment on, this step logs, persists the flag, shows a
                        // message and finishes the activity instead of loading ads.
                        3 -> {
                            if (experimentEnabled) {
                                EventLogger.logEvent("experimental_feature_1_done")
                                settingsRepository.isExperimentalFeatureEnabled = true
                                showToastRes(ResourceIds.experimentDoneMessage)
                                requireActivity().finish()
                            } else {
                                AdsProvider.getNativeOnboardFull().loadAds(app)
                                AdsProvider.getNativeOnboard3().loadAds(app)
                            }
                        }

                        4 -> {
                            AdsProvider.getNativeOnboardFull().loadAds(app)
                            AdsProvider.getNativeOnboard3().loadAds(app)
                            AdsProvider.getNativeHomeAll().loadAds(app)
                        }

                    }
                }
            }
        }

    }
}
