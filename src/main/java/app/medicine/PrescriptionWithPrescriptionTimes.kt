/*
 * Pairs one prescription entity with a list of PrescriptionTimeWithDosages entries.
 */
package app.medicine

import domain.prescription.PrescriptionEntity

data class PrescriptionWithPrescriptionTimes(
    val prescription: PrescriptionEntity,

    val prescriptionTimes: List<PrescriptionTimeWithDosages>
)
