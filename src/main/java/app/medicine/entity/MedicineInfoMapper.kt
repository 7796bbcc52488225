/*
 * Converts the entity to the domain MedicineInfo, passing id, name and unit in order.
 */
package app.medicine.entity

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicineinfo.MedicineInfo

fun MedicineInfoEntity.toMedicineInfo(): MedicineInfo {
    return MedicineInfo(id, name, unit)
}
