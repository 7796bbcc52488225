/*
 * Maps each dashboard filter to a display string and a pair of epoch-second bounds, and turns
 * stored names back into filters. The bounds are recomputed from today's date on every read, so
 * two reads on either side of midnight can differ.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

import androidx.annotation.StringRes
import app.datetime.epochSecond
import java.time.LocalDate
import resources.R

enum class DashboardTimeFilter(
    @StringRes
    val titleId: Int
) {

    All(R.string.all),
    OneWeek(R.string.one_week),
    OneMonth(R.string.one_month);

    /**
     * The start is the start of the day one week, one month or 100 years before today. The end is
     * the start of tomorrow, so today's records fall inside the range.
     */
    val timePeriodSeconds: Pair<Long, Long>
        get() = when (this) {
            All -> (
                LocalDate.now()
                    .minusYears(100)
                    .atStartOfDay()
                    .epochSecond()
            ) to (
                LocalDate.now()
                    .plusDays(1L)
                    .atStartOfDay()
                    .epochSecond()
            )
            OneWeek -> (
                LocalDate.now()
                    .minusWeeks(1L)
                    .atStartOfDay()
                    .epochSecond()
            ) to (
                LocalDate.now()
                    .plusDays(1L)
                    .atStartOfDay()
                    .epochSecond()
            )
            OneMonth -> (
                LocalDate.now()
                    .minusMonths(1L)
                    .atStartOfDay()
                    .epochSecond()
            ) to (
                LocalDate.now()
                    .plusDays(1L)
                    .atStartOfDay()
                    .epochSecond()
            )
        }

    companion object {
        val default: DashboardTimeFilter
            get() = All

        /**
         * Matches the constant name exactly and case-sensitively; any unknown name gives All.
         */
        fun findByName(name: String): DashboardTimeFilter {
            return entries.find { it.name == name } ?: All
        }
    }
}
