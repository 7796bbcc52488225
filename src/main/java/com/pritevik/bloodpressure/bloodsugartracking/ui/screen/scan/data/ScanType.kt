package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.data

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * What the scanner reads from a photo of a monitor: Auto guesses, Glucose and Pressure force the
 * kind of reading. Declaration order is the order of the header tabs.
 */
enum class ScanType(@StringRes val display: Int) {
    Auto(R.string.scan_type_auto),
    Glucose(R.string.scan_type_glucose),
    Pressure(R.string.scan_type_pressure);
}
