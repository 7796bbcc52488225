package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

import java.time.LocalDate
import java.time.ZoneId

/**
 * Time filter of the insight screens. timeRange is recomputed from today's date on every read,
 * in epoch milliseconds; its end is the start of tomorrow, so all of today is inside.
 */
enum class FilterType {
    AllTime,
    OneWeek,
    OneMonth;

    class TimeRange(val startTime: Long, val endTime: Long) {
        val first: Long get() = startTime
        val second: Long get() = endTime
    }

    val timeRange: TimeRange
        get() {
            val today = LocalDate.now()
            val start = when (this) {
                // Reaching back 100 years stands in for "no lower limit".
                AllTime -> today.minusYears(100)
                OneWeek -> today.minusWeeks(1)
                OneMonth -> today.minusMonths(1)
            }
            return TimeRange(start.toEpochMillis(), today.plusDays(1).toEpochMillis())
        }

    private fun LocalDate.toEpochMillis(): Long =
        atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
