/*
 * Fragment that renders its view model's UI state with Compose and starts native ad loads: one set
 * when the screen is reported as viewed, and another on every resume.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.selsalor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import dagger.hilt.android.AndroidEntryPoint
import selsalor.SelsaLorViewModel
import selsalor.showContent

@AndroidEntryPoint
class SelsaLorFragment : SelsaLorFragmentBase() {

    private val viewModel: SelsaLorViewModel by viewModels()

    @Composable
    override fun Content() {
        // Collecting as state makes Content recompose whenever the view model emits a new UI
        // state.
        val uiState by viewModel.uiState.collectAsState()
        uiState.showContent()
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("recap_scr")
        AdsProvider.nativeHomeAll.loadAds(App.instance)
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.nativeOpen.loadAds(App.instance)
    }
}
