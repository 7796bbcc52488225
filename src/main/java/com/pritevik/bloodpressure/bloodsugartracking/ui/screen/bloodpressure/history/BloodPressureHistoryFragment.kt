/*
 * Shows the blood pressure history screen in Compose from the view model's state flow. Adding
 * opens the range directions with default bounds, and tapping a record opens the period directions
 * keyed by that record's uid. A banner ad is shown each time the fragment resumes.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.history

import app.ads.AdsProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.navigation2.FragmentNavigation
import app.ui.bloodpressure.BloodPressureFullHistoryContent
import app.ui.bloodpressure.BloodPressureHistoryViewModel

/**
 * Фрагмент для отображения истории записей давления.
 */
class BloodPressureHistoryFragment : BloodPressureHistoryFragmentBase() {
    private val viewModel: BloodPressureHistoryViewModel by viewModels()

    @Composable
    override fun Content() {
        // Collecting here recomposes the list whenever the view model emits a new state.
        val state by viewModel.state.collectAsState()

        BloodPressureFullHistoryContent(
            list = state,
            onAddClick = {
                FragmentNavigation.navigate(
                    this@BloodPressureHistoryFragment,
                    RangeFactories.ofRange(),
                )
            },
            onItemClick = { record ->
                FragmentNavigation.navigate(
                    this@BloodPressureHistoryFragment,
                    RangeFactories.ofPeriod(record.uid),
                )
            },
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the banner is shown again after returning from the add or
        // edit screens.
        AdsProvider.bannerAll.show(requireActivity())
    }
}
