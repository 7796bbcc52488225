/*
 * Models a recurring medication schedule and decides whether it applies on a given epoch day. Day
 * matching checks the date range first and the repeat rule second, both through RepeatUtils. The
 * companion extensions rank prescriptions by their latest time of day.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription

import app.datetime.toEpochDay as toEpochDay2
import app.util.RepeatUtils
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import java.time.DayOfWeek
import java.util.Date

data class Prescription(
    val id: Long = 0,
    val type: PrescriptionType = PrescriptionType.BloodPressure,
    val typeAlternativeName: String = "",
    val icon: MedicineIcon = MedicineIcon.default,
    val prescriptionTimes: List<PrescriptionTime> = emptyList(),
    val frequency: RepeatFrequency,
    val daysOfWeek: Set<DayOfWeek> = emptySet(),
    val daysOfMonth: Set<Int> = emptySet(),
    val startDate: Date = Date(),
    val endDate: Date? = null,
    val note: String = "",
    val createTime: Date = Date(),
    val modifyTime: Date = Date(),
    val active: Boolean = true,
    val inactivationDate: Date? = null,
    val deleted: Boolean = false
) {

    /**
     * Checks if this prescription matches the given epoch day.
     */
    fun isEpochDayMatch(epochDay: Long): Boolean {
        // Both dates are turned into epoch days so they compare with the argument; a null endDate
        // stays null and is passed on as is.
        val startEpochDay = startDate.toEpochDay2()
        val endEpochDay = endDate?.toEpochDay2()
        // The range test runs first, so a day outside the start and end dates is rejected before
        // the repeat rule is consulted.
        if (!RepeatUtils.isWithinRange(epochDay, startEpochDay, endEpochDay)) return false
        return RepeatUtils.matchesRepeat(epochDay, frequency, daysOfWeek, daysOfMonth)
    }

    companion object {
        /**
         * Returns the prescription with the latest time of day, or null for an empty list.
         */
        fun List<Prescription>.getLastPrecriptionOfDay(): Prescription? {
            // Ties keep the first prescription in list order; one with times 480 and 1200 beats
            // one whose only time is 900.
            return maxByOrNull { it.getLastTime() }
        }

        /**
         * Largest timeOfDay among the prescription's times, or 0 when it has none, so a
         * prescription without times ranks the same as one whose latest time is 0.
         */
        fun Prescription.getLastTime(): Int =
            prescriptionTimes.maxOfOrNull { it.timeOfDay } ?: 0
    }
}
