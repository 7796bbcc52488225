/*
 * Stores four medicine enums as their names and reads them back with valueOf. Each reader catches
 * the failure raised for a name with no matching constant, prints the stack trace and returns that
 * enum's default. A stored value that matches no constant therefore still loads.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.converter

import androidx.room.TypeConverter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency

object MedicineEnumConverters {

    @TypeConverter
    fun dosageUnitToString(unit: DosageUnit): String = unit.name

    @TypeConverter
    fun stringToDosageUnit(value: String): DosageUnit = try {
        DosageUnit.valueOf(value)
    } catch (e: Exception) {
        e.printStackTrace();
        DosageUnit.default
    }

    @TypeConverter
    fun medicineIconToString(icon: MedicineIcon): String = icon.name

    @TypeConverter
    fun stringToMedicineIcon(value: String): MedicineIcon = try {
        MedicineIcon.valueOf(value)
    } catch (e: Exception) {
        e.printStackTrace();
        MedicineIcon.default
    }

    @TypeConverter
    fun repeatFrequencyToString(frequency: RepeatFrequency): String = frequency.name

    @TypeConverter
    fun stringToRepeatFrequency(value: String): RepeatFrequency = try {
        RepeatFrequency.valueOf(value)
    } catch (e: Exception) {
        e.printStackTrace();
        RepeatFrequency.default
    }

    @TypeConverter
    fun prescriptionTypeToString(type: PrescriptionType): String = type.name

    @TypeConverter
    fun stringToPrescriptionType(value: String): PrescriptionType = try {
        PrescriptionType.valueOf(value)
    } catch (e: Exception) {
        e.printStackTrace();
        PrescriptionType.default
    }
}
