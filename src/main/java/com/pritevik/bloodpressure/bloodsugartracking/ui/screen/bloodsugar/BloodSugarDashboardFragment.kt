/*
 * Shows the blood sugar dashboard as a Compose screen, combining filtered insight records from a
 * view model scoped to this fragment with the latest records from a view model shared with the
 * activity. The time filter is set from the navigation arguments when the fragment attaches,
 * before its view is created. Each start registers the screen, shows consent and applies stored
 * settings.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar

import analytics.HomeScreenAnalytics
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightTimeFilter
import dashboard.BloodSugarDashboardArgs
import dashboard.BloodSugarDashboardScreen
import destinations.NavigationDestinations
import insight.InsightViewModel
import navigation.FragmentNavigation
import navigation.Navigator
import records.BloodSugarViewModel
import registry.AppRegistry

class BloodSugarDashboardFragment : BaseComposeFragment() {

    // Shared with the hosting activity
    private val viewModel: BloodSugarViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its time filter and insight records last only as long as this
     * fragment does.
     */
    private val insightViewModel: InsightViewModel by viewModels()

    private val navArgs: BloodSugarDashboardArgs by navArgs()

    @Composable
    override fun Content() {
        // Back presses take the same navigate-up path as onNavigateUp below.
        BackHandler { FragmentNavigation.navigateUp(this@BloodSugarDashboardFragment) }
        val insightRecords by insightViewModel.insightRecords().collectAsState()
        val filter = insightViewModel.timeFilter()
        // The reminder below depends only on whether this shared list is empty, not on the
        // filtered insight records.
        val latestRecords by viewModel.records().collectAsState()
        BloodSugarDashboardScreen(
            records = insightRecords,
            onFilterChange = insightViewModel::onBloodSugarFilterChange,
            showLatestReminder = latestRecords.isEmpty(),
            filter = filter,
            onClickInsights = {
                HomeScreenAnalytics.trackInsightsOpened()
                Navigator.navigate(this, InsightsNavigation.destination())
            },
            onClickSettings = {
                Navigator.navigate(this, NavigationDestinations.Settings.destination())
            },
            onNavigateUp = { FragmentNavigation.navigateUp(this) }
        )
    }

    override fun onAttach(context: Context) {
        // Each reattach sets the filter from the navigation argument again.
        super.onAttach(context)
        // Initial time filter comes from the navigation arguments
        insightViewModel.updateTimeFilter(SugarInsightTimeFilter.findByName(navArgs.filterName()))
    }

    override fun onStart() {
        // Runs on every return to the foreground, so the three calls below repeat each time.
        super.onStart()
        FragmentNavigation.registerScreen(this)
        AppRegistry.consentManager().showConsent(requireActivity())
        AppRegistry.settingsStore().applyTo(requireActivity())
    }
}
