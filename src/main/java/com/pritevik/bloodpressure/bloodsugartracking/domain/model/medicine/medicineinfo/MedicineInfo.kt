/*
 * Holds one medicine's numeric id, its name and the DosageUnit its doses use.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicineinfo

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit

data class MedicineInfo(
    val id: Long,
    val name: String,
    val unit : DosageUnit
)
