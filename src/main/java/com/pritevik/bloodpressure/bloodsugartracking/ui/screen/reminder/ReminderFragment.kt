/*
 * Lists reminders from the view model's state and wires each row action. Editing opens the
 * add/edit screen in edit mode with the reminder's id. Toggling and deleting go to the view model.
 * Both system back and the screen's own back callback show an interstitial through
 * InterstitialNavigator instead of popping directly.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder

import android.os.Bundle
import android.view.View
import app.ads.AdsProvider as AdManager
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.sugar.reminder.ReminderViewModel
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder

class ReminderFragment : ReminderFragmentBase() {
    private val viewModel: ReminderViewModel by viewModels()

    @Composable
    override fun Content() {
        // While this composable is in composition, it consumes system back, so the default pop
        // does not run.
        BackHandler { goBack() }

        // collectAsState recomposes Content whenever the reminders flow emits a new list.
        val reminders = viewModel.reminders.collectAsState().value

        showReminderScreen(
            reminders = reminders,
            onNavigateToAddEdit = ::navigateToEditReminder,
            onSave = viewModel::toggleReminder,
            onDelete = ::deleteReminder,
            goBack = ::goBackAfterAction
        )
    }

    private fun goBack() {
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun navigateToEditReminder(reminder: Reminder) {
        // This screen always passes editMode true with the row's id. The defaults (false, 0) are
        // not used here.
        val action = ReminderFragmentDirections.newAddEditAction(
            editMode = true,
            reminderId = reminder.id
        )
        FragmentNavigation.navigate(this, action)
    }

    private fun deleteReminder(reminder: Reminder) {
        // deleteReminders takes a list, so a single row's delete is wrapped in a one-element list.
        viewModel.deleteReminders(listOf(reminder))
    }

    private fun goBackAfterAction() {
        InterstitialNavigator.showInterstitialAd(this)
    }

    override fun onResume() {
        super.onResume()
        // Called on each resume before the banner, so coming back to this screen can trigger the
        // destination ad.
        InterstitialNavigator.showAdForDestination(this)
        AdManager.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("reminder_scr")
    }
}
