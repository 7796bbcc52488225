/*
 * Lists the tabs of the history screen, each linked to a string resource id that gives its title.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model

import com.pritevik.bloodpressure.bloodsugartracking.R

enum class HistoryBookmark(val titleId: Int){
    All(R.string.my_record),
    Sugar(R.string.Sugar_Info),
    Pressure(R.string.pressure_inf),
    Medicine(R.string.Reminder_Medication),
    HeartRate(R.string.heart_rate),
}
