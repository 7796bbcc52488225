/*
 * Supplies the navigation direction for the dashboard's history button, built from the activity
 * log action.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.dashboard

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

abstract class DashboardScreenConfig {
    companion object {
        fun getSettings(): NavDirections = NavActions.actionActivityLog()
    }
}
