/*
 * Holds one blood pressure reading with its pulse, tags, creation Date and a nullable watchedAds
 * flag, keyed by uid.
 */
package app.bloodpressure.entity

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTag
import java.util.Date

data class BloodPressureEntity(
    val uid: Long,
    val systolic: Int,
    val diastolic: Int,
    val pulse: Int,
    val tags: List<BloodPressureTag>,
    val createAt: Date,
    val watchedAds: Boolean?
)
