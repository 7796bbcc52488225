package entity

import app.mapping.toDosageRecordEntity
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import domain.prescription.MedicineDosageRecordEntity

/**
 * A new (not yet stored) dosage-record row of the medicine record [medicineRecordId], taken from
 * this prescribed dosage.
 */
fun MedicineDosage.createFromDosage(medicineRecordId: Long): MedicineDosageRecordEntity =
    MedicineDosageRecord.createFromMedicineDosage(this).toDosageRecordEntity(medicineRecordId)
