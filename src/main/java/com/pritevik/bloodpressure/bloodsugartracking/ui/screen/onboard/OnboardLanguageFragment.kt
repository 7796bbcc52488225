/*
 * Runs the onboarding language picker: it preloads native ads, records the chosen language in a
 * view model shared across the onboarding graph, and moves on once the user confirms. The same
 * fragment is shown in two variants selected by the `alternative` nav argument. A first pick on
 * the primary variant reopens this screen in the alternative variant, keeping the list's scroll
 * position. Confirming saves the language, then either routes Hindi to a separate flow or shows an
 * interstitial before recreating the activity and navigating back.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard

import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.navArgs
import app.ads.AdsProvider
import config.RemoteConfig
import app.navigation2.FragmentNavigation
import app.onboarding.OnboardLanguageFragmentArgs
import app.onboarding.OnboardLanguageScreenContent
import app.onboarding.RecapSettingsViewModel
import app.navigation.actions.ActionIds
import app.navigation.actions.ResourceIds
import app.monitor.AppSettingsState
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import java.util.Locale

class OnboardLanguageFragment : OnboardLanguageFragmentBase() {
    private val navArgs: OnboardLanguageFragmentArgs by navArgs()

    /**
     * Scoped to the onboarding nav graph, so the selection survives when this fragment navigates
     * to a new copy of itself in the alternative variant.
     */
    private val viewModel: RecapSettingsViewModel by hiltNavGraphViewModels(ActionIds.onboardGraph)

    override fun onScreenView() {
        super.onScreenView()
        // The primary variant preloads the alternative variant's ad because a language pick there
        // leads to that variant.
        if (!navArgs.alternative) AdsProvider.nativeLanguageAlt.loadAds(App.instance())
        if (navArgs.alternative) EventLogger.logEvent("language_fo_alt_scr")
        else EventLogger.logEvent("language_fo_scr")

        AdsProvider.nativeOpen.loadAds(App.instance())

        // Preload the Hindi native ad when the device locale is one of the Indian languages
        if (RemoteConfig.config().isIndianLanguageEnabled()) {
            val indianLanguages = Language.indiaLanguages
            val languageCodes = indianLanguages.map { it.code }
            // Reduces each code to its bare language subtag, as `Locale.getDefault().language`
            // returns, so a tag such as "hi-IN" compares as "hi".
            val default = languageCodes.map { Locale.forLanguageTag(it).language }
            if (default.contains(Locale.getDefault().language)) {
                AdsProvider.nativeLanguageHindi.loadAds(App.instance())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases only the ad pool that matches this variant; the other variant's instance
        // handles its own pool.
        if (navArgs.alternative) {
            AdsProvider.nativeLanguageAlt.releaseAll()
        } else {
            AdsProvider.nativeLanguage.releaseAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads on every resume, not once, so returning to the screen gets fresh ads for the
        // variant on display.
        if (navArgs.alternative) {
            AdsProvider.nativeLanguageAlt.loadAds(requireActivity())
        } else {
            AdsProvider.nativeLanguage.loadAds(
                requireActivity()
            )
        }
    }

    @Composable
    override fun Content() {
        // Back closes the activity instead of popping the back stack, so the user cannot step back
        // out of this first onboarding step.
        BackHandler {
            requireActivity().finish()
        }
        OnboardLanguageScreenContent(
            language = viewModel.selectedLanguage,
            onLanguageSelected = ::onLanguageSelected,
            onBack = ::onNextClicked,
            alternative = AdsProvider.nativeLanguageAlt.isEnabled && navArgs.alternative,
            initialIndex = navArgs.firstItemIndex,
            initialOffset = navArgs.firstItemOffset
        )
    }

    private fun onLanguageSelected(
        language: Language,
        firstItemIndex: Int,
        firstItemOffset: Int
    ) {
        if (navArgs.alternative) {
            EventLogger.logEvent("language_fo_alt_scr_language_select")
        } else {
            EventLogger.logEvent("language_fo_scr_language_select")
        }
        // Writes both the saved and the selected language; only `saveStoredLanguage` in
        // `onNextClicked` persists the choice when the user confirms.
        viewModel.setSavedLanguage(language)
        viewModel.setSelectedLanguage(language)

        if (RemoteConfig.config().isIndianLanguageEnabled() && language == Language.Hindi) {
            AdsProvider.nativeLanguageHindi.loadAds(requireActivity())
            AdsProvider.nativeLanguageHindiAlt.loadAds(requireActivity())
        }

        // Only the primary variant navigates, passing the list's first visible item and offset so
        // the new screen opens at the same scroll position. A pick on the alternative screen only
        // updates the selection.
        if (AdsProvider.nativeLanguageAlt.isEnabled && !navArgs.alternative) {
            FragmentNavigation.navigate(
                this,
                OnboardLanguageIndianActions.ofSelf(
                    alternative = true,
                    firstItemIndex = firstItemIndex,
                    firstItemOffset = firstItemOffset
                )
            )
        }
    }

    /**
     * Handles the screen's `onBack` callback, which acts as the confirm step. Each variant logs
     * its own event name, with the selected code or an empty string.
     */
    private fun onNextClicked() {
        if (navArgs.alternative) {
            val logged = ParametersBuilder().apply {
                param("language", viewModel.selectedLanguage?.code.orEmpty())
            }.bundle
            Log.d("EventTracking", "logEvent: language_fo_alt_scr_next_click with $logged")
            Firebase.analytics.logEvent(
                "language_fo_alt_scr_next_click",
                ParametersBuilder().apply {
                    param("language", viewModel.selectedLanguage?.code.orEmpty())
                }.bundle
            )
        } else {
            val logged = ParametersBuilder().apply {
                param("language", viewModel.selectedLanguage?.code.orEmpty())
            }.bundle
            Log.d("EventTracking", "logEvent: language_fo_scr_next_click with $logged")
            Firebase.analytics.logEvent(
                "language_fo_scr_next_click",
                ParametersBuilder().apply {
                    param("language", viewModel.selectedLanguage?.code.orEmpty())
                }.bundle
            )
        }

        // With nothing selected, a toast asks for a choice and the user stays on this screen.
        if (viewModel.selectedLanguage != null) {
            viewModel.saveStoredLanguage()
            applyLanguage()
        } else {
            Toast.makeText(requireContext(), ResourceIds.pleaseSelectLanguage, Toast.LENGTH_SHORT).show()
        }
    }

    private fun applyLanguage() {
        // Hindi with the remote flag on goes to the alternative Indian-language route and skips
        // the interstitial. Any other choice continues to the interstitial or the recreate step
        // below.
        if (RemoteConfig.config().isIndianLanguageEnabled() && viewModel.selectedLanguage == Language.Hindi) {
            FragmentNavigation.navigate(this, OnboardLanguageIndianActions.ofAlternative())
        } else {
            if (!AppSettingsState.shouldSkipInterstitial()) {
                AdsProvider.interSplash.showAds(
                    requireActivity(),
                    onNextAction = { recreateAndNavigate(it) },
                    onAdShowed = {
                        onAdLoaded(it)
                    }
                )
            } else {
                // Recreating the activity applies the newly saved language before the back action
                // leaves onboarding.
                requireActivity().recreate()
                FragmentNavigation.navigate(
                    this,
                    OnboardLanguageIndianActions.backAction()
                )
            }
        }
    }

    /**
     * Runs as the interstitial's next action. It follows the same recreate-then-navigate order as
     * the branch without an ad.
     */
    private fun recreateAndNavigate(isAdShowing: Boolean) {
        requireActivity().recreate()
        FragmentNavigation.navigate(
            this,
            OnboardLanguageIndianActions.backAction()
        )
    }

    private fun onAdLoaded(adId: String) {
        // Records that an interstitial was shown, each time `onAdShowed` fires.
        AppSettingsState.setInterstitialLoaded(true)
        if (adId == "ca-app-pub-0000000000000000/0000000000") {
            AdsProvider.isAdLoaded = true
        }
    }
}
