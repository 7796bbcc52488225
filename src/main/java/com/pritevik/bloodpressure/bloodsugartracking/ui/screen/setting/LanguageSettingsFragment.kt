/*
 * Lets the user choose an app language on a Compose screen. A tap only records the choice in the
 * view model. Pressing back saves it, recreates the host activity, refreshes notifications and
 * navigates up. Each resume shows the banner ad, and a screen event is logged once the view
 * exists.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting

import app.ads.AdsProvider
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import app.navigation2.navigateUp
import notification.NotificationHelper
import app.settings.LanguageSettingsScreen
import app.settings.LanguageSettingsViewModel
import app.util.EventLogger

class LanguageSettingsFragment : LanguageSettingsFragmentBase() {
    private val viewModel: LanguageSettingsViewModel by viewModels()


    /**
     * Nothing is saved here; saveSelectedLanguage runs only from the back handler, so repeated
     * taps just replace the pending choice.
     */
    private fun selectLanguage(language: Language) {
        viewModel.setSelectedLanguage(language)
    }
    /**
     * The choice is saved before recreate() is called. requireActivity and requireContext throw if
     * the fragment is no longer attached.
     */
    private fun applyLanguageAndRecreate() {
        viewModel.saveSelectedLanguage()
        requireActivity().recreate()
        NotificationHelper.refresh(requireContext())
        navigateUp()
    }
    @Composable
    override fun Content() {
        LanguageSettingsScreen(
            viewModel.getSelectedLanguage(),
            onLanguageSelected = { selectLanguage(it) },
            onBack = { applyLanguageAndRecreate() }
        )
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("language_settings_scr")
    }
}
