/*
 * Holds a medicine's id, name and dosage unit as one data record.
 */
package app.medicine.entity

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit

data class MedicineInfoEntity(
    val id: Long,
    val name: String,
    val unit: DosageUnit
)
