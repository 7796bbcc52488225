/*
 * Hosts the medicine insights dashboard. The Compose content reads chart state from the view
 * model's insights flow and wires each layout callback to a private handler. A time filter change
 * goes back to the view model. The history and chart taps navigate through
 * MedicineDashboardDestinations, and the back tap shows an interstitial. Lifecycle hooks log a
 * screen event once the view exists and refresh the ads on every resume.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.dashboard

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineInsightTimeFilter
import insights.MedicineDashboardViewModel
import java.util.Date
import medicine.dashboard.MedicineDashboardLayout

class MedicineDashboardFragment : MedicineDashboardHiltFragment() {

    private val viewModel: MedicineDashboardViewModel by viewModels()

    @Composable
    override fun Content() {
        // collectAsState recomposes the layout whenever the insights flow emits, so a filter
        // change appears once the view model emits new state.
        val state = viewModel.getInsights().collectAsState().value
        MedicineDashboardLayout(
            chartData = state,
            onFilterChange = { filter ->
                onTimeFilterSelected(filter)
            },
            onHistoryClick = {
                openActivityLog()
            },
            onChartClick = {
                openAddMedicine()
            },
            onBackClick = {
                openHelp()
            }
        )
    }

    private fun onTimeFilterSelected(filter: MedicineInsightTimeFilter) {
        viewModel.selectTimeFilter(filter)
    }

    private fun openAddMedicine() {
        // Date() is taken at tap time, so the add screen opens prefilled with that moment.
        // startEdit and recordId keep their defaults, false and 0.
        FragmentNavigation.navigate(this, MedicineDashboardDestinations.buildAction(prefillDate = Date()))
    }

    private fun openHelp() {
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun openActivityLog() {
        // The click event is logged before navigating, so it is recorded even if navigation then
        // fails.
        EventLogger.logEvent("insight_medicine_scr_activity_log_click")
        FragmentNavigation.navigate(this, MedicineDashboardDestinations.activityLogAction())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("insight_medicine_scr")
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the screen returns to the foreground, so the ad steps below
        // repeat on every return, not just the first.
        InterstitialNavigator.showAdForDestination(this)
        // Use the dashboard banner when it is enabled, otherwise the shared banner
        if (AdsProvider.getBannerDashboard().isBannerVisible.value) {
            AdsProvider.getBannerDashboard().show(requireActivity())
        } else {
            AdsProvider.getBannerAll().show(requireActivity())
        }
        AdsProvider.getNativeInsight().loadAds(requireActivity())
    }
}
