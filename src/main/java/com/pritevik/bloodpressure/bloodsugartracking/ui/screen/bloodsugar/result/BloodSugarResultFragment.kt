/*
 * Shows the result screen for a blood sugar record and wires its buttons to navigation, a rating
 * dialog and a one-time reminder suggestion. The record comes from the view model's state flow and
 * is collected in Content, so the screen redraws whenever that value changes. A processing flag
 * from AppSettingsState drives the rate dialog. The reminder dialog stays hidden while the rate
 * dialog is up, so the two never show together. Ad display and screen analytics are tied to the
 * fragment lifecycle callbacks rather than to composition.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.result

import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.ads.AdsProvider
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import app.ui.dialog2.RateDialog
import app.ui.dialog2.ReminderSuggestionDialog as reminderSuggestionDialog
import app.monitor.AppSettingsState
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import bloodsugar.result.BloodSugarRecordViewModel
import bloodsugar.result.BloodSugarResultInteraction
import bloodsugar.result.BloodSugarResultScreen
import app.util.EventLogger
import app.util.RateAppHelper
import app.util.RateAppHelper.rateApp
import java.util.Date

class BloodSugarResultFragment : BloodSugarResultFragmentBase() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives recompositions and
     * configuration changes.
     */
    private val viewModel: BloodSugarRecordViewModel by viewModels()

    @Composable
    override fun Content() {
        val state = viewModel.state.collectAsState()
        // remember keeps the flag across recompositions; it starts as the negation of the stored
        // setting, so once the suggestion has been answered it starts false on later visits.
        val isShowNoteDialog = remember { mutableStateOf(!settingsRepository.isReminderSuggestionSugarShown) }

        val uiState = AppSettingsState.processingState().collectAsState()

        // The Unit key makes this run once when Content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            AppSettingsState.activateTrialIfEligible()
        }

        val sugar = currentSugar(state)

        BloodSugarResultScreen(
            sugar = sugar,
            isPremium = viewModel.isEstimateMode,
            interaction = BloodSugarResultInteraction(
                onBackClick = ::navigateBack,
                onPremiumClick = ::navigatePremium,
                onEditClick = { navigateToEdit(state) },
                onHomeClick = ::navigateHome,
                onDashboardClick = ::navigateDashboard
            )
        )

        RateDialog(
            show = isProcessing(uiState),
            onCancel = ::onDismiss,
        ) { star, feedback ->
            shareResult(star, feedback)
        }

        reminderSuggestionDialog(
            visible = isNoteDialogVisible(isShowNoteDialog) && !isProcessing(uiState),
            type = stringResource(ResourceIds.app_name),
            onDismiss = { dismissNoteAndSave(isShowNoteDialog) },
            targetTimeMillis = (sugar?.recordTime ?: Date()).time,
            onConfirm = { h, m, note ->
                onNoteSaved(isShowNoteDialog, h, m, note)
            }
        )
    }

    private fun navigateHome() {
        EventLogger.logEvent("result_sugar_scr_go_home_click")
        FragmentNavigation.navigate(this, NavActions.home())
    }

    private fun navigateDashboard() {
        EventLogger.logEvent("result_sugar_scr_dashboard_click")
        FragmentNavigation.navigate(this, NavActions.dashboard())
    }

    /**
     * Reading .value inside composition subscribes the caller to later changes of that state.
     */
    private fun currentSugar(state: State<BloodSugar?>): BloodSugar? = state.value

    private fun isNoteDialogVisible(state: MutableState<Boolean>): Boolean = state.value

    private fun setNoteDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    /**
     * Dismissing and confirming both persist the shown flag, so either answer stops the suggestion
     * from coming back.
     */
    private fun dismissNoteAndSave(state: MutableState<Boolean>) {
        setNoteDialogVisible(state, false)
        settingsRepository.isReminderSuggestionSugarShown = true
    }

    /**
     * The dialog is hidden and the flag persisted before saving, so the toast shows whatever the
     * outcome of saveReminder.
     */
    private fun onNoteSaved(state: MutableState<Boolean>, h: Int, m: Int, note: String) {
        setNoteDialogVisible(state, false)
        settingsRepository.isReminderSuggestionSugarShown = true
        viewModel.saveReminder(h, m, note, ReminderType.BloodSugar)
        showToastRes(ResourceIds.reminder_set_success)
    }

    /**
     * Reads the record at click time rather than capturing it at composition; the click does
     * nothing while the record is still null.
     */
    private fun navigateToEdit(state: State<BloodSugar?>) {
        EventLogger.logEvent("result_sugar_scr_edit_click")
        val sugar = currentSugar(state)
        if (sugar != null) {
            FragmentNavigation.navigate(
                this,
                NavActions.bloodSugarEdit(bloodSugarRecordId = sugar.id)
            )
        }
    }

    private fun navigateBack() {
        EventLogger.logEvent("result_sugar_scr_back_click")
        // The back click is handed to InterstitialNavigator instead of popping the back stack
        // here.
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun navigatePremium() {
        EventLogger.logEvent("result_sugar_scr_premium_click")
        FragmentNavigation.navigate(this, NavActions.premium())
    }

    private fun isProcessing(state: State<Boolean>): Boolean {
        return state.value
    }

    private fun onDismiss() {
        AppSettingsState.dismissPromo()
    }

    private fun shareResult(star: Star, content: String) {
        // rateApp is an extension from RateAppHelper, so with brings it into scope for the
        // activity receiver.
        with(RateAppHelper) { requireActivity().rateApp(star, content) }
        AppSettingsState.syncSettings()
    }

    private fun initScreen() {
        InterstitialNavigator.showAdForDestination(this)
    }

    /**
     * Runs on every resume, including returns from other screens. The native ad loads with the
     * application instance rather than the activity.
     */
    override fun onResume() {
        super.onResume()
        AdsProvider.getBannerAll().show(requireActivity())
        AdsProvider.getNativeResult().loadAds(App.instance)
    }

    /**
     * The screen event is logged once per view creation, before the destination ad is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("result_sugar_scr")
        initScreen()
    }

}
