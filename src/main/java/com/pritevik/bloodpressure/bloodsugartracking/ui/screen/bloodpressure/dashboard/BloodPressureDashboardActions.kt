/*
 * Resolves the dashboard's create action to the report-setup action from NavActions.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.dashboard

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

abstract class BloodPressureDashboardActions {
    companion object {
        fun getCreateAction(): NavDirections = NavActions.reportSetup()
    }
}
