/*
 * Defines the recent-reading time windows, each with a title resource id, and computes each
 * window's start and end timestamps from today's date every time the window is read.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

import app.datetime.epochSecond as toTimestamp
import app.navigation.actions.ResourceIds
import java.time.LocalDate

/**
 * BloodSugarRecentFilter is a domain specific to get the blood sugars within a particular time
 * to today
 */
enum class BloodSugarRecentFilter(val titleId: Int) {
    ThreeDays(ResourceIds.recentFilterThreeDays),
    OneWeek(ResourceIds.recentFilterOneWeek),
    OneMonth(ResourceIds.recentFilterOneMonth),
    ThreeMonths(ResourceIds.recentFilterThreeMonths);

    /**
     * Both ends are taken at start of day, and the end is the midnight that starts tomorrow, so
     * all of today is included. If today is day D, ThreeDays spans midnight of D-2 up to midnight
     * of D+1. LocalDate.now() is read on every access, so the pair shifts as the date changes.
     */
    val timePeriod: Pair<Long, Long>
        get() = when (this) {
            ThreeDays -> LocalDate.now().plusDays(1).minusDays(3).atStartOfDay().toTimestamp() to
                LocalDate.now().plusDays(1).atStartOfDay().toTimestamp()
            OneWeek -> LocalDate.now().plusDays(1).minusWeeks(1).atStartOfDay().toTimestamp() to
                LocalDate.now().plusDays(1).atStartOfDay().toTimestamp()
            OneMonth -> LocalDate.now().plusDays(1).minusMonths(1).atStartOfDay().toTimestamp() to
                LocalDate.now().plusDays(1).atStartOfDay().toTimestamp()
            ThreeMonths -> LocalDate.now().plusDays(1).minusMonths(3).atStartOfDay().toTimestamp() to
                LocalDate.now().plusDays(1).atStartOfDay().toTimestamp()
        }

    companion object {
        private val defaultFilter = ThreeDays

        val default: BloodSugarRecentFilter
            get() = defaultFilter
    }
}
