/*
 * Shows the add/edit reminder Compose screen, fed by the form of a Hilt-provided view model. When
 * the screen invokes its callback, the reminder is saved and the fragment navigates up.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder

import android.os.Bundle
import android.view.View
import app.ads.AdsProvider as AdManager
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.navigation2.FragmentNavigation
import app.sugar.reminder.AddEditReminderScreen
import app.sugar.reminder.ReminderEditViewModel
import app.util.EventLogger
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddEditReminderFragment : AddEditReminderFragmentBase() {
    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but is cleared
     * once the fragment is finally removed.
     */
    private val viewModel: ReminderEditViewModel by viewModels()

    @Composable
    override fun Content() {
        AddEditReminderScreen(
            viewModel.form,
        ) { closeScreen() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, not only on first display.
        AdManager.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged per view creation, so a recreated view (for example after rotation) logs again.
        EventLogger.logEvent("add_reminder_scr")
    }

    private fun closeScreen() {
        // Saving comes before navigateUp, while this fragment and its view model are still
        // current.
        viewModel.saveReminder()
        FragmentNavigation.navigateUp(this)
    }
}
