/*
 * Converts prescriptions between domain model and stored entity. toPrescriptionEntity keeps only
 * the prescription's own fields and leaves its times out. toPrescription rebuilds the times list
 * from a joined PrescriptionWithTimes, mapping each time together with its dosages through
 * toPrescriptionTime.
 */
package app.mapping

import app.medicine.PrescriptionWithTimes
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import domain.prescription.PrescriptionEntity

/**
 * Positional arguments must match PrescriptionEntity's parameter order.
 */
fun Prescription.toPrescriptionEntity() =
    PrescriptionEntity(
        id,
        type,
        typeAlternativeName,
        icon,
        frequency,
        daysOfWeek,
        daysOfMonth,
        startDate,
        endDate,
        note,
        createTime,
        modifyTime,
        active,
        inactivationDate,
        deleted,
    )

fun PrescriptionWithTimes.toPrescription() =
    Prescription(
        prescription.prescriptionId,
        prescription.type,
        prescription.typeAlternativeName,
        prescription.icon,
        prescriptionTimes.map { prescriptionTime ->
            prescriptionTime.toPrescriptionTime()
        },
        prescription.frequency,
        prescription.daysOfWeek,
        prescription.daysOfMonth,
        prescription.startDate,
        prescription.endDate,
        prescription.note,
        prescription.createTime,
        prescription.modifyTime,
        prescription.active,
        prescription.inactivationDate,
        prescription.deleted,
    )
