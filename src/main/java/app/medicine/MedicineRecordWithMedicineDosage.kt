/*
 * Pairs one medicine record entity with a list of medicine dosage record entities in a data class.
 */
package app.medicine

import domain.prescription.MedicineDosageRecordEntity
import domain.prescription.MedicineRecordEntity

data class MedicineRecordWithMedicineDosage(
    val medicineRecord: MedicineRecordEntity,

    val medicineDosageRecords: List<MedicineDosageRecordEntity>
)
