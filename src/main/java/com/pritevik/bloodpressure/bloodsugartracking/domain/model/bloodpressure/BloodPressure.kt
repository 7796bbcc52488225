/*
 * Holds one blood pressure reading with pulse, time and tags, and classifies it by passing the
 * systolic and diastolic values to the status table of the chosen guideline.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure


import java.util.Date
import kotlin.math.max
import kotlin.math.min

data class BloodPressure(
    val uid: Long = 0,
    val systolic: Int = 110,
    val diastolic: Int = 80,
    val pulse: Int = 70,
    val createAt: Date = Date(),
    val tags: List<BloodPressureTag> = emptyList(),
) {

    /**
     * These order the two pressures whichever is larger, so 120/80 gives 80 and 120.
     */
    val minValue
        get() = min(systolic, diastolic)

    val maxValue
        get() = max(systolic, diastolic)

    val systoleAndDiastole get() = "$systolic/$diastolic"

    /**
     * With no argument, the status follows BloodPressureGuideline.default.
     */
    fun getStatus(guideline: BloodPressureGuideline = BloodPressureGuideline.default): BloodPressureStatus {
        return when (guideline) {
            BloodPressureGuideline.ACC_AHA_2017 -> BloodPressureStatus2017ACCAHA.getStatus(
                systolic,
                diastolic
            )

            BloodPressureGuideline.ESC_ESH_2018 -> BloodPressureStatus2018ESCESH.getStatus(
                systolic,
                diastolic
            )
        }
    }
}
