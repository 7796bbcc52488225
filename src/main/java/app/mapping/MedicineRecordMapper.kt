package app.mapping

import app.medicine.MedicineRecordWithDosages
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import domain.prescription.MedicineRecordEntity

/**
 * Arguments are positional, so they must follow MedicineRecordEntity's constructor order; swapping
 * two fields of the same type would still compile.
 */
fun MedicineRecord.toMedicineRecordEntity() =
    MedicineRecordEntity(
        id,
        prescriptionId,
        prescriptionTimeId,
        type,
        typeAlternativeName,
        icon,
        epochDay,
        timeOfDay,
        taken,
        note,
        modifyTime,
        deleted,
    )

fun MedicineRecordWithDosages.toMedicineRecord() =
    MedicineRecord(
        medicineRecord.id,
        medicineRecord.prescriptionId,
        medicineRecord.prescriptionTimeId,
        medicineRecord.type,
        medicineRecord.typeAlternativeName,
        medicineRecord.icon,
        medicineDosageRecords.map { medicineDosageRecord ->
            medicineDosageRecord.toDosageRecord()
        },
        medicineRecord.epochDay,
        medicineRecord.timeOfDay,
        medicineRecord.taken,
        medicineRecord.note,
        medicineRecord.modifyTime,
        medicineRecord.deleted,
    )
