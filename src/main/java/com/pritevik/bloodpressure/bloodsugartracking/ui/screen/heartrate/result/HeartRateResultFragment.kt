/*
 * Shows one heart-rate reading from the view model's heartRate flow as a Compose screen and turns
 * taps into analytics events, navigation or dialog changes. The two dialogs' visibility is local
 * composition state, and Content passes its setters into the private handlers, which are fragment
 * methods outside the composition. Confirming the edit dialog sends the new values to the view
 * model. Confirming the delete dialog calls the view model and then navigates up. Each resume
 * shows an interstitial for the destination and loads banner and native ads.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.result

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.ads.AdsProvider
import heartrateresult.HeartRateResultContent
import app.heartrate.result.HeartRateResultFragmentArgs
import app.heartrate.result.HeartRateResultInteraction
import app.heartrate.result.HeartRateResultViewModel
import app.heartrate2.EditHeartRateDialog
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.ui.dialog2.BasicConfirmDialog as basicConfirmDialog
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState

class HeartRateResultFragment : HeartRateResultHiltFragment() {

    private val viewModel: HeartRateResultViewModel by viewModels()
    private val args: HeartRateResultFragmentArgs by navArgs()

    @Composable
    override fun Content() {
        // These flags use remember rather than rememberSaveable, so both dialogs start hidden
        // again whenever the composition is rebuilt, for example after the fragment is recreated
        // on rotation.
        val (isEditDialogShown, setEditDialogShown) = remember { mutableStateOf(false) }
        val (isDeleteDialogShown, setDeleteDialogShown) = remember { mutableStateOf(false) }
        val heartRate =
            viewModel.heartRate.collectAsState()
        val state = viewModel.heartRate.collectAsState()
        // The navigation argument showDeleteButton decides whether the delete action is offered,
        // so the delete dialog can only open when the caller asked for it.
        HeartRateResultContent(
            state = state.value,
            HeartRateResultInteraction(
                onBackClick = ::onBackClick,
                onPremiumClick = ::onPremiumClick,
                onDeleteClick = { onDeleteClick(setDeleteDialogShown) },
                onEditClick = { onEditClick(setEditDialogShown) },
                onHomeClick = ::onHomeClick,
                onDashboardClick = ::onDashboardClick,
                onAddRecordClick = ::onAddRecordClick
            ),
            args.showDeleteButton
        )

        // The collected value can be null, and the edit dialog is composed only when a reading is
        // present. Its bpm seeds the dialog's value.
        heartRate.value?.let {
            EditHeartRateDialog(
                showDialog = isEditDialogShown,
                onDismissRequest = { onEditDismiss(setEditDialogShown) },
                value = it.bpm,
                initialValue = viewModel.getUserAge(),
                initialState = viewModel.getMeasureState(),
                onConfirm = { heartRate, measureState ->
                    onEditSaved(setEditDialogShown, heartRate, measureState)
                }
            )
        }
        // Dismissing by the request callback and by the cancel button both only clear the flag.
        // Confirming runs onRefresh, which leaves the screen.
        basicConfirmDialog(
            visible = isDeleteDialogShown,
            onDismissRequest = { onDeleteDismiss(setDeleteDialogShown) },
            title = stringResource(id = ResourceIds.confirmDeleteTitle),
            message = stringResource(id = ResourceIds.confirmDeleteMessage),
            confirmText = stringResource(id = ResourceIds.confirmDeleteOk),
            onDismiss = { onDeleteCancel(setDeleteDialogShown) },
            onConfirm = ::onRefresh
        )
    }

    private fun onBackClick() {
        EventLogger.logEvent("hr_result_scr_back_click")
        // Back does not pop the stack here; the fragment is handed to InterstitialNavigator, which
        // decides what happens next.
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun onPremiumClick() {
        EventLogger.logEvent("hr_result_scr_premium_click")
        FragmentNavigation.navigate(this, NavActions.toPremium())
    }

    private fun onDeleteClick(setDeleteDialogShown: (Boolean) -> Unit) {
        EventLogger.logEvent("hr_result_scr_delete_click")
        setDeleteDialogShown(true)
    }

    private fun onEditClick(setEditDialogShown: (Boolean) -> Unit) {
        EventLogger.logEvent("hr_result_scr_edit_click")
        setEditDialogShown(true)
    }

    private fun onHomeClick() {
        EventLogger.logEvent("hr_result_scr_home_click")
        FragmentNavigation.navigate(this, NavActions.toHome())
    }

    private fun onDashboardClick() {
        EventLogger.logEvent("hr_result_scr_dashboard_click")
        FragmentNavigation.navigate(this, NavActions.toDashboard())
    }

    private fun onAddRecordClick() {
        EventLogger.logEvent("hr_result_scr_add_record_click")
        FragmentNavigation.navigate(this, NavActions.toAddRecord())
    }

    private fun onEditDismiss(setEditDialogShown: (Boolean) -> Unit) {
        setEditDialogShown(false)
    }

    /**
     * heartRate and measureState come straight from the dialog's confirm callback.
     */
    private fun onEditSaved(
        setEditDialogShown: (Boolean) -> Unit,
        heartRate: Int,
        measureState: HeartRateMeasureState
    ) {
        // The view model is updated before the dialog is hidden, so the save is issued even though
        // the dialog leaves the composition on the next recomposition.
        viewModel.updateHeartRate(heartRate, measureState)
        setEditDialogShown(false)
    }

    private fun onDeleteDismiss(setDeleteDialogShown: (Boolean) -> Unit) {
        setDeleteDialogShown(false)
    }

    private fun onDeleteCancel(setDeleteDialogShown: (Boolean) -> Unit) {
        setDeleteDialogShown(false)
    }

    /**
     * Runs when the delete confirmation is accepted. It deletes the reading through the view
     * model, then leaves this screen.
     */
    private fun onRefresh() {
        viewModel.loadHeartRate()
        // Navigation up follows the view model call immediately, without waiting for any result
        // from it.
        FragmentNavigation.navigateUp(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from screens opened here such as premium or
        // add record, not only on first display.
        InterstitialNavigator.showAdForDestination(this)
        val adHrResult = AdsProvider.getBannerHrResult()
        adHrResult.show(requireActivity())
        val native = AdsProvider.getNativeResult()
        native.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen event is logged once per view creation, while the ad calls in onResume repeat
        // on each resume.
        EventLogger.logEvent("hr_result_scr")
    }
}
