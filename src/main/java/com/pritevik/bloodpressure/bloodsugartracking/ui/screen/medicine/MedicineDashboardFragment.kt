/*
 * Shows the medicine dashboard as a Compose screen driven by the view model's state. Time filter
 * choices go to the view model, while the add and today actions navigate to other screens. On each
 * start, two loaders from the registry run against the host activity.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine

import analytics.HomeScreenAnalytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import composables.MedicineDashboardScreen
import dashboard.MedicineDashboardViewModel
import java.util.Date
import navigation.navigateSafely
import registry.AppRegistry

class MedicineDashboardFragment : BaseMedicineDashboardFragment() {

    private val viewModel: MedicineDashboardViewModel by viewModels()

    @Composable
    override fun Content() {
        // Collecting as state makes Content recompose each time uiState emits a new value.
        val uiState = viewModel.uiState.collectAsState().value
        MedicineDashboardScreen(
            state = uiState,
            onTimeFilterChanged = { viewModel.selectTimeFilter(it) },
            onAddMedicineClick = {
                HomeScreenAnalytics.logMedicineAddClick()
                navigateSafely(MedicineDashboardFragmentDirections.toAddMedicine())
            },
            onTodayClick = {
                navigateSafely(MedicineDashboardFragmentDirections.toMedicineLog(date = Date()))
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only on creation, so each return to the screen loads
        // again. requireActivity throws if the fragment is not attached.
        AppRegistry.medicineDashboardLoader().load(requireActivity())
        AppRegistry.medicineDashboardExtraLoader().prepare(requireActivity())
    }
}
