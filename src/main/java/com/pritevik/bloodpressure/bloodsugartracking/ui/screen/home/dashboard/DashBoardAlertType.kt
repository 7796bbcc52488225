/*
 * Names the kinds of dashboard alert; each constant holds the drawable resource id of its icon
 * image.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home.dashboard

import com.pritevik.bloodpressure.bloodsugartracking.R

enum class DashBoardAlertType(val image: Int) {
    HeartRate(R.drawable.ic_alert_heart_rate),
    Sugar(R.drawable.ic_alert_sugar),
    Pressure(R.drawable.ic_alert_pressure),
    Medicine(R.drawable.ic_alert_medicine),
    Report(R.drawable.ic_alert_report),
}
