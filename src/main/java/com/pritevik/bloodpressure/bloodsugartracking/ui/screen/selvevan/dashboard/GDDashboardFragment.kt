/*
 * Shows a dashboard screen built from view-model state and drives ads and analytics around the
 * fragment lifecycle. Content collects the filtered records and the current time filter from
 * DashboardViewModel and sends filter changes back through setTimeFilter, which the view model
 * uses to update both flows that recompose the screen. onViewCreated logs the screen event and
 * preloads the back interstitial, while each onResume reloads native ads and shows a banner.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.dashboard

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import dashboard.DashboardViewModel
import dashboard.GDDashboardScreen
import navigation.navigateBack

class GDDashboardFragment : GDDashboardFragmentBase() {
    private val viewModel by viewModels<DashboardViewModel>()

    @Composable
    override fun Content() {

        // collectAsState recomposes Content whenever either flow emits, so a new filter shows up
        // as a new record list.
        val records by viewModel.filteredRecords.collectAsState()
        val range by viewModel.timeFilterFlow.collectAsState()

        // Passing the records as a lambda defers the state read to wherever the screen calls it.
        GDDashboardScreen(
            chartEntries = { records },
            dashboardTimeFilter = range,
            onDashboardFilterChange = { viewModel.setTimeFilter(it) },
            onBackClick = {
                navigateBack()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so native ads are reloaded each time the user returns here.
        AdsProvider.getNativeInsight().loadAds(requireActivity())
        // Prefer the dashboard banner when it is loaded, otherwise fall back to the shared banner
        if (AdsProvider.getBannerDashboard().isReady())
            AdsProvider.getBannerDashboard().show(requireActivity())
        else
            AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("gd_dashboard_scr")
        // Uses the application context, so the preload does not hold this fragment's activity.
        AdsProvider.getInterBack().loadAds(App.context)
    }
}
