/*
 * Hosts the home screen as a Hilt fragment that draws a Compose screen from the view model's state
 * and turns its clicks into navigation. Each section click is routed by whether that section's
 * record is null: null opens an entry screen, and a record opens a dashboard. Lifecycle callbacks
 * do the side work. The view setup loads ads, starts notifications, schedules medicine alarms and
 * connects billing; onStart observes upcoming medicines; onResume runs a one-shot action, checks
 * for updates and shows ads. onScreenView refreshes the daily subscription and ads flags, sets a
 * settings flag from permission checks and starts a single update check.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home

import app.ads.AdsProvider
import app.billing.BillingManager
import config.RemoteConfig as AppRemoteConfig
import app.datetime.toEpochDay as toEpochDay2
import app.home.HomeScreen
import app.home.HomeViewModel
import app.home2.HomeInteraction
import app.monitor.AppSettingsState
import app.navigation.actions.NavActions
import app.navigation2.navigate as navigateTo
import notification.NotificationHelper
import app.ui.dialog.AppUpdateManager
import app.ui.dialog2.ExitDialog
import app.util.EventLogger
import app.util.PermissionUtils
import alarm.MedicineAlarmManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : HomeHiltFragment() {

    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Configures the shared AppUpdateManager with two remote config settings at attach time, which
     * comes before onResume and showConsentDialog use that same instance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppUpdateManager.getInstance(requireActivity())
            .configure(
                AppRemoteConfig.getConfig().getPrimarySetting(),
                AppRemoteConfig.getConfig().getSecondarySetting(),
            )
    }

    /**
     * One-shot hook: onResume calls it once and then puts the no-op back, so a value stored here
     * runs only on the next resume.
     */
    private var resumeAction: () -> Unit = ::emptyResumeAction

    private fun emptyResumeAction() = Unit

    @Composable
    override fun Content() {
        // Holds whether the exit dialog is open. Back presses set it to true instead of leaving
        // the screen. Both dismiss callbacks of ExitDialog clear it, and the confirm callback
        // finishes the activity.
        val interstitial1 =
            remember { mutableStateOf(false) }
        BackHandler { interstitial1.value = true }

        // ✅ Lấy state từ ViewModel
        val state by viewModel.state.collectAsStateWithLifecycle()

        // Remembered so the callback bundle is built once and not rebuilt each time a new state
        // triggers recomposition.
        val intent = remember {
            HomeInteraction(
                onScanClick = { this.onAddReadingClick() },
                onConvertClick = { this.navigateTo(NavActions.estimateHome()) },
                onReminderClick = { this.navigateTo(NavActions.reminders()) },
                onReportClick = { this.navigateTo(NavActions.report()) },
                onSugarSectionClick = { this.navigateSugarRecord(it) },
                onPressureSectionClick = { this.navigatePressureRecord(it) },
                onHeartRateSectionClick = { this.navigateHeartRateRecord(it) },
                onSelveVanSectionClick = { this.navigateDiabetesRecord(it) },
                onMedicineSectionClick = { this.navigateMedicineRecord(it) },
            )
        }

        HomeScreen(
            state = state,
            interaction = intent
        )

        // ✅ Dialog riêng (không thuộc MVI)
        ExitDialog(
            interstitial1.value,
            {interstitial1.value = false},
            {interstitial1.value = false},
            {this.requireActivity().finish()},
            )
    }

    /**
     * Same pattern as the other section handlers: with no record the user goes to the edit screen
     * to add one, and with a record to the dashboard.
     */
    private fun navigateSugarRecord(sugar: BloodSugar?){
        if (sugar == null) {
            this.navigateTo(
                NavActions
                    .bloodSugarEdit(
                    )
            )
        } else {
            this.navigateTo(NavActions.bloodSugarDashboard())
        }
    }

    private fun navigatePressureRecord(pressure: BloodPressure?){
        if (pressure == null) {
            this.navigateTo(
                NavActions.bloodPressureEdit()
            )
        } else {
            this.navigateTo(NavActions.bloodPressureDashboard())
        }
    }

    private fun navigateHeartRateRecord(rate: HeartRate?){
        if (rate == null){
            this.navigateTo(
                NavActions.heartRateEdit()
            )
        } else {
            this.navigateTo(NavActions.heartRateDashboard())
        }
    }

    private fun navigateDiabetesRecord(diabetes: SelveVan?){
        if (diabetes == null){
            this.navigateTo(
                NavActions.priroVo()
            )
        } else {
            this.navigateTo(NavActions.dashboardScreen())
        }
    }

    /**
     * With no record it opens the medicine screen with the flag true; with a record it opens the
     * prescription home.
     */
    private fun navigateMedicineRecord(
        record: MedicineRecordsAtTime?
    ) {
        if (record == null) {
            this.navigateTo(
                NavActions
                    .medicine(
                        true
                    )
            )
        } else {
            this.navigateTo(
                NavActions
                    .prescriptionHome()
            )
        }
    }

    /**
     * With camera permission it navigates to the report home. Without it, it only sets the trial
     * flag in AppSettingsState and does not navigate.
     */
    private fun onAddReadingClick() {
        if (PermissionUtils.hasCameraPermission(requireContext())) {
            this@HomeFragment.navigateTo(NavActions.reportHome())
        } else {
            AppSettingsState.setTrial(true)
        }
    }

    override fun onScreenView() {
        super.onScreenView()
        refreshDailyState()
        requestNotificationPermission()
        showConsentDialog()
    }

    override fun onResume() {
        super.onResume()
        // Runs the pending action before resetting it, so the action fires exactly once even
        // across later resumes.
        resumeAction()
        resumeAction = ::emptyResumeAction

        AppUpdateManager.getInstance(
            this.requireActivity()
        )
            .checkForAppUpdate(
                this.requireActivity()
            )

        AdsProvider.getBannerAll()
            .show(
                this.requireActivity()
            )

        AdsProvider.getNativeHomeAll()
            .loadAds(
                this.requireActivity()
            )
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so observation of upcoming medicines is resumed each time the
        // fragment becomes visible again.
        viewModel.observeNextMedicines()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("home_health_scr")
        startDataLoading()

        NotificationHelper.initialize(requireContext())

        val today = LocalDate.now()
        // Schedules alarms from today's date each time the view is created, including after a back
        // navigation that recreates the view.
        medicineAlarmManager.scheduleFullHistoryAlarm(today)

        // Connects only when the connected flow currently reads false, which avoids a second
        // connection attempt when billing is already up.
        if (!BillingManager.getConnectedFlow().value) {
            BillingManager.connect()
        }
    }

    private fun startDataLoading() {
        AdsProvider.getInterBack()
            .loadAds(this.requireActivity())

        AdsProvider.getNativeHomeAll()
            .loadAds(this.requireActivity())
    }

    private fun showConsentDialog() {
        // The flag is set before the check starts, so the update check runs at most once for as
        // long as isInterstitialShown stays true.
        if (AppSettingsState.isInterstitialShown) return
        AppSettingsState.setInterstitialShown(true)

        AppUpdateManager.getInstance(
            this.requireActivity()
        )
            .checkUpdate(
                this.requireActivity()
            ) {
                // When the update check's callback fires, ads are released.
                onConsentAccepted()
            }
    }

    private fun onConsentAccepted() {
        AdsProvider.releaseAds()
    }

    private fun requestNotificationPermission() {
        if (!PermissionUtils.canScheduleAlarms(App.getInstance()) ||
            !PermissionUtils.hasNotificationPermission(App.getInstance())
        ) {
            AppSettingsState.setPremium(true)
        }
    }

    private fun refreshDailyState() {
        // The stored timestamp is reduced to an epoch day for comparison. For example, a saved day
        // of 19000 and a today of 19001 takes the first branch. After the timestamp is saved, a
        // second call on day 19001 gives equal days and falls to the else branch.
        val epochPref = settingsRepository.getLastIapDialogShowTime()
        val epoch = Date(epochPref).toEpochDay2()
        val today = LocalDate.now().toEpochDay()

        // A saved day earlier than today sends users with no owned purchases to the subscription
        // screen, once: the day it is shown is saved; the same day or later goes to the ads branch.
        if (epoch < today) {
            if (BillingManager.getOwnedFlow().value.isEmpty()) {
                settingsRepository.setLastIapDialogShowTime(System.currentTimeMillis())
                this.navigateTo(NavActions.subscription())
            }
        } else {
            // The guard means the suspended and interstitial-due flags are set together, and only
            // on the first call after ads stop being suspended.
            if (!AdsProvider.isAdsSuspended()) {
                AdsProvider.setAdsSuspended(true)
                AdsProvider.setInterstitialDue(true)
            }
        }
    }
}
