/*
 * Hosts the blood sugar conversion screen. The composable gets the view model's converter plus two
 * callbacks, and each callback reads that same converter when it runs to build a navigation
 * action, either to the estimate result or to the edit screen.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.convert

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.navigation.actions.NavActions
import app.navigation2.FragmentNavigation
import app.sugar.convert.BloodSugarConvertScreen
import app.sugar.convert.BloodSugarConvertViewModel

class BloodSugarConvertFragment : BloodSugarConvertFragmentBase() {
    /**
     * Scoped to this fragment by viewModels(), so both callbacks read the same converter the
     * screen edits.
     */
    private val viewModel: BloodSugarConvertViewModel by viewModels()

    @Composable
    override fun Content() {
        BloodSugarConvertScreen(
            viewModel.converter,
            ::navigateToResult,
            ::navigateToHistory
        )
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.bannerAll.show(requireActivity())
    }

    private fun navigateToResult() {
        // Values are read at click time, so the result screen gets what the converter holds then,
        // with the method passed by its name.
        val converter = viewModel.converter
        FragmentNavigation.navigate(
            this,
            NavActions.estimateBloodSugarResult(
                converter.mgdl,
                converter.isEnabled,
                converter.method.name,
                converter.isVisible
            )
        )
    }

    private fun navigateToHistory() {
        FragmentNavigation.navigate(
            this,
            NavActions.bloodSugarEdit(valueInMgdl = viewModel.converter.mgdl, isFromConvert = true)
        )
    }
}
