/*
 * Builds the history screen's navigation destinations by passing each call straight to
 * NavActions.factory, forwarding the record identifier or the medicine flag unchanged.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history

import app.navigation.actions.NavActions

abstract class HistoryDirections {
    companion object {
        fun bloodSugarDirection(id: Long) = NavActions.factory.bloodSugarDirection(id)

        fun bloodPressureDirection(uid: Long) = NavActions.factory.bloodPressureDirection(uid)

        fun medicineDirection(fromDeleteDialog: Boolean) = NavActions.factory.medicineDirection(fromDeleteDialog)
    }
}
