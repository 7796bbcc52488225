/*
 * Lets the user pick a blood sugar unit: each unit chosen in UnitSettingsScreen goes straight to
 * the view model's selectUnit. The lifecycle hooks show the banner and log a screen event.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting

import app.ads.AdsProvider
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import dagger.hilt.android.AndroidEntryPoint
import app.settings.UnitSettingsScreen
import app.settings.UnitSettingsViewModel
import app.util.EventLogger

@AndroidEntryPoint
class UnitSettingsFragment : UnitSettingsFragmentBase() {

    private val viewModel: UnitSettingsViewModel by viewModels()

    private fun handleUnitChange(unit: BloodSugarUnit) {
        viewModel.selectUnit(unit)
    }

    @Composable
    override fun Content() {
        UnitSettingsScreen { unit -> handleUnitChange(unit) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just on creation, so the banner is shown again after the
        // user returns from another screen or app.
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("unit_settings_scr")
    }
}
