/*
 * Declares the single injection entry point for ReminderFragment.
 */
package app.sugar.reminder;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.ReminderFragment;

public interface ReminderFragmentListener {
    void inject(ReminderFragment reminderFragment);
}
