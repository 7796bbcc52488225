/*
 * Declares the single injection entry point for AddEditReminderFragment.
 */
package app.sugar.reminder;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.AddEditReminderFragment;

public interface AddEditReminderListener {
    void inject(AddEditReminderFragment addEditReminderFragment);
}
