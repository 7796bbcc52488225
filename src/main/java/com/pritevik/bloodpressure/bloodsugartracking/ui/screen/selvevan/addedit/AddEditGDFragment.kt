/*
 * Lets the user add or edit a record on a Compose screen, saving through SelveVanViewModel and
 * then either going up or opening the result screen. Two flags drive visibility. A remembered
 * state controls the exit-confirmation sheet, and a fragment field is passed to the screen as its
 * dialog flag and also gates one native ad in onResume. Save from the screen and save from the
 * sheet branch the same way on recordId.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.addedit

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.dalvirel.AddEditGDInteraction
import app.dalvirel.AddEditGDScreen
import app.dalvirel.SelveVanViewModel
import app.monitor.AppSettingsState
import app.navigation.actions.ActionIds
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.ui.base.BaseComposeFragment
import app.util.EventLogger
import bottomsheet.showAddExitConfirmBottomSheet

class AddEditGDFragment : BaseComposeFragment() {

    private val viewModel: SelveVanViewModel by viewModels()
    /**
     * Held on the fragment rather than remembered; once set true, onResume stops loading
     * nativeAdd.
     */
    private val dialogVisible = mutableStateOf(false)

    @Composable
    override fun Content() {
        // Remembered state, so it is lost when this composable leaves composition.
        val isDialogVisible = remember { mutableStateOf(false) }

        // Remembered so the interaction object is built once per composition, not on every
        // recomposition.
        val interaction = remember {
            AddEditGDInteraction(
                onBackClick = { onCloseRequested(isDialogVisible) },
                onSaveClick = { onSaveClick() },
                onDeleteClick = { onBackPressed() }
            )
        }

        AddEditGDScreen(
            state = viewModel.state,
            interaction = interaction,
            isEdit = viewModel.isEditing,
            dailogVisible = dialogVisible.value,
            onDismissDialog = { dialogVisible.value = true }
        )

        showAddExitConfirmBottomSheet(
            visible = readDialogValue(isDialogVisible),
            onDismissRequest = { closeConfirmDialog(isDialogVisible) },
            onSaveClick = { observeEntry() },
            onExitClick = { onCancelConfirmed(isDialogVisible) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("add_gd_scr")
    }

    override fun onResume() {
        super.onResume()
        // The config flag picks which banner shows; nativeAddAlter loads on every resume
        // regardless of the dialog flag.
        if (AdsProvider.adConfig.collapBannerAdd) {
            AdsProvider.bannerCollapAdd.show(requireActivity())
        } else {
            AdsProvider.bannerAll.show(requireActivity())
        }
        if (!dialogVisible.value) {
            AdsProvider.nativeAdd.loadAds(requireActivity())
        }
        AdsProvider.nativeAddAlter.loadAds(requireActivity())
    }

    // The exit confirmation is shown only once; after that the screen is left directly.
    private fun onCloseRequested(isDialogVisible: MutableState<Boolean>) {
        // The settings flag is set in the same step the sheet opens, so a second back press skips
        // the sheet.
        if (!settingsRepository.addGDExitConfirmBottomSheetShown) {
            writeDialogValue(isDialogVisible, true)
            settingsRepository.addGDExitConfirmBottomSheetShown = true
        } else {
            InterstitialNavigator.showInterstitialAd(this)
        }
    }

    private fun observeEntry() {
        // The callback receives the saved id. With a nonzero recordId the screen goes up;
        // otherwise the new id, e.g. 42, becomes the "id" argument of the result action.
        viewModel.saveRecord {
            if (viewModel.recordId != 0L) {
                FragmentNavigation.navigateUp(this)
            } else {
                AppSettingsState.onLaunch()
                FragmentNavigation.navigate(this, AddEditGDActions.createAction(it))
            }
        }
    }

    private fun onSaveClick() {
        EventLogger.logEvent("add_gd_scr_save_click")
        // Same branching as observeEntry, preceded by a save-click event.
        viewModel.saveRecord {
            if (viewModel.recordId != 0L) {
                FragmentNavigation.navigateUp(this)
            } else {
                AppSettingsState.onLaunch()
                FragmentNavigation.navigate(this, AddEditGDActions.createAction(it))
            }
        }
    }

    private fun onCancelConfirmed(isDialogVisible: MutableState<Boolean>) {
        // Hides the sheet first, then leaves the same way a repeat back press does.
        writeDialogValue(isDialogVisible, false)
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun closeConfirmDialog(isDialogVisible: MutableState<Boolean>) {
        writeDialogValue(isDialogVisible, false)
    }

    private fun readDialogValue(isDialogVisible: MutableState<Boolean>): Boolean {
        return isDialogVisible.value
    }

    private fun writeDialogValue(isDialogVisible: MutableState<Boolean>, value: Boolean) {
        isDialogVisible.value = value
    }

    private fun onBackPressed() {
        // Navigation waits for the view model's delayed run.
        viewModel.runAfterDelay {
            navigateBack()
        }
    }

    private fun navigateBack() {
        // With inclusive true, the GD_HOME entry itself is popped too.
        FragmentNavigation.popBackStack(this, ActionIds.GD_HOME, true)
    }
}
