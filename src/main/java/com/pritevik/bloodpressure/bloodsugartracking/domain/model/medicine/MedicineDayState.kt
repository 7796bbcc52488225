/*
 * Summarizes one calendar day's medicine records into the flags a day view needs, all computed
 * once when the object is built.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import app.datetime.fromEpochDayAndMinutes
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import java.time.LocalDate
import java.util.Date

data class MedicineDayState(
    val epochDay: Long,
    val medicineRecords: List<MedicineRecord>,
) {

    val dayOfMonth: Int = LocalDate.ofEpochDay(epochDay).dayOfMonth

    val hasMedicine: Boolean = medicineRecords.isNotEmpty()

    /**
     * A record counts as missed when it is not taken and its day combined with its time of day is
     * already before now; the result does not change as time passes.
     */
    val hasMissedMedicine: Boolean = medicineRecords.any { !it.taken && fromEpochDayAndMinutes(it.epochDay, it.timeOfDay).before(Date()) }

    /**
     * True for an empty list, so a day with no records also counts as taken; pair it with
     * hasMedicine.
     */
    val medicineTaken: Boolean = medicineRecords.all { it.taken }

}
