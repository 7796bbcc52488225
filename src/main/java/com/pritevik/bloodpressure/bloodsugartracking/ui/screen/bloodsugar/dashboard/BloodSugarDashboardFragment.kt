/*
 * Hosts the blood sugar dashboard in Compose. The view model's filtered readings and its time,
 * timebase and status filters feed showDashboard, and filter changes go back through
 * updateFilters. The starting time filter comes from the navigation argument and is set in
 * onAttach, before any content is drawn. System back and the on-screen back button both go to the
 * interstitial navigator. The history button logs an event and navigates to the direction from
 * DashboardScreenConfig. Each resume shows an interstitial for this destination and one of two
 * banners, and loads native ads.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.dashboard

import app.ads.AdsProvider
import app.util.EventLogger
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import dagger.hilt.android.AndroidEntryPoint
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.dashboard.BloodSugarDashboardFragmentArgs
import app.dashboard.BloodSugarDashboardViewModel
import app.dashboard.showDashboard

@AndroidEntryPoint
class BloodSugarDashboardFragment : BloodSugarDashboardFragmentBase() {

    private val viewModel: BloodSugarDashboardViewModel by viewModels()
    private val navArgs: BloodSugarDashboardFragmentArgs by navArgs()

    @Composable
    override fun Content() {
        BackHandler { InterstitialNavigator.showInterstitialAd(this) }

        val filteredBloodSugars = viewModel.filteredSugars.collectAsState()

        showDashboard(
            sugars = filteredBloodSugars.value,
            onFilterChanged = viewModel::updateFilters,
            isChartExpanded = viewModel.filteredSugars.collectAsState().value.isEmpty(),
            selectedTimeFilter = viewModel.timeFilter.collectAsState().value,
            timeBaseFilter = viewModel.timebaseFilter.collectAsState().value,
            statusFilter = viewModel.statusFilter.collectAsState().value,
            onHistoryClick = {
                EventLogger.logEvent("insight_sugar_scr_activity_log_click")
                FragmentNavigation.navigate(this, DashboardScreenConfig.getSettings())
            },
            onBackClick = { InterstitialNavigator.showInterstitialAd(this) },
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs on each attach and overwrites whatever time filter the view model held with
        // the argument's value.
        viewModel.setTimeFilter(DashboardTimeFilter.findByName(navArgs.filterName))
    }

    override fun onResume() {
        super.onResume()
        InterstitialNavigator.showAdForDestination(this)

        // Use the dashboard banner when it is enabled, otherwise the shared one
        if (AdsProvider.bannerDashboard.isBannerVisible.value)
            AdsProvider.bannerDashboard.show(requireActivity())
        else
            AdsProvider.bannerAll.show(requireActivity())
        // Native ads load on every resume, whichever banner was shown above.
        AdsProvider.nativeInsight.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is logged once per view creation, apart from the history click event.
        EventLogger.logEvent("insight_sugar_scr")
    }
}
