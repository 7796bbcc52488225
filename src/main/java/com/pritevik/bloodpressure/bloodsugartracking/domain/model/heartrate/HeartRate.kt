/*
 * A heart rate reading that classifies its bpm as Slow, Normal or Fast against a range chosen by
 * measuring state and age.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate

import java.util.Date

data class HeartRate(
    val id: Long,
    val bpm: Int,
    val recordTime: Date,
    val age: Int,
    val state: HeartRateMeasureState
) {

    /**
     * Computed once at construction. For example, age 40 gives a maximum of 180 and a Moderate
     * range of 90..126, so a bpm of 80 is Slow.
     */
    val status: HeartRateStatus = run {
        val maximumHeartRate = (220 - age).toFloat()

        val range = when(state) {
            HeartRateMeasureState.Resting -> {
                // Brackets are tested from the oldest down; ages under 1 get 100..180.
                when {
                    age >= 8 -> 60f..100f
                    age >= 6 -> 75f..118f
                    age >= 3 -> 80f..120f
                    age >= 1 -> 98f..140f
                    else -> 100f..180f
                }
            }
            HeartRateMeasureState.Moderate -> (maximumHeartRate * 0.5f)..(maximumHeartRate * 0.70f)
            HeartRateMeasureState.Vigorous -> (maximumHeartRate * 0.70f)..(maximumHeartRate * 0.85f)
        }

        when {
            bpm.toFloat() in range -> HeartRateStatus.Normal
            bpm < range.start -> HeartRateStatus.Slow
            else -> HeartRateStatus.Fast
        }
    }
}
