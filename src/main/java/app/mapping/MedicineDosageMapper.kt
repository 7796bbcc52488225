/*
 * Converts medicine dosages between domain model and stored entity; the entity also carries the
 * owning prescription time's id.
 */
package app.mapping

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import domain.prescription.MedicineDosageEntity

fun MedicineDosage.toDosageEntity(prescriptionTimeId: Long) =
    MedicineDosageEntity(id, name, amount, unit, prescriptionTimeId)

fun MedicineDosageEntity.toDosage() =
    MedicineDosage(id, name, amount, unit)
