package com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Heart rate against the range for the person's age and activity (HeartRate.status): below it,
 * inside it or above it. Declaration order is the order of the indicator segments.
 */
enum class HeartRateStatus(
    @StringRes val titleId: Int,
    val indicationColor: Long
) {
    Slow(R.string.heart_rate_status_slow, 0xff5bd6fd),
    Normal(R.string.heart_rate_status_normal, 0xff01d87d),
    Fast(R.string.heart_rate_status_fast, 0xffff6259);
}
