/*
 * Shows a blood pressure dashboard in Compose. Records and the measurement system come from an
 * activity-scoped view model. The records are narrowed to the time period held by a
 * fragment-scoped dashboard view model and passed, with callbacks, to
 * BloodPressureDashboardContent. The starting filter is read from navigation arguments in
 * onAttach, which runs before the first composition. Callbacks log analytics events and then
 * either update the dashboard view model or navigate to another route. On each start, the screen
 * is tracked and the consent manager and settings store are applied to the host activity.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure

import analytics.HomeScreenAnalytics
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.AppRegistry
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureInsightFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.FilterType
import dashboard.BloodPressureDashboardArgs
import dashboard.BloodPressureDashboardContent
import extensions.navigate
import extensions.navigateUp
import extensions.trackScreen
import filter.TimePeriodFilter
import insight.DashboardViewModel
import kotlinx.collections.immutable.toImmutableList
import viewmodel.BloodSugarViewModel
import java.util.Date

class BloodPressureDashboardFragment : BaseComposeFragment() {
    /**
     * Because it is scoped to the activity, this instance is shared with other fragments of the
     * same activity and outlives this fragment.
     */
    private val bloodPressureViewModel by activityViewModels<BloodSugarViewModel>()
    private val dashboardViewModel by viewModels<DashboardViewModel>()
    private val navArgs by navArgs<BloodPressureDashboardArgs>()
    @Composable
    override fun Content() {
        BackHandler { navigateUp() }
        val records by bloodPressureViewModel.records()
            .collectAsState()
        val filteredRecords = remember {
            derivedStateOf {
                // Keeps only records created inside the selected time period (compared in seconds)
                records.toList()
                    .filter {
                        // Date.time is in milliseconds, so dividing by 1000 gives seconds; for
                        // example, 1_700_000_000_500 ms becomes 1_700_000_000.
                        TimePeriodFilter.matches(
                            dashboardViewModel.timePeriodFilter().timePeriod,
                            it.createAt.time / 1000
                        )
                    }.toImmutableList()
            }
        }
        val measurementSystem = bloodPressureViewModel.measurementSystem()
            .collectAsState().value
        BloodPressureDashboardContent(
            measurementSystem,
            dashboardViewModel.timePeriodFilter(),
            filteredRecords.value,
            ::onFilterSelected,
            ::onTimePeriodSelected,
            ::onClearFilter,
            ::onShowChart,
            ::onAddClick,
            ::onNavigateUpClick
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Setting the filter here means the dashboard view model already holds the filter from the
        // navigation argument when Content first reads it.
        dashboardViewModel.initFilter(
            BloodPressureInsightFilter.findByName(
                navArgs.filterName()
            )
        )
    }

    override fun onStart() {
        super.onStart()
        trackScreen()
        AppRegistry.consentManager().show(requireActivity())
        AppRegistry.settingsStore().apply(requireActivity())
    }

    private fun onNavigateUpClick() = this@BloodPressureDashboardFragment.navigateUp()

    private fun onFilterSelected(bloodPressureInsightFilter: BloodPressureInsightFilter) {
        HomeScreenAnalytics.trackFilterSelected()
        dashboardViewModel.setFilter(
            bloodPressureInsightFilter
        )
    }

    private fun onTimePeriodSelected(timePeriod: Long) {
        HomeScreenAnalytics.trackTimePeriodSelected()
        this@BloodPressureDashboardFragment.navigate(AppRoutes.route(timePeriod))
    }

    private fun onClearFilter() =
        navigate(AppRoutes.clearFilterRoute())

    private fun onAddClick() {
        HomeScreenAnalytics.trackAddClick()
        navigate(AppRoutes.addRoute())
    }

    private fun onShowChart() {
        // With AllTime, both dates stay null, so the chart route gets no bounds. With OneWeek or
        // OneMonth, the start is the filter's timeRange value read as epoch milliseconds, and the
        // end is the current time. The when is an expression, so adding a FilterType value without
        // a branch fails to compile.
        val startDate = when (dashboardViewModel.filterType.value) {
            FilterType.AllTime -> null
            FilterType.OneWeek, FilterType.OneMonth -> Date(dashboardViewModel.filterType.value.timeRange.value)
        }
        // The end date is taken after the start date, so for the bounded filters the end is never
        // earlier than the moment this method runs.
        val endDate = when (dashboardViewModel.filterType.value) {
            FilterType.AllTime -> null
            FilterType.OneWeek, FilterType.OneMonth -> Date()
        }
        navigate(
            AppRoutes.chartRoute(
                startDate,
                endDate,
                "BloodPressure"
            )
        )
    }

}
