/*
 * Shows one saved blood pressure reading in a Compose screen and routes its actions: edit, delete,
 * back, add another, go home, and open reminders. When the view is created, the record id is read
 * from the arguments and the read view model loads it, and Content renders that view model's
 * state. Dialog visibility comes from two sources: Compose states held as fragment fields (delete
 * confirm, time picker, snackbar), and the rate flag from UserPromptManager. The
 * reminder-suggestion dialog proposes a time taken from the record's creation time, which the time
 * picker can replace. Confirming the suggestion adds a reminder at that hour and minute.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure

import analytics.AnalyticsTracker
import analytics.UserPromptManager
import analytics.logEvent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.navOptions
import bloodpressureread.BloodPressureReadScreen
import bloodpressureread.BloodPressureReadViewModel
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.BloodSugarApplication
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import dialogs.ConfirmDialog
import dialogs.RateAppDialog
import dialogs.ReminderSuggestionDialog
import dialogs.ReminderTimePickerDialog
import feedback.FeedbackSender
import fragmentext.applyWindowSettings
import fragmentext.navigateBack
import fragmentext.navigateSafe
import fragmentext.navigateWithOptions
import fragmentext.popBackStackSafe
import navgraph.NavGraphDirections
import registry.AppRegistry
import sharedviewmodel.BloodSugarViewModel
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow

class BloodPressureReadFragment : BaseComposeFragment() {

    private val viewModel: BloodSugarViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so each visit to the screen gets its own loaded record state.
     */
    private val readViewModel: BloodPressureReadViewModel by viewModels()
    /**
     * Stays 0 until loadBloodPressure runs, and is passed as-is to the edit destination.
     */
    private var bloodPressureId: Long = 0L

    @Composable
    override fun Content() {
        val bloodPressureState = readViewModel.state.collectAsState().value
        val showRateDialog by UserPromptManager.rateDialogState().collectAsState()
        // Seeded from createAt on first composition only. Afterwards only the time picker's
        // confirm callback changes it.
        var initialDateMillis by remember { mutableLongStateOf(bloodPressureState.createAt.time) }
        // Keyed on initialDateMillis, so the hour is recomputed whenever a new time is picked.
        // Calendar.getInstance uses the device's default zone, so millis at 14:30 local give 14
        // here and 30 below.
        val selectedHour by remember(initialDateMillis) {
            mutableIntStateOf(Calendar.getInstance().apply {
                time = Date(initialDateMillis)
            }.get(Calendar.HOUR_OF_DAY))
        }

        val selectedMinute by remember(initialDateMillis) {
            mutableIntStateOf(Calendar.getInstance().apply {
                time = Date(initialDateMillis)
            }.get(Calendar.MINUTE))
        }
        var showReminderSuggestion by remember { mutableStateOf(false) }

        // The reminder suggestion is only offered while the rating dialog is hidden.
        LaunchedEffect(showRateDialog) {
            // Runs again each time showRateDialog changes, so closing the rating dialog can bring
            // the suggestion up.
            showReminderSuggestion = !showRateDialog && UserPromptManager.shouldSuggestReminder()
        }

        BackHandler { navigateBack() }

        BloodPressureReadScreen(
            readViewModel.measurementSystem.collectAsState().value,
            bloodPressureState,
            {
                Log.d(logTag, "onUserClickViewAds: ")
                viewAdsClicked.value = true
            },
            {
                AnalyticsTracker.trackResultEditClick()
                navigateSafe(BloodPressureReadFragmentDirections.actionToEditBloodPressure(bloodPressureId))
            },
            {
                AnalyticsTracker.trackResultDeleteClick()
                // Toggles rather than sets, so a second tap while the dialog is open closes it.
                setDeleteDialogShown(!deleteDialogShown.value)
            },
            {
                AnalyticsTracker.trackResultBackClick()
                navigateBack()
            },
            { navigateToAddBloodPressure() },
            { navigateToHome() },
            {
                logEvent("result_pressure_scr_snack_view_click")
                // Hides the snackbar before leaving; the flag lives in the fragment, so it would
                // still be true on return.
                setSnackBarShown(false)
                navigateSafe(BloodPressureReadFragmentDirections.actionToReminder())
            },
            snackBarShown.value,
            { setSnackBarShown(false) }
        )

        // Confirm deletes the loaded record, resets the dialog flag, then leaves the screen.
        ConfirmDialog(
            deleteDialogShown.value,
            { setDeleteDialogShown(false) },
            stringResource(R.string.delete_record_title),
            stringResource(R.string.delete_record_message),
            stringResource(R.string.delete),
            onCancel = { setDeleteDialogShown(false) },
            onConfirm = {
                readViewModel.delete(bloodPressureState)
                setDeleteDialogShown(false)
                popBackStackSafe()
            }
        )

        RateAppDialog(
            showRateDialog,
            { UserPromptManager.onRateDialogDismissed() },
            { star, content ->
                FeedbackSender.sendFeedback(this, star, content)
                UserPromptManager.onRateSubmitted()
            }
        )

        ReminderSuggestionDialog(
            showReminderSuggestion,
            initialDateMillis,
            stringResource(R.string.reminder_suggestion_title),
            {
                UserPromptManager.onReminderSuggestionDismissed()
                // Also cleared locally, because the local flag is otherwise recomputed only when
                // showRateDialog changes.
                showReminderSuggestion = false
            },
            {
                logEvent("result_pressure_scr_dialog_time_click")
                // The picked time flows back through initialDateMillis into selectedHour and
                // selectedMinute.
                setTimePickerShown(true)
            },
            { note ->
                logEvent("result_pressure_scr_dialog_set_click")
                setSnackBarShown(true)
                UserPromptManager.onReminderSet()
                // Uses the picker's time if one was confirmed, otherwise the hour and minute of
                // the record's creation time. The snackbar shown above offers a link to the
                // reminder screen.
                readViewModel.addReminder(selectedHour, selectedMinute, note, ReminderType.BloodPressure)
            },
            { logEvent("result_pressure_scr_dialog_close_click") },
            { logEvent("result_pressure_scr_dialog_cancel_click") },
            { logEvent("result_pressure_scr_dialog_note_click") }
        )

        ReminderTimePickerDialog(
            timePickerShown.value,
            { setTimePickerShown(false) },
            selectedHour,
            selectedMinute,
            { hour, minute ->
                setTimePickerShown(false)
                // Keep the record's date and apply the picked time of day.
                val calendar = Calendar.getInstance()
                calendar.time = bloodPressureState.createAt
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                // Only hour and minute change, so the day, seconds and millis come from createAt.
                // A record made at 08:10:37 with 21:45 picked gives 21:45:37 on the same day.
                initialDateMillis = calendar.time.time
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Only when remote config is enabled and its flag is true is the start consent manager
        // shown. Every other case shows the other one, so each onStart shows exactly one.
        if (AppRegistry.remoteConfigRepository.isEnabled()) {
            if (AppRegistry.remoteConfigRepository.flag()) {
                AppRegistry.consentManagerForStart().show(requireActivity())
            } else {
                AppRegistry.consentManagerForOther().show(requireActivity())
            }
        } else {
            AppRegistry.consentManagerForOther().show(requireActivity())
        }
        // Called on every start, including returns from the edit or reminder screens.
        AppRegistry.reviewHelper().trackStart(BloodSugarApplication.get())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackScreenView()
        loadBloodPressure()
        UserPromptManager.onResultScreenShown()
        configureWindow()
    }

    private fun loadBloodPressure() {
        // A missing bundle, a missing key or a value of 0 or less all yield 0; for example, -5
        // becomes 0 and 42 stays 42.
        bloodPressureId = arguments?.takeIf { it.getLong("bloodPressureId") > 0 }?.getLong("bloodPressureId") ?: 0L
        // Called even when the id is 0; what load does with it is up to the view model.
        readViewModel.load(bloodPressureId)
    }

    private fun navigateToHome() {
        AnalyticsTracker.trackResultContinueClick()
        // Pops home and everything above it, then pushes a fresh home, so Back from home cannot
        // return to this reading.
        navigateWithOptions(NavGraphDirections.actionGlobalHome(), navOptions {
            popUpTo(R.id.homeFragment) {
                inclusive = true
            }
        })
    }

    private fun navigateToAddBloodPressure() {
        AnalyticsTracker.trackResultContinueClick()
        navigateSafe(BloodPressureReadFragmentDirections.actionToAddBloodPressure())
    }

    private fun configureWindow() {
        applyWindowSettings()
    }

    /**
     * Plain fields holding Compose state: reads inside Content recompose on change, but the values
     * reset to false if the fragment instance is recreated.
     */
    private val snackBarShown = mutableStateOf(false)

    private fun setDeleteDialogShown(shown: Boolean) {
        deleteDialogShown.value = shown
    }

    private fun setSnackBarShown(shown: Boolean) {
        snackBarShown.value = shown
    }

    private val timePickerShown = mutableStateOf(false)

    private fun setTimePickerShown(shown: Boolean) {
        timePickerShown.value = shown
    }

    /**
     * Written only through setDeleteDialogShown, which both the delete button and the dialog
     * callbacks use.
     */
    private val deleteDialogShown = mutableStateOf(false)

    private val viewAdsClicked = MutableStateFlow(false)
}
