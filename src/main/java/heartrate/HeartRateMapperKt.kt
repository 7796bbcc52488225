/*
 * Converts HeartRate to HeartRateEntity and back, copying id, bpm, recordTime, age and state one
 * to one.
 */
package heartrate

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate

internal fun HeartRate.toEntity(): HeartRateEntity =
    HeartRateEntity(id = id, bpm = bpm, recordTime = recordTime, age = age, state = state)

internal fun HeartRateEntity.toDomain(): HeartRate =
    HeartRate(id = id, bpm = bpm, recordTime = recordTime, age = age, state = state)
