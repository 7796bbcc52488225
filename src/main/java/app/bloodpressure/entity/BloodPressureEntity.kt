package app.bloodpressure.entity

import java.util.Date

/**
 * One reading; watchedAds is the only field allowed to be null.
 */
data class BloodPressureEntity(
    val uid: Long,
    val systolic: Int,
    val diastolic: Int,
    val pulse: Int,
    val tags: List<String>,
    val createAt: Date,
    val watchedAds: Boolean?
)
