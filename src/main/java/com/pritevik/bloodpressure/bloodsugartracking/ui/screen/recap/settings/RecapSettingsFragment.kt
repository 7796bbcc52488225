/*
 * Shows the recap settings screen, where each toggle updates the view model's selection. The back
 * action either logs, saves and navigates up, or opens an empty-recap dialog when the collected
 * state says it cannot be saved. The fragment also starts a native ad load on each resume and logs
 * a screen event once its view is created.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.settings

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.navigation2.FragmentNavigation
import app.ui.window.ActivityUtils
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import dagger.hilt.android.AndroidEntryPoint
import recap.component.RecapEmptyDialog
import recap.settings.ui.RecapSettingsViewModel
import recap.settings.ui.RecapSettingScreen

@AndroidEntryPoint
class RecapSettingsFragment : RecapSettingsFragmentBase() {
    /**
     * Backed by mutableStateOf so the back callback and the dialog's dismiss callback both trigger
     * recomposition. It is plain fragment state, so a recreated fragment starts with the dialog
     * hidden.
     */
    private var dialogVisible by mutableStateOf(false)
    private val viewModel: RecapSettingsViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        AdsProvider.nativeOpen.loadAds(App.instance)
    }

    @Composable
    override fun Content() {
        val states by viewModel.state.collectAsState()
        RecapSettingScreen(states,
            onToggle = { type, isEnabled -> viewModel.updateRecapType(type, isEnabled) },
            onBack = {
                if (states.canSave()) {
                    // The click event is logged only on the save path, never when the dialog is
                    // shown instead.
                    EventLogger.logEvent("recap_settings_scr_save_click")
                    viewModel.save()
                    FragmentNavigation.navigateUp(this)
                } else {
                    // Nothing selected: show the empty-recap dialog instead of saving
                    dialogVisible = true
                }
            })
        // The dialog receives the current visibility and a dismiss callback that resets it to
        // hidden.
        RecapEmptyDialog(dialogVisible, { dialogVisible = false })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityUtils.setLightStatusBars(this, true)
        EventLogger.logEvent("recap_settings_scr")
    }
}
