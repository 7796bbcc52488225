/*
 * Shows the history list from GDHistoryViewModel.state in a Compose screen with a back action. The
 * shared banner is shown on every resume, and a screen event is logged once the view is created.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.history

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.util.EventLogger
import app.selvevan.history.GDHistoryScreen
import app.selvevan.history.GDHistoryViewModel
import navigation.navigateBack

class GDHistoryFragment : GDHistoryFragmentBase() {
    private val viewModel by viewModels<GDHistoryViewModel>()

    @Composable
    override fun Content() {

        // Recomposes the screen whenever the view model's state emits a new record list.
        val records by viewModel.state.collectAsState()

        GDHistoryScreen(
            records = records,
            onBackClick = {
                EventLogger.logEvent("gd_history_scr")
                navigateBack()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Unlike the dashboard, no readiness check or fallback is made before showing this banner.
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("gd_history_scr")
    }
}
