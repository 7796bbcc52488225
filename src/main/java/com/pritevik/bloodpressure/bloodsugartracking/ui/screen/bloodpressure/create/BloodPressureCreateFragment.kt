/*
 * Hosts the Compose form for adding or editing a blood pressure entry, together with a delete
 * confirmation dialog and an exit bottom sheet. Their visibility flags live in remembered state
 * inside Content. Both save paths go through the view model, and once it hands back the saved id
 * they either navigate up when editing, or call AppSettingsState.onLaunch and open the result
 * screen for that id. Back presses show the exit sheet only the first time, which is tracked in
 * settings; after that they go through the interstitial navigator. Resume picks a banner and
 * preloads native ads.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.create

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.bloodpressure.create.BloodPressureCreateInteraction
import app.bloodpressure.create.BloodPressureCreateViewModel
import app.bloodpressure.create.bloodPressureCreateScreen
import app.monitor.AppSettingsState
import core.R
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.ui.dialog2.BasicConfirmDialog as basicConfirmDialog
import app.util.EventLogger
import bottomsheet.showAddExitConfirmBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.application.App

class BloodPressureCreateFragment : BloodPressureCreateFragmentBase() {

    private val viewModel: BloodPressureCreateViewModel by viewModels()
    /**
     * Fragment-level Compose state, so it survives recompositions of Content. An item click sets
     * it to true, after which the screen is told to use the alternative ad and onResume stops
     * loading the regular native ad.
     */
    private var dialogShown by mutableStateOf(false)

    @Composable
    override fun Content() {
        // Both flags are remembered by the composition, so they start as false again if Content
        // leaves and re-enters composition.
        val showExitSheet = remember { mutableStateOf(false) }
        val showConfirmDialog = remember { mutableStateOf(false) }

        bloodPressureCreateScreen(
            state = viewModel.formState,
            interaction = BloodPressureCreateInteraction(
                onBackClick = { onBackClick(showExitSheet) },
                onSaveClick = { onSaveClick() },
                onDeleteClick = { showConfirmDialog.value = true }
            ),
            showSaveButton = !viewModel.isEditing,
            alternativeAd = dialogShown,
            onItemClick = { dialogShown = true }
        )

        basicConfirmDialog(
            visible = showConfirmDialog.value,
            title = stringResource(R.string.delete_title),
            message = stringResource(R.string.delete_message),
            confirmText = stringResource(R.string.delete),
            onDismissRequest = { showConfirmDialog.value = false },
            onDismiss = { showConfirmDialog.value = false },
            onConfirm = { onConfirmSave(showConfirmDialog) }
        )
        showAddExitConfirmBottomSheet(
            visible = showExitSheet.value,
            onDismissRequest = { showExitSheet.value = false },
            onSaveClick = { onSaveRequested() },
            onExitClick = {
                showExitSheet.value = false
                InterstitialNavigator.showInterstitialAd(this)
            }
        )
    }

    /**
     * Logs the click, then saves. The callback receives the stored id: when editing it only
     * navigates up; for a new entry it calls onLaunch and then opens the result screen with that
     * id.
     */
    private fun onSaveClick() {
        EventLogger.logEvent("add_pressure_scr_save_click")
        viewModel.saveBloodPressure { id ->
            if (viewModel.isEditing) FragmentNavigation.navigateUp(this)
            else {
                AppSettingsState.onLaunch()
                FragmentNavigation.navigate(
                    this,
                    BloodPressureCreateActions.toBloodPressureResult(id)
                )
            }
        }
    }

    /**
     * Same save flow as onSaveClick but without the click event, used by the exit sheet's save
     * action.
     */
    private fun onSaveRequested() {
        viewModel.saveBloodPressure { id ->
            if (viewModel.isEditing) FragmentNavigation.navigateUp(this)
            else {
                AppSettingsState.onLaunch()
                FragmentNavigation.navigate(
                    this,
                    BloodPressureCreateActions.toBloodPressureResult(id)
                )
            }
        }
    }

    /**
     * Deletes first and hides the dialog, then pops the back stack toward R.id.popTarget, so the
     * screen is closed after the entry is removed.
     */
    private fun onConfirmSave(showConfirmDialog: MutableState<Boolean>) {
        viewModel.deleteBloodPressure()
        showConfirmDialog.value = false
        FragmentNavigation.popBackStack(this, R.id.popTarget, true)
    }

    private fun onBackClick(showExitSheet: MutableState<Boolean>) {
        EventLogger.logEvent("add_pressure_scr_back_click")
        // The flag is stored as soon as the sheet appears, so any later back press skips it even
        // if the user dismissed it without choosing.
        if (!settingsRepository.addPressureExitConfirmBottomSheetShown) {
            showExitSheet.value = true
            settingsRepository.addPressureExitConfirmBottomSheetShown = true
        } else {
            InterstitialNavigator.showInterstitialAd(this)
        }
    }

    override fun onScreenView() {
        AdsProvider.nativeResult.loadAds(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        InterstitialNavigator.showAdForDestination(this)
        // The ad config decides between the collapsible add-screen banner and the shared banner;
        // exactly one of them is shown on each resume.
        if (AdsProvider.adConfig.collapBannerAdd) {
            AdsProvider.bannerCollapAdd.show(requireActivity())
        } else {
            AdsProvider.bannerAll.show(requireActivity())
        }

        // Once dialogShown is true the regular native ad is no longer loaded, while the
        // alternative one is loaded on every resume, both through the application instance.
        if (!dialogShown) {
            AdsProvider.nativeAdd.loadAds(App.instance)
        }

        AdsProvider.nativeAddAlter.loadAds(App.instance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("add_pressure_scr")
    }
}
