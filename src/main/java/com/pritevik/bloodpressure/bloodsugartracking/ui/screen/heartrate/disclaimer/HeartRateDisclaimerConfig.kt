/*
 * Builds the navigation directions the heart-rate disclaimer uses to move on to the heart-rate
 * measurement action.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.disclaimer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

abstract class HeartRateDisclaimerConfig {
    companion object {
        /**
         * Создает NavDirections для перехода с HeartRateDisclaimerScreen
         */
        fun createConfig(): NavDirections {
            // Carries only the action id, with no arguments.
            return ActionOnlyNavDirections(ActionIds.actionHeartRateMeasure)
        }
    }
}
