/*
 * Shows the result screen for one saved blood pressure reading in Compose, wiring its buttons to
 * event logging and navigation, and overlays a rate dialog and a one-time reminder suggestion
 * dialog. The reading comes from the view model's flow. The suggestion starts visible unless a
 * persisted setting says it was already shown, and it is hidden and that setting written once it
 * is dismissed or confirmed. On resume the screen loads a native ad and shows a banner.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.result

import app.ads.AdsProvider
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import app.ui.dialog2.RateDialog
import app.ui.dialog2.ReminderSuggestionDialog as reminderSuggestionDialog
import app.monitor.AppSettingsState
import app.navigation2.navigate
import app.navigation2.showInterstitialAd
import app.bloodpressure.result.BloodPressureResultInteraction
import app.bloodpressure.result.BloodPressureResultScreen
import app.bloodpressure.result.ReminderViewModel
import app.util.EventLogger
import app.util.RateAppHelper
import app.util.RateAppHelper.rateApp
import java.util.Date

class BloodPressureResultFragment : BloodPressureResultFragmentBase() {

    private val viewModel: ReminderViewModel by viewModels()

    @Composable
    override fun Content() {
        val pressureState: State<BloodPressure?> = viewModel.pressureFlow.collectAsStateWithLifecycle()
        // remember keeps this flag across recompositions. It starts as the inverse of the stored
        // flag, so after one dismissal or confirmation the suggestion is not offered on later
        // visits.
        val isDialogShown: MutableState<Boolean> =
            remember { mutableStateOf(!settingsRepository.isReminderSuggestionPressureShown) }
        val promoViewState: State<Boolean> = AppSettingsState.promoVisible.collectAsState()
        // This is null until the flow emits, and the screen receives that null as it is.
        val pressure = pressureState.unwrapPressure()

        BloodPressureResultScreen(
            bloodPressure = pressure,
            bloodPressureResultInteraction = BloodPressureResultInteraction(
                onBackClick = { EventLogger.logEvent("result_pressure_scr_back_click"); showInterstitialAd() },
                onPremiumClick = { EventLogger.logEvent("result_pressure_scr_premium_click"); navigate(NavActions.premium()) },
                onEditClick = { pressureState.onEditClick(this) },
                onHomeClick = { onHomeClick() },
                onDashboardClick = { onDashboardClick() },
            )
        )

        RateDialog(promoViewState.isLoaderShown(), ::onPromptDismissed, ::shareResult)

        // The reminder suggestion waits while the rate dialog is on screen
        val showDialog: Boolean = isDialogShown.isDialogShown() && !promoViewState.isLoaderShown()
        // If no reading has loaded yet, the current time becomes the suggested reminder time.
        val createAt = pressureState.unwrapPressure()?.createAt ?: Date()

        reminderSuggestionDialog(
            visible = showDialog,
            onDismiss = { isDialogShown.onDialogDismiss(this@BloodPressureResultFragment) },
            targetTimeMillis = createAt.time,
            type = stringResource(ResourceIds.reminderNote),
            onConfirm = { hour, minute, note ->
                isDialogShown.onReminderSet(hour, minute, note)
            },
        )
    }

    private fun State<BloodPressure?>.unwrapPressure(): BloodPressure? {
        return value
    }

    /**
     * The edit event is logged even when no reading is loaded, but navigation only happens when
     * there is a reading whose uid can be passed.
     */
    private fun State<BloodPressure?>.onEditClick(fragment: BloodPressureResultFragment) {
        EventLogger.logEvent("result_pressure_scr_edit_click")
        val pressure = unwrapPressure()
        if (pressure != null) fragment.navigate(NavActions.bloodPressureEdit(pressure.uid))
    }

    private fun BloodPressureResultFragment.onHomeClick() {
        EventLogger.logEvent("result_pressure_scr_home_click")
        navigate(NavActions.historyHome())
    }

    private fun BloodPressureResultFragment.onDashboardClick() {
        EventLogger.logEvent("result_pressure_scr_dashboard_click")
        navigate(NavActions.bloodPressureDashboard())
    }

    private fun onPromptDismissed() {
        AppSettingsState.dismissPromo()
    }

    /**
     * The chosen star rating and feedback text go to RateAppHelper with the host activity. App
     * settings are synced afterwards.
     */
    private fun shareResult(star: Star, feedback: String) {
        with(RateAppHelper) { requireActivity().rateApp(star, feedback) }
        AppSettingsState.syncSettings()
    }

    private fun MutableState<Boolean>.isDialogShown() = value

    /**
     * Hiding the local state closes the dialog in this composition right away. The persisted flag
     * keeps it from being offered again.
     */
    private fun MutableState<Boolean>.onDialogDismiss(fragment: BloodPressureResultFragment) {
        value = false
        fragment.settingsRepository.isReminderSuggestionPressureShown = true
    }

    /**
     * Confirming hides and persists the flag the same way dismissal does. It then saves the
     * reminder with the BloodPressure type through the view model and shows a confirmation toast.
     */
    private fun MutableState<Boolean>.onReminderSet(hour: Int, minute: Int, note: String) {
        value = false
        settingsRepository.isReminderSuggestionPressureShown = true
        viewModel.saveReminder(hour, minute, note, ReminderType.BloodPressure)
        showToastRes(ResourceIds.reminderSaved)
    }

    private fun State<Boolean>.isLoaderShown() = value

    /**
     * Ads are requested on every resume, not only on the first one.
     */
    override fun onResume() {
        super.onResume()
        val nativeAd = AdsProvider.nativeResult
        nativeAd.loadAds(requireActivity())
        AdsProvider.bannerAll.show(requireActivity())
    }

    /**
     * The screen-view event is logged each time the view is created.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        EventLogger.logEvent("result_pressure_scr")
    }
}
