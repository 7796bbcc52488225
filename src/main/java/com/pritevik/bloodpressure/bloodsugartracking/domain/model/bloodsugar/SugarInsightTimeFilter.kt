/*
 * Gives each insight time filter a string resource and a pair of epoch-millisecond bounds, and
 * turns a stored name back into a filter, falling back to All.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

import com.pritevik.bloodpressure.bloodsugartracking.R
import app.datetime.toEpochMillis
import java.time.LocalDate

enum class SugarInsightTimeFilter(
    val titleId: Int
) {
    All(R.string.time_filter_all),
    OneWeek(R.string.time_filter_one_week),
    OneMonth(R.string.time_filter_one_month);

    /**
     * The pair is rebuilt on every read, so it moves with the current date; the end is the start
     * of tomorrow, so records from today fall before it, and OneWeek covers eight calendar days.
     */
    val timePeriod: Pair<Long, Long>
        get() {
            return when (this) {
                // A start 100 years back lets All take in any realistic record date.
                All -> Pair(
                    LocalDate.now().minusYears(100).atStartOfDay().toEpochMillis(),
                    LocalDate.now().plusDays(1).atStartOfDay().toEpochMillis()
                )

                OneWeek -> Pair(
                    LocalDate.now().minusWeeks(1).atStartOfDay().toEpochMillis(),
                    LocalDate.now().plusDays(1).atStartOfDay().toEpochMillis()
                )

                OneMonth -> Pair(
                    LocalDate.now().minusMonths(1).atStartOfDay().toEpochMillis(),
                    LocalDate.now().plusDays(1).atStartOfDay().toEpochMillis()
                )
            }
        }

    companion object {
        private val defaultFilter: SugarInsightTimeFilter = All

        /**
         * Matching is case-sensitive, and an unknown or empty name returns All rather than
         * throwing as valueOf would.
         */
        fun findByName(name: String): SugarInsightTimeFilter {
            return values().firstOrNull {
                it.name == name
            } ?: defaultFilter
        }

        fun getDefault(): SugarInsightTimeFilter = defaultFilter
    }
}
