/*
 * Builds the NavDirections for the measurement result destination. createAction packs an id and a
 * delete-button flag, false by default, into a private data class.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.measure

import android.os.Bundle
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

abstract class HeartRateMeasureFragmentDirections private constructor() {

    companion object {
        fun createAction(
            id: Long,
            showDeleteButton: Boolean = false,
        ): NavDirections =
            ActionResult(
                id,
                showDeleteButton,
            )
    }

    private data class ActionResult(
        val id: Long,
        val showDeleteButton: Boolean,
    ) : NavDirections {
        override val actionId: Int = ActionIds.actionResult

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // The Bundle is built fresh on every read, and these key names must match the
                    // ones the destination reads.
                    putLong("id", id)
                    putBoolean("showDeleteButton", showDeleteButton)
                }
    }
}
