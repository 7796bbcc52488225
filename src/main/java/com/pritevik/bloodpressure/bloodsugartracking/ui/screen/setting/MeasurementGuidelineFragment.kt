/*
 * Lets the user pick a blood pressure guideline from settings. The choice is stored through a
 * fragment-scoped GuidelineViewModel, a toast confirms it, and the fragment navigates up. A screen
 * event is logged once the view is created, and a preloader is loaded with the activity each time
 * the fragment starts.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import registry.AppRegistry
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline as BloodPressureMeasurementSystem
import analytics.Analytics
import guideline.GuidelineScreens
import guideline.GuidelineViewModel
import navigator.Navigator

class MeasurementGuidelineFragment : SettingsBaseFragment() {
    private val viewModel by viewModels<GuidelineViewModel>()

    @Composable
    override fun Content() {
        val selectedSystem by viewModel.selectedSystem.collectAsState()
        GuidelineScreens(
            selected = selectedSystem,
            onSelect = { system ->
                onSystemSelected(system)
            }
        )
    }

    private fun onSystemSelected(
        system: BloodPressureMeasurementSystem
    ) {
        // The system is saved and the toast is built with requireContext() before navigateUp,
        // while the fragment is still attached.
        viewModel.setSystem(system)
        Toast.makeText(requireContext(), requireContext().getString(R.string.measurement_system_changed), Toast.LENGTH_SHORT)
            .show()
        Navigator.navigateUp(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent(
            name = "guideline_settings_scr",
        )
    }

    override fun onStart() {
        super.onStart()
        // Called on every onStart, so returning to this screen triggers the load again.
        val consentManager = AppRegistry.guidelinePreloader()
        consentManager.load(requireActivity())
    }
}
