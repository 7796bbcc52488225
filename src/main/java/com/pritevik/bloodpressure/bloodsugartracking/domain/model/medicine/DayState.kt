package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import collections.MedicineRecordList
import app.datetime.DateConverter
import java.time.LocalDate
import java.util.Date

data class DayState(
    val epochDay: Long,
    val medicineRecords: MedicineRecordList
) {
    val dayOfMonth = LocalDate.ofEpochDay(epochDay).dayOfMonth
    /**
     * These flags are fixed when the object is built, so a later clock time needs a new DayState.
     */
    val hasMedicine = medicineRecords.isNotEmpty()
    // A record counts as missed when it is not taken and its scheduled time has passed
    val hasMissedMedicine = medicineRecords.any {
        !it.taken && DateConverter.toDate(it.epochDay, it.timeOfDay).before(Date())
    }
    /**
     * This is true for an empty list, so check hasMedicine first.
     */
    val medicineTaken = medicineRecords.all { it.taken }
}
