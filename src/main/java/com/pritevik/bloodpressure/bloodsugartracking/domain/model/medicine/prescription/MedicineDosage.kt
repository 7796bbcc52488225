/*
 * Holds one dose of a named medicine, defaulting to amount 1 in the default unit.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit

data class MedicineDosage(
    val id: Long,
    val name: String,
    val amount: Float = 1f,
    val unit: DosageUnit = DosageUnit.default
)
