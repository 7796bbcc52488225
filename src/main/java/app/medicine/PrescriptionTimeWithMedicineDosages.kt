package app.medicine

import domain.prescription.MedicineDosageEntity
import domain.prescription.PrescriptionTime2Entity

/**
 * Pairs a prescription time with its dosages; the list element type is unchecked.
 */
data class PrescriptionTimeWithMedicineDosages(
    val prescriptionTime: PrescriptionTime2Entity,

    val medicineDosages: List<MedicineDosageEntity>
)
