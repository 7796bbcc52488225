/*
 * Lets the user pick a blood pressure guideline, reading the current choice from a fragment-scoped
 * settings view model and writing the selection back to it. A pick updates the view model,
 * confirms with a short toast and returns to the previous screen. The screen also logs a view
 * event once its view exists and shows a banner ad on each resume.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.util.logEvent
import app.navigation2.FragmentNavigation.navigateUp
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.settings.BloodPressureSettingsViewModel
import app.settings.MeasurementGuidelineContent as renderMeasurementGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline

class BPGuidelineFragment : BPGuidelineFragmentBase() {

    private val viewModel: BloodPressureSettingsViewModel by viewModels()

    @Composable
    override fun Content() {
        // Collecting as state recomposes the list whenever the view model's guideline value
        // changes.
        val bpGuideline = viewModel.guideline.collectAsState().value
        renderMeasurementGuideline(
            bpGuideline,
            onGuidelineSelected = { onGuidelineSelected(it) }
        )
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("guideline_settings_scr")
    }

    private fun onGuidelineSelected(guideline: BloodPressureGuideline) {
        viewModel.updateGuideline(guideline)
        Toast.makeText(
            /* context = */ requireContext(),
            /* text = */ requireContext().getString(R.string.guideline_updated),
            /* duration = */ Toast.LENGTH_SHORT,
        ).show()
        // The toast calls requireContext before this navigation, while the fragment is still
        // attached.
        navigateUp(this)
    }
}
