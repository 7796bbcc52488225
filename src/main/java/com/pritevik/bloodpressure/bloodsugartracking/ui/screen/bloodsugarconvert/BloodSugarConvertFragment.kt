/*
 * Shows the sugar conversion screen from the fragment-scoped view model's UI state and turns its
 * two callbacks into navigation: one to a result route carrying the entered reading, one to the
 * sugar log route. The consent prompt is requested each time the fragment starts.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugarconvert

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import registry.AppRegistry
import sugarconvert.SugarConvertScreen
import sugarconvert.SugarConvertViewModel
import navigation.Navigator
import destinations.NavigationDestinations

class BloodSugarConvertFragment : ComposeFragment() {

    private val viewModel: SugarConvertViewModel by viewModels()

    @Composable
    override fun Content() {
        val state = viewModel.uiState()
        SugarConvertScreen(
            state = state,
            onContinueToResult = {
                val latestUiState = viewModel.uiState()
                Navigator.navigate(
                    this,
                    NavigationDestinations.resultRoute(
                        value = latestUiState.value(),
                        unit = latestUiState.unit(),
                        mealType = latestUiState.mealType().name,
                        timestampMillis = latestUiState.date()
                    )
                )
            },
            onNavigateToLog = {
                Navigator.navigate(
                    this,
                    NavigationDestinations.sugarRoute(
                        value = viewModel.uiState().value(),
                        prefillMeasurement = true
                    )
                )
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including returns from the background, not just the first time
        // the fragment is shown.
        AppRegistry.consentManager().show(requireActivity())
    }
}
