/*
 * Builds the action from the add/edit screen to its result screen, carrying the saved record's id
 * in the arguments Bundle.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.addedit

import android.os.Bundle
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

abstract class AddEditGDActions {
    companion object {
        fun createAction(id: Long): NavDirections {
            return ActionAddEditToLorreLin(id)
        }
    }

    /**
     * Being a data class, actions with equal ids compare equal, and a fresh Bundle is built on
     * each read of arguments.
     */
    private data class ActionAddEditToLorreLin(
        private val id: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.ADD_EDIT_TO_GD_RESULT

        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putLong("id", id)
                }
            }
    }
}
