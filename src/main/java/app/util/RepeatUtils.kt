/*
 * Decides whether a repeat schedule applies on a day counted as a java.time epoch day.
 * isWithinRange checks the start and end window, and matchesRepeat checks the frequency rule. The
 * receiver extensions and the RepeatUtils object all forward to these two top-level functions, so
 * changing one changes every entry point.
 */
package app.util

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import java.time.DayOfWeek
import java.time.LocalDate

fun isWithinRange(
    epochDay: Long,
    startEpochDay: Long,
    endEpochDay: Long?
): Boolean {
    // Both bounds are inclusive and a null end is open-ended: start 100, end 110 accepts 100
    // through 110 and rejects 99 and 111.
    if (startEpochDay > epochDay) return false
    if (endEpochDay != null && endEpochDay < epochDay) return false
    return true
}

/** The same checks with the epoch day as receiver, as the day-state code calls them. */
@JvmName("isDayWithinRange")
fun Long.isWithinRange(startEpochDay: Long, endEpochDay: Long?): Boolean = isWithinRange(this, startEpochDay, endEpochDay)

@JvmName("dayMatchesRepeat")
fun Long.matchesRepeat(frequency: RepeatFrequency, daysOfWeek: Set<DayOfWeek>, daysOfMonth: Set<Int>): Boolean =
    matchesRepeat(this, frequency, daysOfWeek, daysOfMonth)

fun matchesRepeat(
    epochDay: Long,
    frequency: RepeatFrequency,
    daysOfWeek: Set<DayOfWeek>,
    daysOfMonth: Set<Int>
): Boolean {
    val date = LocalDate.ofEpochDay(epochDay)

    return when (frequency) {
        RepeatFrequency.Everyday -> true
        RepeatFrequency.DayOfWeek -> date.dayOfWeek in daysOfWeek
        // The day-of-month value 31 never matches in shorter months, and an empty set matches no
        // day.
        RepeatFrequency.DayOfMonth -> date.dayOfMonth in daysOfMonth
    }
}

object RepeatUtils {
    fun isWithinRange(epochDay: Long, startEpochDay: Long, endEpochDay: Long?): Boolean =
        app.util.isWithinRange(epochDay, startEpochDay, endEpochDay)

    fun matchesRepeat(epochDay: Long, frequency: RepeatFrequency, daysOfWeek: Set<DayOfWeek>, daysOfMonth: Set<Int>): Boolean =
        app.util.matchesRepeat(epochDay, frequency, daysOfWeek, daysOfMonth)
}
