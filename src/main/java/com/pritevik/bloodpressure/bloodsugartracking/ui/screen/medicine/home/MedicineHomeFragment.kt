/*
 * Shows the medicine schedule for three days, with an add button, and asks for the notification
 * and exact-alarm permissions before asking medicineAlarmManager to reload alarms. onViewCreated
 * either forwards to the add-medicine screen or runs checkPermissions, which raises flags in two
 * MutableStateFlows. Content collects those flags and shows one dialog per composition, the
 * notification dialog first, then the exact-alarm one, otherwise the rate dialog. Dialog callbacks
 * clear the flags, may store a suppression setting in settingsRepository, and reload alarms either
 * at once or on the next onResume through onResumeAction.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import actions.MedicineActions
import app.ads.AdsProvider
import alarm.MedicineAlarmManager
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.RequestExactAlarmPermissionDialog
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.RequestNotificationPermissionDialog
import dagger.hilt.android.AndroidEntryPoint
import app.datetime.toDate
import app.ui.dialog2.RateDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDate
import javax.inject.Inject
import locals.LocalMedicineCallbacks
import locals.LocalTodayEpoch
import locals.MedicineCallbacksProvider
import app.medicine.home.MedicineViewModel
import app.medicine.home.MedicineScreenContent
import app.monitor.AppSettingsState
import app.navigation2.FragmentNavigation
import notification.NotificationHelper
import app.util.EventLogger
import app.util.RateAppHelper

@AndroidEntryPoint
class MedicineHomeFragment : MedicineHomeFragmentBase() {

    /**
     * Fragment-scoped view model that supplies the grouped lists, todayEpochDay and the
     * record-update callbacks passed down as composition locals.
     */
    private val viewModel: MedicineViewModel by viewModels()

    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager

    /**
     * Content collects these flags with collectAsState, so setting one to true from
     * checkPermissions recomposes the screen and opens the matching dialog.
     */
    private val showExactAlarmDialog = MutableStateFlow(false)
    private val showNotificationDialog = MutableStateFlow(false)

    /**
     * One-shot action that onResume runs once and then replaces with a no-op;
     * dismissExactAlarmDialog uses it to delay the alarm reload.
     */
    private var onResumeAction: () -> Unit = { }



    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onNotificationPermissionResult(isGranted)
        }


    /**
     * The dialog is hidden whatever the outcome; on a grant the channel is created before
     * triggerReload, so alarms reloaded here have a channel to post to.
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        showNotificationDialog.value = false
        if (isGranted) {
            EventLogger.logEvent("notification_permission_granted")
            NotificationHelper.createNotificationChannel(requireContext())
            medicineAlarmManager.triggerReload()
        }
    }

    @Composable
    override fun Content() {
        val promoViewState = AppSettingsState.getPromoView().collectAsState()

        // Get medicine groups
        val (todayMedicine, tomorrowMedicine, thirdDayMedicine) = viewModel.todayGroups.value
        // todayGroups holds three lists, destructured into today, tomorrow and the third day.
        MedicineScreenContent(
            firstList = todayMedicine,
            secondList = tomorrowMedicine,
            thirdList = thirdDayMedicine,
            onAddFirstClick = { navigateToAddMedicine() },
        )

        // Permission dialogs take precedence over the rate dialog
        val showExact = showExactAlarmDialog.collectAsState()
        val showNotification = showNotificationDialog.collectAsState()

        // If both flags are true, only the notification dialog shows; the exact-alarm dialog
        // appears once the notification flag returns to false.
        if (isNotificationDialogShown(showNotification)) {
            // Show notification dialog with delay
            val showCustomDialog = remember { mutableStateOf(false) }

            // Keyed on Unit, this runs once while the branch stays composed, so the dialog opens
            // about 1000 ms after the flag is raised; leaving the branch cancels the wait and
            // drops the remembered flag, and coming back restarts it.
            LaunchedEffect(key1 = Unit) {
                delay(1000)
                setExactAlarmFlag(showCustomDialog, true)
            }

            // showDialog stays false during the first second, so the dialog is composed but
            // hidden.
            RequestNotificationPermissionDialog(showDialog = readExactAlarmFlag(showCustomDialog),
                onDismissRequest = { dismissNotificationDialog() },
                onCloseClick = { settings ->
                                onNotificationDialogResult(settings)
                },
                onAllowClick = { requestNotificationPermission() })

        } else if (isExactAlarmDialogShown(showExact)) {
            // Show exact alarm dialog with delay
            val showCustomDialog = remember { mutableStateOf(false) }

            // Same one-second delay as the notification branch, with its own remembered flag.
            LaunchedEffect(key1 = Unit) {
                delay(1000)
                setNotificationFlag(showCustomDialog, true)
            }

            RequestExactAlarmPermissionDialog(show = readNotificationFlag(showCustomDialog),
                onDismissRequest = { dismissExactAlarmDialog() },
                onCloseClick = { settings ->
                    onExactAlarmDialogResult(settings)
                })

        } else {
            // Show rate dialog (only if no permission dialogs)
            RateDialog(
                show = isRateDialogShown(promoViewState),
                onCancel = { trackAddMedicineTap() },
                onSubmit = { star, msg -> shareMedicineStar(star, msg) })
        }
    }

    @Composable
    override fun provideCompositionLocals(): List<ProvidedValue<*>> {
        // Lets composables below MedicineScreenContent read the current epoch day and call
        // view-model updates without passing them through every parameter.
        return listOf(
            LocalTodayEpoch provides viewModel.todayEpochDay,
            LocalMedicineCallbacks provides MedicineCallbacksProvider(
                onUpdateStatus = viewModel::updateTakenStatus,
                onUpdateDosage = viewModel::updateDosage,
                onSkipDosage = viewModel::skipDosage,
                onDeleteMedicine = viewModel::deleteMedicineRecords
            )
        )
    }

    /**
     * onResumeAction is reset right after it runs so a later resume does not reload again; the
     * banner is shown on every resume.
     */
    override fun onResume() {
        super.onResume()
        onResumeAction()
        onResumeAction = { }
        val banner = AdsProvider.getBannerAll()
        banner.show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("medicine_scr")
        val arg = arguments
        // Removing the argument keeps a recreated view from forwarding to the add screen a second
        // time; the early return skips checkPermissions on that pass.
        if (arg != null && arg.getBoolean("addMedicine")) {
            arg.remove("addMedicine")
            FragmentNavigation.navigate(
                fragment = this,
                directions = MedicineActions.addMedicine()
            )
            return
        }
        checkPermissions()
    }

    /**
     * POST_NOTIFICATIONS is checked only from API 33 and exact alarms only from API 31, and both
     * flags can be raised together; an immediate reload happens only when no exact-alarm dialog is
     * needed, otherwise that dialog's callbacks trigger it.
     */
    private fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && !settingsRepository.isNotificationPermissionSuppressed()
        ) {
            showNotificationDialog.value = true
        }

        val alarmManager =
            requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms() && !settingsRepository.isExactAlarmPermissionSuppressed()) {
            showExactAlarmDialog.value = true
        } else {
            medicineAlarmManager.triggerReload()
        }
    }

    private fun navigateToAddMedicine() {
        // Turns the stored epoch day into a date for the navigation argument, for example 0
        // becomes 1970-01-01.
        val now = LocalDate.ofEpochDay(viewModel.todayEpochDay.longValue)
        FragmentNavigation.navigate(
            fragment = this,
            directions = MedicineActions.addMedicine(date = now.toDate())
        )
    }

    private fun dismissNotificationDialog() {
        showNotificationDialog.value = false
    }

    /**
     * A true value stores suppression, so later checkPermissions calls skip this dialog even while
     * the permission is still missing.
     */
    private fun onNotificationDialogResult(settings: Boolean) {
        if (settings) {
            settingsRepository.setNotificationPermissionSuppressed(true)
        }
        showNotificationDialog.value = false
    }

    /**
     * Does nothing below API 33. When a rationale is due, it opens the app's system settings and
     * closes the dialog only if startActivity succeeds; on an exception the trace is printed and
     * the dialog stays. Otherwise it launches the system request, and the answer arrives in
     * onNotificationPermissionResult. Ads are released before either path.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            if (shouldShowRationale) {
                // Open the app settings screen
                try {
                    AdsProvider.releaseAds()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", requireContext().packageName, null)
                    }
                    requireActivity().startActivity(intent)
                    showNotificationDialog.value = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Request the permission directly
                AdsProvider.releaseAds()
                EventLogger.logEvent("notification_permission_request")
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun dismissExactAlarmDialog() {
        showExactAlarmDialog.value = false
        // The settings button ends here after opening the system screen; alarms are set on return.
        onResumeAction = { medicineAlarmManager.triggerReload() }
    }

    /**
     * The reload runs right away here, unlike dismissExactAlarmDialog, which waits for the next
     * resume.
     */
    private fun onExactAlarmDialogResult(settings: Boolean) {
        if (settings) {
            settingsRepository.setExactAlarmPermissionSuppressed(true)
        }
        showExactAlarmDialog.value = false
        medicineAlarmManager.triggerReload()
    }
}



