/*
 * Hosts the Compose screen for entering a new blood sugar reading or editing an existing one,
 * passing the view model's form and the save, delete and back callbacks into showCreateScreen.
 * Saving is requested through the view model, and a LaunchedEffect watching its status navigates
 * to the reading's detail screen once status turns Success. Which back stack entries it clears
 * depends on edit mode and the isFromConvert argument. Delete goes through a confirm dialog, and
 * back shows an exit bottom sheet only once, tracked in settingsRepository. Lifecycle callbacks
 * log the screen event and show or preload ads.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.addsugar

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import app.ads.AdsProvider
import app.monitor.AppSettingsState
import app.navigation.actions.ActionIds
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.ui.dialog2.BasicConfirmDialog as basicConfirmDialog
import app.util.EventLogger
import bottomsheet.showAddExitConfirmBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import addsugar.BloodSugarCreateFragmentArgs
import addsugar.BloodSugarCreateViewModel
import sugarcreate.showCreateScreen

class BloodSugarCreateFragment : BloodSugarCreateFragmentBase() {

    /**
     * Shared by the screen, the delete dialog and the exit sheet, so a save from either path
     * updates the same status that the LaunchedEffect watches.
     */
    private val viewModel: BloodSugarCreateViewModel by viewModels()
    private val args: BloodSugarCreateFragmentArgs by navArgs()
    /**
     * Held as Compose state on the fragment rather than in remember, so onResume can also read it
     * to stop reloading the native ad once the screen has reported one shown.
     */
    private var adShown by mutableStateOf(false)

    @Composable
    override fun Content() {
        var showExitSheet by remember { mutableStateOf(false) }
        val status by viewModel.status.collectAsState()
        var showDeleteDialog by remember { mutableStateOf(false) }

        showCreateScreen(
            bloodSugarData = viewModel.form,
            isEditMode = viewModel.isEditing(),
            onSaveClick = {
                if (!viewModel.isEditing()) AppSettingsState.onLaunch()
                viewModel.saveSugar()
            },
            onDeleteClick = { showDeleteDialog = true },
            onBackPressed = {
                EventLogger.logEvent("add_gluco_scr_back_click")
                // The exit confirmation is shown only the first time back is pressed
                if (!settingsRepository.addSugarExitConfirmBottomSheetShown) {
                    showExitSheet = true
                    // Set at the same time the sheet is shown, so any later back press skips the
                    // sheet and goes straight to the interstitial flow.
                    settingsRepository.addSugarExitConfirmBottomSheetShown = true
                } else {
                    InterstitialNavigator.showInterstitialAd(this)
                }
            },
            adShown = adShown,
            onAdShown = { adShown = true }
        )

        // Keyed on status, so the block reruns each time the value changes; only Success triggers
        // navigation, and other values do nothing.
        LaunchedEffect(status) {
            if (status == Status.Success) {
                if (viewModel.isEditing()) {
                    // Editing: open the detail screen and remove the create destination
                    // inclusively, so back from detail does not return to the form.
                    FragmentNavigation.navigateWithExtras(
                        fragment = this@BloodSugarCreateFragment,
                        NavActions.toSugarDetail(viewModel.form.id),
                        navOptions {
                            popUpTo(ActionIds.sugarCreateDestination) {
                                inclusive = true
                            }
                        }
                    )
                } else {
                    // A new reading from the convert flow clears up to the convert pop-up
                    // destination instead, so the convert screens leave the stack too.
                    if (args.isFromConvert) {
                        FragmentNavigation.navigateWithExtras(
                            fragment = this@BloodSugarCreateFragment,
                            NavActions.toSugarDetail(viewModel.form.id),
                            navOptions {
                                popUpTo(ActionIds.convertSugarPopUpDestination) {
                                    inclusive = true
                                }
                            }
                        )
                    } else {
                        // A plain add first pops to poppedDestination inclusively; any exception
                        // is only printed, and navigation to detail still happens below.
                        try {
                            findNavController().popBackStack(ActionIds.poppedDestination, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        FragmentNavigation.navigateWithExtras(
                            fragment = this@BloodSugarCreateFragment,
                            NavActions.toSugarDetail(viewModel.form.id),
                            navOptions {
                                popUpTo(ActionIds.addSugarPopUpDestination) {
                                    inclusive = true
                                }
                            }
                        )
                    }
                }
            }
        }

        // The first argument drives visibility, and dismissing through either callback only hides
        // the dialog.
        basicConfirmDialog(
            showDeleteDialog,
            onDismissRequest = { showDeleteDialog = false },
            title = stringResource(ResourceIds.deleteDialogTitle),
            message = stringResource(ResourceIds.deleteDialogMessage),
            confirmText = stringResource(ResourceIds.deleteDialogConfirm),
            onDismiss = { showDeleteDialog = false },
            onConfirm = {
                viewModel.deleteSugar()
                showDeleteDialog = false
                FragmentNavigation.popBackStack(
                    fragment = this,
                    destinationId = ActionIds.sugarCreateDestination,
                    inclusive = true
                )
            }
        )

        // Save from the sheet follows the same path as the main save button, so a Success status
        // still navigates through the LaunchedEffect.
        showAddExitConfirmBottomSheet(
            visible = showExitSheet,
            onDismissRequest = { showExitSheet = false },
            onSaveClick = {
                if (!viewModel.isEditing()) AppSettingsState.onLaunch()
                viewModel.saveSugar()
            },
            onExitClick = {
                showExitSheet = false
                InterstitialNavigator.showInterstitialAd(this)
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // The ad config picks one banner type on each resume: either the collapsible banner or the
        // general banner.
        if (AdsProvider.getAdConfig().collapBannerAdd) {
            AdsProvider.getBannerCollapAdd().show(requireActivity())
        } else {
            AdsProvider.getBannerAll().show(requireActivity())
        }

        // The native ad is reloaded on every resume until the screen reports it shown through
        // onAdShown.
        if (!adShown) {
            AdsProvider.getNativeAdd().loadAds(App.getInstance())
        }

        AdsProvider.getNativeAddAlter().loadAds(
            App.getInstance()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event name depends on edit mode, so add and edit visits are logged separately.
        if (viewModel.isEditing()) {
            EventLogger.logEvent("edit_gluco_scr")
        } else {
            EventLogger.logEvent("add_gluco_scr")
        }

        InterstitialNavigator.showAdForDestination(this)

        AdsProvider.getNativeResult().loadAds(App.getInstance())
        AdsProvider.getNativeAddAlter().loadAds(
            App.getInstance()
        )
    }
}
