/*
 * Builds the navigation action that carries a blood-pressure reading id to the result destination.
 * The concrete NavDirections class is private, so callers get it only through the companion
 * factory and see only the interface.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.create

import android.os.Bundle
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

abstract class BloodPressureCreateActions {

    private class ActionGalneNixToBPResult(
        private val bloodPressureId: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.BLOOD_PRESSURE_RESULT

        /**
         * Each read builds a new Bundle with the id stored under the key "id", so the receiving
         * destination must read it with that same key.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("id", bloodPressureId)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGalneNixToBPResult) return false
            return this.bloodPressureId == other.bloodPressureId
        }

        override fun hashCode(): Int {
            return bloodPressureId.hashCode()
        }

        override fun toString(): String {
            return "ActionGalneNixToBPResult(id=$bloodPressureId)"
        }
    }

    companion object {
        fun toBloodPressureResult(
            bloodPressureId: Long
        ): NavDirections {
            return ActionGalneNixToBPResult(
                bloodPressureId
            )
        }
    }
}
