/*
 * Shows the full medicine history from the view model's history state and opens the filter or
 * medicine log screen on tap. A registry loader runs against the host activity on each start.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import bloodsugar.BloodSugarViewModel
import composables.MedicineFullHistoryScreen
import navigation.navigateSafely
import registry.AppRegistry

class MedicineFullHistoryFragment : BaseMedicineFullHistoryFragment() {

    private val viewModel: BloodSugarViewModel by viewModels()

    @Composable
    override fun Content() {
        // The base Content is emitted first, ahead of the history screen.
        super.Content()
        val uiState = viewModel.historyState.collectAsState().value

        MedicineFullHistoryScreen(
            state = uiState,
            onFilterClick = { navigateSafely(MedicineFullHistoryFragmentDirections.toFilter()) },
            onDateRangeClick = { navigateSafely(MedicineFullHistoryFragmentDirections.toMedicineLog()) },
        )
    }

    override fun onStart() {
        super.onStart()
        AppRegistry.medicineHistoryLoader()
            .load(requireActivity())
    }
}
