/*
 * Builds the navigation action from the reminder list to the add/edit screen, packing edit mode
 * and a reminder id into Bundle arguments.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder

import android.os.Bundle
import app.navigation.actions.ActionIds
import androidx.navigation.NavDirections

abstract class ReminderFragmentDirections {
    companion object {
        /**
         * The defaults describe the add case: newAddEditAction() yields editMode=false and
         * reminderId=0.
         */
        fun newAddEditAction(editMode: Boolean = false, reminderId: Long = 0): NavDirections {
            return ActionReminderToAddEditReminder(editMode, reminderId)
        }
    }

    /**
     * As a data class it has value equality, so two actions with the same mode and id compare
     * equal.
     */
    private data class ActionReminderToAddEditReminder(
        private val editMode: Boolean,
        private val reminderId: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.actionReminderToAddEditReminder

        // A fresh bundle is built on every access
        override val arguments: Bundle
            get() = Bundle().apply {
                // The receiving screen has to read these exact key names.
                putBoolean("editMode", this@ActionReminderToAddEditReminder.editMode)
                putLong("reminderId", this@ActionReminderToAddEditReminder.reminderId)
            }
    }
}
