/*
 * Builds the add-medicine navigation action used by the history screen, defaulting to a non-edit
 * entry with record id 0 and no date.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.history

import app.navigation.actions.NavActions
import java.util.Date

abstract class MedicineHistoryDestinations {

    companion object Factory {
        fun buildAction(
            startEdit: Boolean = false,
            recordId: Long = 0L,
            prefillDate: Date? = null
        ) = NavActions.actionAddMedicine(startEdit, recordId, prefillDate)
    }
}
