/*
 * Shows the blood-pressure insight dashboard as a Compose screen. Readings come from an
 * activity-scoped view model and are narrowed to the time filter held in a fragment-scoped view
 * model. The filter's starting value comes from navigation arguments and is applied in onAttach,
 * so it is set before Content first composes.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.dashboard

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.ads.AdsProvider
import app.util.EventLogger
import app.datetime.containsValue
import medicine.MedicineDashboardViewModel
import app.navigation.actions.NavActions
import app.navigation2.navigate
import app.navigation2.showAdForDestination
import app.navigation2.showInterstitialAd
import app.bloodpressure.dashboard.BloodPressureDashboardFragmentArgs
import app.bloodpressure.dashboard.BloodPressureDashboardScreen
import app.ui.window.DashboardViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.FilterType
import java.util.Date

class BloodPressureDashboardFragment : BloodPressureDashboardFragmentBase() {

    private val sharedViewModel: DashboardViewModel by activityViewModels()
    private val navArgs: BloodPressureDashboardFragmentArgs by navArgs()
    private val viewModel: MedicineDashboardViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setTimeFilter(
            DashboardTimeFilter.findByName(navArgs.filterName)
        )
    }

    @Composable
    override fun Content() {
        BackHandler {
            navigateBack()
        }

        val state by sharedViewModel.bloodPressureFlow.collectAsState()
        // derivedStateOf recomputes only when snapshot state read inside it changes, so the list
        // follows the time filter only if timeFilter is itself snapshot-backed.
        val bloodPressure by remember {
            // createAt.time is in milliseconds and is divided by 1000 to match timePeriodSeconds,
            // so 1_700_000_123_456 ms becomes 1_700_000_123 s, with the fraction dropped.
            derivedStateOf {
                // Keep only readings created within the selected time period
                state.toList()
                    .filter { viewModel.timeFilter.timePeriodSeconds.containsValue(it.createAt.time / 1000) }
            }
        }

        BloodPressureDashboardScreen(
            records = bloodPressure,
            filter = viewModel.timeFilter,
            onFilterChange = ::onFilterSelected,
            onReportClick = ::openInsights,
            onHistoryClick = ::openActivityLog,
            onBackClick = ::navigateUp
        )
    }

    override fun onResume() {
        super.onResume()
        showAdForDestination()
        // If the dashboard banner is not ready, the general banner is shown instead, without a
        // readiness check.
        if (AdsProvider.getBannerDashboard().isReady()) {
            AdsProvider.getBannerDashboard().show(requireActivity())
        } else {
            AdsProvider.getBannerAll().show(requireActivity())
        }
        AdsProvider.getNativeInsight().loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("insight_pressure_scr")
    }

    private fun onFilterSelected(filter: DashboardTimeFilter) {
        EventLogger.logEvent("insight_pressure_scr_filter_click")
        viewModel.selectFilter(filter)
    }

    private fun navigateBack() {
        navigateUp()
    }

    /**
     * System back, through BackHandler and navigateBack, and the screen's back button both end
     * here, so showInterstitialAd is the only step taken when leaving by back.
     */
    private fun navigateUp() {
        showInterstitialAd()
    }

    /**
     * The report range comes from filterType, not timeFilter. AllTime sends null for both dates.
     * OneWeek and OneMonth send the range start, read as epoch milliseconds, and the current time.
     * Both when expressions must stay exhaustive over FilterType.
     */
    private fun openInsights() {
        val filterType = viewModel.filterType.value

        navigate(
            NavActions.report(
                startDate = when (filterType) {
                    FilterType.AllTime ->
                        null

                    FilterType.OneWeek, FilterType.OneMonth ->
                        Date(filterType.timeRange.startTime)
                },
                endDate = when (filterType) {
                    FilterType.AllTime ->
                        null

                    FilterType.OneWeek, FilterType.OneMonth ->
                        Date()
                },
                reportType = "BloodPressure",
                immediateGenerate = true
            )
        )
    }

    private fun openActivityLog() {
        EventLogger.logEvent("insight_pressure_scr_activity_log_click")
        // Despite the history label, this opens the report-setup action.
        navigate(BloodPressureDashboardActions.getCreateAction())
    }
}
