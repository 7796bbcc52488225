/*
 * Wraps the NavActions calls for the dashboard's add-medicine and activity-log navigation; with
 * all defaults, the add action requests a non-edit entry with record id 0 and no prefilled date.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.dashboard

import app.navigation.actions.NavActions
import java.util.Date

abstract class MedicineDashboardDestinations {

    companion object Factory {
        fun buildAction(
            startEdit: Boolean = false,
            recordId: Long = 0L,
            prefillDate: Date? = null
        ) = NavActions.actionAddMedicine(startEdit, recordId, prefillDate)

        fun activityLogAction() = NavActions.actionActivityLog()
    }
}
