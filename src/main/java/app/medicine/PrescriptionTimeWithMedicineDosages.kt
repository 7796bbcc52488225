/*
 * Groups one prescription time entity with a list of medicine dosage entities.
 */
package app.medicine

import domain.prescription.MedicineDosageEntity
import domain.prescription.PrescriptionTimeEntity

data class PrescriptionTimeWithMedicineDosages(
    val prescriptionTime: PrescriptionTimeEntity,

    val medicineDosages: List<MedicineDosageEntity>
)
