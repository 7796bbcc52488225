/*
 * Shows a Compose history screen of blood sugar records from the view model, logs an event and
 * shows an interstitial ad on back, and shows a banner ad each time the fragment resumes.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.util.EventLogger
import app.bloodsugar.history.BloodSugarViewModel
import app.bloodsugar.history.showHistory
import app.navigation2.InterstitialNavigator

class BloodSugarHistoryFragment : BloodSugarHistoryFragmentBase() {

    private val viewModel: BloodSugarViewModel by viewModels()

    @Composable
    override fun Content() {
        // collectAsState recomposes Content whenever records emits a new list.
        val list by viewModel.records.collectAsState()
        showHistory(list) {
            EventLogger.logEvent("history_gluco_scr_back_click")
            InterstitialNavigator.showInterstitialAd(this)
        }
    }
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the banner is shown again each time the user returns to this
        // fragment.
        AdsProvider.getBannerAll().show(requireActivity())
    }
}
