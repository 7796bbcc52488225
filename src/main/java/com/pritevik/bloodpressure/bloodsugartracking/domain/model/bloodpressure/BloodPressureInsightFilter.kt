/*
 * Insight time ranges, each carrying a string resource for its label. Each range maps to a
 * half-open pair of timestamps from its start day up to the start of tomorrow.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure

import com.pritevik.bloodpressure.bloodsugartracking.R
import app.datetime.DateTimeUtils
import java.time.LocalDate

enum class BloodPressureInsightFilter(val content: Int) {
    All(R.string.insight_filter_all),
    OneWeek(R.string.insight_filter_one_week),
    OneMonth(R.string.insight_filter_one_month);

    fun getTimePeriod():Pair<Long, Long> {
        val startDate = when (this) {
            All -> {
                // A hundred years back serves as the "no limit" start.
                LocalDate.now().minusYears(100)
            }
            OneWeek -> {
                LocalDate.now().minusWeeks(1)
            }
            OneMonth -> {
                LocalDate.now().minusMonths(1)
            }
        }

        val from = startDate.atStartOfDay()
        // The end is midnight after today, so today's readings fall inside. For example, OneWeek
        // on day D spans D−7 00:00 up to D+1 00:00.
        val to = LocalDate.now().plusDays(1).atStartOfDay()
        return Pair(DateTimeUtils.toTimestamp(from), DateTimeUtils.toTimestamp(to))
    }

    companion object{
        val default = All

        fun findByName(name: String): BloodPressureInsightFilter{
            // Matching on name is exact and case-sensitive, and any unknown name falls back to
            // All.
            return BloodPressureInsightFilter.entries.find { it.name == name }?: All
        }
    }
}
