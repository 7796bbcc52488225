package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * The classification a blood pressure reading is judged by: the 2017 ACC/AHA guideline or the
 * 2018 ESC/ESH guideline. Stored by constant name (SettingsStore).
 */
enum class BloodPressureGuideline(@StringRes val nameId: Int) {
    ACC_AHA_2017(R.string.guideline_acc_aha_2017),
    ESC_ESH_2018(R.string.guideline_esc_esh_2018);

    /**
     * This guideline's categories, lowest first.
     */
    val statuses: List<BloodPressureStatus>
        get() = when (this) {
            ACC_AHA_2017 -> BloodPressureStatus2017ACCAHA.entries
            ESC_ESH_2018 -> BloodPressureStatus2018ESCESH.entries
        }

    /**
     * The category a reading falls in under this guideline.
     */
    fun getStatus(systolic: Int, diastolic: Int): BloodPressureStatus = when (this) {
        ACC_AHA_2017 -> BloodPressureStatus2017ACCAHA.getStatus(systolic, diastolic)
        ESC_ESH_2018 -> BloodPressureStatus2018ESCESH.getStatus(systolic, diastolic)
    }

    companion object {
        val default: BloodPressureGuideline
            get() = ACC_AHA_2017

        /**
         * The name must match a constant exactly; anything else gives the default.
         */
        fun valueOfOrDefault(value: String): BloodPressureGuideline =
            entries.firstOrNull { it.name == value } ?: default
    }
}
