/*
 * Maps each report kind to a title string and an icon resource, and turns a stored name back into
 * a kind without ever throwing.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import res.R

enum class ReportType(@StringRes val titleId: Int, @DrawableRes val iconId : Int) {
    BloodSugar(R.string.blood_sugar, R.drawable.icon_blood_sugar),
    BloodPressure(R.string.blood_pressure, R.drawable.icon_blood_pressure),
    Medicine(R.string.medicine, R.drawable.icon_medicine);

    companion object {
        val default = BloodSugar

        // Unknown names fall back to the default type
        fun fromName(name: String?): ReportType {
            // A null name returns BloodSugar directly, which is the same constant that default
            // holds.
            return if (name == null) {
                BloodSugar
            } else {
                try {
                    // valueOf needs the exact constant name, so inputs such as "bloodSugar" or
                    // "Medicines" throw and end at default.
                    valueOf(name)
                } catch (e: Exception) {
                    default
                }
            }
        }
    }
}