/**
 * Top-level helpers that Content calls to read and write Compose state; each just returns or
 * assigns the value it is given.
 */
private fun isRateDialogShown(promoViewState: State<Boolean>) = promoViewState.value

private fun MedicineHomeFragment.trackAddMedicineTap() {
    AppSettingsState.dismissPromo()
}

/**
 * Rating comes before syncSettings, so the synced settings are those that exist after rateApp
 * returns.
 */
private fun MedicineHomeFragment.shareMedicineStar(star: Star, msg: String) {
    RateAppHelper.rateApp(requireActivity(), star, msg)
    AppSettingsState.syncSettings()
}

/**
 * Despite its name, Content uses this for the notification dialog's delayed-show flag.
 */
private fun MedicineHomeFragment.setExactAlarmFlag(
    state: MutableState<Boolean>, value: Boolean
) {
    state.value = value
}

private fun MedicineHomeFragment.isNotificationDialogShown(state: State<Boolean>) = state.value


private fun MedicineHomeFragment.readExactAlarmFlag(flag: MutableState<Boolean>) = flag.value


/**
 * Content uses this for the exact-alarm dialog's delayed-show flag.
 */
private fun MedicineHomeFragment.setNotificationFlag(
    state: MutableState<Boolean>, value: Boolean
) {
    state.value = value
}

/**
 * Reads the collected exact-alarm flag, which takes effect only when the notification flag is
 * false.
 */
private fun MedicineHomeFragment.isExactAlarmDialogShown(state: State<Boolean>) = state.value

private fun MedicineHomeFragment.readNotificationFlag(flag: MutableState<Boolean>) = flag.value
