/*
 * Shows the settings Compose screen with a rating dialog over it. The dialog's visibility is a
 * Compose mutable state held in the fragment, and Content reads it. Back on the settings screen
 * toggles the dialog instead of leaving, cancel hides it, and submit passes the star and text to
 * RateAppHelper and then syncs app settings. Ad calls follow the fragment lifecycle.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting

import app.ads.AdsProvider
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.viewModels
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import app.ui.dialog2.RateDialog
import app.monitor.AppSettingsState
import app.settings.BloodPressureSettingsViewModel
import app.settings.showSettingsScreen
import app.util.EventLogger
import app.util.RateAppHelper
import java.util.Locale

class SettingsFragment : SettingsFragmentBase() {
    private val viewModel: BloodPressureSettingsViewModel by viewModels()

    /**
     * Held as a fragment field, not remembered in composition, so it starts hidden again whenever
     * a new fragment instance is created.
     */
    private val ratingDialogVisible = mutableStateOf(false)

    private fun setRatingDialogVisible(visible: Boolean) {
        ratingDialogVisible.value = visible
    }

    private fun isRatingDialogVisible(): Boolean = ratingDialogVisible.value

    /**
     * Back flips visibility, so a second back while the dialog is shown hides it. Every press is
     * logged, whichever way it flips.
     */
    private fun toggleRatingDialog() {
        setRatingDialogVisible(!isRatingDialogVisible())
        EventLogger.logEvent("setting_scr_rating_click")
    }

    private fun dismissRatingDialog() {
        setRatingDialogVisible(false)
    }

    /**
     * ratingDialogVisible is left unchanged here; only cancel or another toggle changes it.
     */
    private fun submitStarRating(star: Star, content: String) {
        with(RateAppHelper) { requireActivity().rateApp(star, content) }
        AppSettingsState.syncSettings()
    }
    @Composable
    override fun Content() {
        // The device locale's language code picks the entry; an unknown code gives English.
        showSettingsScreen(
            language = com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language.getByCode(Locale.getDefault().language),
            guideline = viewModel.guideline.collectAsState().value,
            onBack = { toggleRatingDialog() },
        )
        // Reading the state value during composition subscribes Content to it, so toggling
        // recomposes RateDialog with the new flag.
        val showRating = isRatingDialogVisible()
        RateDialog(
            show = showRating,
            onCancel = { dismissRatingDialog() },
            onSubmit = { star, content ->
                submitStarRating(star, content)
            },
        )
    }

    /**
     * resumeAds runs once at destruction, while releaseAds in onResume may run on every resume
     * before it.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdsProvider.resumeAds()
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.releaseAds()
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("setting_scr")
    }
}
