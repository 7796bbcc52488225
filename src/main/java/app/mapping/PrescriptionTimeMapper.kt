package app.mapping

import app.medicine.PrescriptionTimeWithDosages
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import domain.prescription.PrescriptionTimeEntity

/**
 * The caller supplies the parent prescription id; dosages are not included.
 */
fun PrescriptionTime.toPrescriptionTimeEntity(prescriptionId: Long) =
    PrescriptionTimeEntity(id, timeOfDay, prescriptionId)

/**
 * Nested dosages are converted too.
 */
fun PrescriptionTimeWithDosages.toPrescriptionTime() =
    PrescriptionTime(
        prescriptionTime.id,
        prescriptionTime.timeOfDay,
        medicineDosages.map { medicineDosage -> medicineDosage.toDosage() },
    )
