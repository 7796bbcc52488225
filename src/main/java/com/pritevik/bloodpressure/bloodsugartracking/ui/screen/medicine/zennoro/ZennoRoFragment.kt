/*
 * Hosts the add/edit prescription screen as Compose content bound to a ViewModel shared across the
 * nav_add_edit_prescription graph, so the draft survives moving between screens in that graph.
 * User actions from ZennoRoScreenContent either call the ViewModel directly or raise one of three
 * remembered flags that show a confirmation dialog or sheet. Two AutoDismissStatusDialogs watch
 * the ViewModel's save and active status flows and navigate away on success. Lifecycle callbacks
 * handle ads and analytics and validate the edit-mode arguments before the user interacts.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.zennoro

import zennoro.component.AutoDismissStatusDialog
import zennoro.component.DeletePrescriptionConfirmDialog
import zennoro.component.EditSaveConfirmDialog
import alarm.MedicineAlarmManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.navOptions
import app.ads.AdsProvider
import app.monitor.AppSettingsState
import app.navigation2.navigateWithExtras
import app.navigation2.navigateUp
import app.navigation2.showAdForDestination
import app.navigation2.showInterstitialAd as showInterstitialAdForDestination
import app.prescription.ZennoRoScreenContent
import app.prescription.ZennoRoViewModel
import app.util.EventLogger
import bottomsheet.showAddExitConfirmBottomSheet
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import javax.inject.Inject
import search.LocalSearchState
import search.SearchStateValue

@AndroidEntryPoint
class ZennoRoFragment : ZennoRoHiltFragment() {

    /**
     * Used after every save path to reschedule alarms starting from today's date.
     */
    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager

    // Scoped to the back stack entry of the add/edit prescription navigation graph
    private val prescriptionViewModel: ZennoRoViewModel by hiltNavGraphViewModels(R.id.nav_add_edit_prescription)

    /**
     * Held as Compose state so setting it recomposes the screen with useAltAd; onResume also reads
     * it to decide whether the primary native ad is loaded.
     */
    private var dialogVisible by mutableStateOf(false)

    @Composable
    override fun Content() {
        // Each flag drives exactly one dialog or sheet below; remember keeps them across
        // recompositions but not across fragment recreation.
        val deleteConfirmDialog = remember { mutableStateOf(false) }
        val saveConfirmDialog = remember { mutableStateOf(false) }
        val editSheetConfirmVisible = remember { mutableStateOf(false) }
        ZennoRoScreenContent(
            isEdit = prescriptionViewModel.editMode,
            timeState = prescriptionViewModel.draft,
            onSave = {
                if (prescriptionViewModel.editMode) {
                    // Editing defers the save to EditSaveConfirmDialog, yet the alarm rescheduling
                    // below runs on this click in both modes.
                    saveConfirmDialog.value = true
                } else {
                    // Adding a new prescription saves immediately with no confirmation step.
                    AppSettingsState.onLaunch()
                    prescriptionViewModel.save()
                }
                val today = LocalDate.now()
                medicineAlarmManager.scheduleFullHistoryAlarm(today)
            },
            onDatePickerToggle = { isActive ->
                if (isActive) {
                    EventLogger.logEvent("edit_medicine_scr_active_click")
                } else {
                    EventLogger.logEvent("edit_medicine_scr_inactive_click")
                }
                prescriptionViewModel.onActiveChange(isActive)
            },
            onDelete = {
                EventLogger.logEvent("edit_medicine_scr_delete_click")
                deleteConfirmDialog.value = true
            },
            onBackClick = {
                if (!settingsRepository.addMedicineExitConfirmBottomSheetShown) {
                    // The exit sheet appears only on the first back press ever, because the flag
                    // is persisted in settingsRepository; every later back press goes straight to
                    // the interstitial-ad exit.
                    editSheetConfirmVisible.value = true
                    settingsRepository.addMedicineExitConfirmBottomSheetShown = true
                } else {
                    showInterstitialAdForDestination()
                }
            },
            useAltAd = dialogVisible,
            onPrescriptionAction = { dialogVisible = true })

        // Reports the save outcome; on success navigateToPicker replaces the whole add/edit flow
        // with the medicine screen.
        AutoDismissStatusDialog(
            status = prescriptionViewModel.saveStatusState.collectAsState().value,
            processingText = stringResource(id = R.string.str_health_tracker_alert),
            successText = stringResource(id = R.string.str_success_msg_prescription_save),
            failureText = stringResource(R.string.ok),
            onSuccess = { navigateToPicker() })

        // Confirming does not delete; it passes the dialog's choice to updateActive, and the
        // result arrives through activeStatusState below.
        DeletePrescriptionConfirmDialog(
            showDialog = deleteConfirmDialog.value,
            onDismissRequest = { deleteConfirmDialog.value = false },
            onConfirm = { askForReminder ->
                deleteConfirmDialog.value = false
                prescriptionViewModel.updateActive(askForReminder)
            })

        // On success this leaves with a plain navigateUp, unlike the save dialog, which clears the
        // add/edit graph.
        AutoDismissStatusDialog(
            status = prescriptionViewModel.activeStatusState.collectAsState().value,
            processingText = stringResource(id = R.string.prescription_updated),
            successText = stringResource(id = R.string.this_prescription_updated_as_inactive),
            failureText = stringResource(R.string.prescription_updated_ok),
            onSuccess = { navigateUp() })

        // Edit-mode counterpart of the direct save, forwarding the dialog's reminder choice to
        // save.
        EditSaveConfirmDialog(
            showDialog = saveConfirmDialog.value,
            onDismissRequest = { saveConfirmDialog.value = false },
            onConfirm = { askForReminder ->
                saveConfirmDialog.value = false
                prescriptionViewModel.save(askForReminder)
            })
        // Saving from the exit sheet requires a valid draft; an invalid one shows a toast and
        // stays on screen, and the sheet closes in both cases.
        showAddExitConfirmBottomSheet(visible = editSheetConfirmVisible.value, onDismissRequest = {
        editSheetConfirmVisible.value = false
    }, onSaveClick = {
        if (prescriptionViewModel.draft.isValid) {
            prescriptionViewModel.save()
            AppSettingsState.onLaunch()
            val today = LocalDate.now()
            medicineAlarmManager.scheduleFullHistoryAlarm(today)
            showInterstitialAdForDestination()
        } else {
            showToastRes(R.string.prescription_invalid)
        }
        editSheetConfirmVisible.value = false
    }, onExitClick = {
        editSheetConfirmVisible.value = false
        showInterstitialAdForDestination()
    })
    }

    /**
     * Lets descendant composables reach the ViewModel's search function and results through
     * LocalSearchState without passing them as parameters.
     */
    @Composable
    override fun provideCompositionLocals(): List<ProvidedValue<*>> {
        return listOf(
            LocalSearchState.provides(
                SearchStateValue(
                    onSearch = prescriptionViewModel::search,
                    state = prescriptionViewModel.searchResultsState.collectAsState())
            )
        )
    }

    private fun navigateToPicker() {
        // The saved form leaves the back stack, so back from the medicine screen goes where the
        // user came from.
        navigateWithExtras(NavActions.medicine(), navOptions {
            popUpTo(R.id.nav_add_edit_prescription) { inclusive = true }
            // Prevents stacking a second medicine destination if one is already on top.
            launchSingleTop = true
        })
    }

    override fun onResume() {
        super.onResume()
        showAdForDestination()
        AdsProvider.bannerAll.show(requireActivity())
        // The primary native ad is loaded only while dialogVisible is false, while the alternate
        // ad is always loaded, matching the useAltAd switch passed to the content.
        if (!dialogVisible) {
            AdsProvider.nativeAdd.loadAds(App.instance)
        }
        AdsProvider.nativeAddAlter.loadAds(App.instance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppSettingsState.setAdShown(true)
        AppSettingsState.activateTrialIfEligible()
        // Missing arguments or a missing editMode key count as add mode here.
        if (arguments?.getBoolean("editMode") == true) {
            EventLogger.logEvent("edit_medicine_scr")
            // Edit mode needs a non-zero prescriptionId; an absent id also reads as 0, so both
            // cases log and leave the screen.
            if ((arguments?.getLong("prescriptionId") ?: 0L) == 0L) {
                Log.e(logTag, "onViewCreated: invalid prescriptionId")
                navigateUp()
            }
        } else {
            EventLogger.logEvent("add_medicine_scr")
        }
    }
}
