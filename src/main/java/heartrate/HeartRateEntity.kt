/*
 * Holds one heart rate reading: bpm, record time, age and measure state.
 */
package heartrate

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState

import java.util.Date

data class HeartRateEntity(
    val id: Long,
    val bpm: Int,
    val recordTime: Date,
    val age: Int,
    val state: HeartRateMeasureState,
)
