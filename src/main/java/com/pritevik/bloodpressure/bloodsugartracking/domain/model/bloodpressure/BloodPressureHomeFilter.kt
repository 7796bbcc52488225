/*
 * Defines preset ranges for filtering readings, each with a label resource, and turns the chosen
 * range into start and end timestamps counted back from the start of tomorrow.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure

import androidx.annotation.StringRes
import app.datetime.epochSecond as toTimestamp
import app.navigation.actions.ResourceIds
import java.time.LocalDate

enum class BloodPressureHomeFilter(
    @StringRes val content: Int
) {
    ThreeDays(ResourceIds.threeDaysFilter),
    OneWeek(ResourceIds.oneWeekFilter),
    OneMonth(ResourceIds.oneMonthFilter),
    ThreeMonths(ResourceIds.threeMonthsFilter),
    ;

    /** Start and end of the period; the period ends at the start of tomorrow. */
    fun getTimePeriod(): Pair<Long?, Long?> {
        // The end is the start of tomorrow so that every reading from today falls inside, and each
        // start subtracts the span from that same point.
        return when (this) {
            // For today D, the start is midnight of D-2 and the end is midnight of D+1, which
            // gives exactly three calendar days including today.
            ThreeDays -> Pair(
                LocalDate.now()
                    .plusDays(1)
                    .minusDays(3)
                    .atStartOfDay()
                    .toTimestamp(),
                LocalDate.now()
                    .plusDays(1)
                    .atStartOfDay()
                    .toTimestamp(),
            )

            // The start is D+1 minus seven days, which is D-6, so the week holds today and six
            // earlier days.
            OneWeek -> Pair(
                LocalDate.now()
                    .plusDays(1)
                    .minusWeeks(1)
                    .atStartOfDay()
                    .toTimestamp(),
                LocalDate.now()
                    .plusDays(1)
                    .atStartOfDay()
                    .toTimestamp(),
            )

            // minusMonths clamps to a valid day: if tomorrow is 31 March, the start is 28 or 29
            // February, so the span varies with month length.
            OneMonth -> Pair(
                LocalDate.now()
                    .plusDays(1)
                    .minusMonths(1)
                    .atStartOfDay()
                    .toTimestamp(),
                LocalDate.now()
                    .plusDays(1)
                    .atStartOfDay()
                    .toTimestamp(),
            )

            ThreeMonths -> Pair(
                LocalDate.now()
                    .plusDays(1)
                    .minusMonths(3)
                    .atStartOfDay()
                    .toTimestamp(),
                LocalDate.now()
                    .plusDays(1)
                    .atStartOfDay()
                    .toTimestamp(),
            )
        }
    }
}
