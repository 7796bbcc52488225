/*
 * Groups the dosages that are taken together at one time of day.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription

data class PrescriptionTime(
    val id: Long,
    val timeOfDay: Int,
    val dosages: List<MedicineDosage> = emptyList()
)
