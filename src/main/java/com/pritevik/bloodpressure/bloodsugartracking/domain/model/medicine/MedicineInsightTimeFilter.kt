/*
 * Lists the time ranges for filtering medicine insights, each with a title resource id and an
 * epoch-day range ending today.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import app.navigation.actions.ResourceIds
import java.time.LocalDate

enum class MedicineInsightTimeFilter(val titleId: Int) {
    All(ResourceIds.insightFilterAll),
    OneWeek(ResourceIds.insightFilterOneWeek),
    OneMonth(ResourceIds.insightFilterOneMonth);

    // Start and end epoch days of the period, both inclusive
    val timePeriod: Pair<Long, Long>
        get() {
            return when (this) {
                // All is bounded to the last hundred years, not left open.
                All -> LocalDate.now().minusYears(100).toEpochDay() to LocalDate.now().toEpochDay()
                // Going back one period and then forward one day keeps exactly one period that
                // includes today: with today at epoch day 100, a week gives 94 to 100.
                OneWeek -> LocalDate.now().minusWeeks(1).plusDays(1).toEpochDay() to LocalDate.now().toEpochDay()
                OneMonth -> LocalDate.now().minusMonths(1).plusDays(1).toEpochDay() to LocalDate.now().toEpochDay()
            }
        }

    companion object {

        val default: MedicineInsightTimeFilter
            get() = All

    }

}
