/*
 * Hosts the blood pressure history screen in a fragment: view model state flows into the
 * composable, and its add and item callbacks become navigation actions, with the tapped
 * measurement id passed to the detail destination.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.AppRegistry
import navigation.navigateTo
import pressurehistory.BloodPressureFullHistoryViewModel
import pressurehistory.BloodPressureHistoryScreen

class BloodPressureFullHistoryFragment : BaseComposeFragment() {

    private val viewModel: BloodPressureFullHistoryViewModel by viewModels()

    @Composable
    override fun Content() {
        super.Content()
        // Reading both states here means a change in either makes Content recompose and redraw the
        // screen with the new values.
        val measurementSystem = viewModel.measurementSystem().collectAsState().value
        val medicineRecords = viewModel.medicineRecords().collectAsState().value
        BloodPressureHistoryScreen(
            measurementSystem = measurementSystem,
            medicineRecordList = medicineRecords,
            onClickAddAMeasurement = {
                navigateTo(
                    this,
                    BloodPressureFullHistoryFragmentDirections.actionOpenNewMeasurement(),
                )
            },
            onClickMeasurement = { id: Long ->
                navigateTo(
                    this,
                    BloodPressureFullHistoryFragmentDirections.actionOpenMeasurementDetail(id),
                )
            },
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this fragment starts the consent manager again
        // with the hosting activity.
        AppRegistry.consentManager().start(requireActivity())
    }
}
