/*
 * Converts dosage records between domain model and stored entity; the parent medicine record id
 * lives only on the entity.
 */
package app.mapping

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import domain.prescription.MedicineDosageRecordEntity

fun MedicineDosageRecord.toDosageRecordEntity(medicineRecordId: Long) =
    MedicineDosageRecordEntity(
        id,
        name,
        amount,
        originalAmount,
        unit,
        skip,
        medicineRecordId,
    )

/**
 * Drops the medicine record id, so it must be supplied again when converting back to an entity.
 */
fun MedicineDosageRecordEntity.toDosageRecord() =
    MedicineDosageRecord(
        id,
        name,
        amount,
        originalAmount,
        unit,
        skip,
    )
