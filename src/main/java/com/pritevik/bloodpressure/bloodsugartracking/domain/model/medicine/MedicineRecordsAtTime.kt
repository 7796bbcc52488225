/*
 * Groups the medicine records scheduled for one day and one time of day.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord

data class MedicineRecordsAtTime(
    val epochDay: Long,
    val timeOfDay: Int,
    val records: List<MedicineRecord>,
)
