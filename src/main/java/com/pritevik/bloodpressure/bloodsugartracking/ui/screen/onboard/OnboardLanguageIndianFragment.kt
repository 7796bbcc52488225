/*
 * Drives the Indian-language onboarding screen in a plain or alternative variant, chosen by the
 * alternative nav argument. Compose content passes the selection held in a nav-graph-scoped view
 * model to a shared screen, with callbacks into this fragment. Picking a language stores it and,
 * from the plain variant with the alternative ad unit enabled, moves to the alternative variant.
 * Next saves the choice, recreates the activity and navigates back. Lifecycle hooks load and
 * release native ads for the variant shown.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.navArgs
import app.ads.AdsProvider
import app.navigation.actions.ActionIds
import app.navigation.actions.ResourceIds
import app.navigation2.FragmentNavigation.navigate
import app.onboarding.OnboardLanguageIndianFragmentArgs
import app.onboarding.RecapSettingsViewModel
import onboarding.showOnboardLanguageScreen
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase

class OnboardLanguageIndianFragment : OnboardLanguageIndianFragmentBase() {

    private val navArgs: OnboardLanguageIndianFragmentArgs by navArgs()
    /**
     * Scoped to the Indian language nav graph, so destinations inside that graph share one view
     * model instance and its selection.
     */
    private val viewModel: RecapSettingsViewModel by hiltNavGraphViewModels(ActionIds.ONBOARD_LANGUAGE_INDIAN_GRAPH)

    @Composable
    override fun Content() {
        val selectedLanguage = viewModel.selectedLanguage

        // Ads appear only on the alternative variant, and only when that ad unit is enabled.
        showOnboardLanguageScreen(
            selectedLanguage = selectedLanguage,
            onLanguageSelected = ::onLanguageSelected,
            onNextClick = ::onNextClick,
            onBackClick = ::onBackClick,
            showAds = AdsProvider.getNativeLanguageHindiAlt()
                .isEnabled && navArgs.alternative
        )
    }

    private fun onLanguageSelected(language: Language) {
        if (navArgs.alternative) {
            EventLogger.logEvent("language_hi_fo_alt_scr_language_select")
        } else {
            EventLogger.logEvent("language_hi_fo_scr_language_select")
        }
        viewModel.setSelectedLanguage(language)

        // The selection is already in the shared view model, so the alternative variant opened
        // here through ofSelf(true) sees it.
        if (AdsProvider.getNativeLanguageHindiAlt().isEnabled && !navArgs.alternative) {
            navigate(this, OnboardLanguageActions.ofSelf(true))
        }
    }

    private fun onNextClick() {
        if (navArgs.alternative) {
            // Both branches send the same payload, with an empty string for language when nothing
            // is selected.
            Log.d(
                "EventTracking",
                "logEvent: language_hi_fo_alt_scr_next_click with " +
                    bundleOf("language" to (viewModel.selectedLanguage?.code ?: ""))
            )
            Firebase.analytics
                .logEvent(
                    "language_hi_fo_alt_scr_next_click",
                    bundleOf("language" to (viewModel.selectedLanguage?.code ?: ""))
                )
        } else {
            Log.d(
                "EventTracking",
                "logEvent: language_hi_fo_scr_next_click with " +
                    bundleOf("language" to (viewModel.selectedLanguage?.code ?: ""))
            )
            Firebase.analytics
                .logEvent(
                    "language_hi_fo_scr_next_click",
                    bundleOf("language" to (viewModel.selectedLanguage?.code ?: ""))
                )
        }

        // With no selection, nothing is saved or navigated and only a short toast is shown.
        if (viewModel.selectedLanguage != null) {
            viewModel.saveSelectedLanguage()
            requireActivity().recreate()
            navigate(this, OnboardLanguageActions.backAction())
        } else {
            Toast.makeText(
                requireContext(),
                ResourceIds.noLanguageSelected,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onBackClick() {
        EventLogger.logEvent("language_hi_fo_scr_back_click")

        // Back does not pop here; it navigates to the general language screen with default
        // arguments.
        navigate(this, OnboardLanguageActions.ofAlternative())
    }

    /**
     * Releases the ad unit matching the variant this instance was opened as, the same unit
     * onResume loads.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (navArgs.alternative) {
            AdsProvider.getNativeLanguageHindiAlt()
                .releaseAll()
        } else {
            AdsProvider.getNativeLanguageHindi()
                .releaseAll()
        }
    }

    override fun onResume() {
        super.onResume()
        if (navArgs.alternative) {
            AdsProvider.getNativeLanguageHindiAlt()
                .loadAds(
                    App.instance
                )
        } else {
            AdsProvider.getNativeLanguageHindi()
                .loadAds(
                    App.instance
                )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!navArgs.alternative) {
            EventLogger.logEvent("language_hi_fo_scr")
        } else {
            EventLogger.logEvent("language_hi_fo_alt_scr")
        }


        // The plain variant preloads the alternative unit on view creation, because selecting a
        // language can navigate there.
        if (!navArgs.alternative) {
            AdsProvider.getNativeLanguageHindiAlt()
                .loadAds(App.instance)
        }
    }
}
