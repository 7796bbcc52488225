/*
 * Stores one logged dose of a medicine and lets Android pass it between components as a
 * Parcelable. The record keeps the dose amount next to the amount it started from, plus a skip
 * flag. It is built from a MedicineDosage, with id 0 and both amounts equal. It is written field
 * by field into a Parcel and rebuilt by CREATOR in the same order.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord

import android.os.Parcel
import android.os.Parcelable
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage

data class MedicineDosageRecord(
    val id: Long,
    val name: String,
    val amount: Float,
    val originalAmount: Float,
    val unit: DosageUnit,
    val skip: Boolean = false,
) : Parcelable {
    companion object {
        fun createFromMedicineDosage(medicineDosage: MedicineDosage): MedicineDosageRecord {
            return MedicineDosageRecord(
                id = 0,
                name = medicineDosage.name,
                amount = medicineDosage.amount,
                originalAmount = medicineDosage.amount,
                unit = medicineDosage.unit,
                skip = false
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MedicineDosageRecord> {
            // Reads fields in exactly the order writeToParcel writes them. unit comes back by enum
            // name, so a name with no matching DosageUnit constant throws.
            override fun createFromParcel(parcel: Parcel): MedicineDosageRecord {
                return MedicineDosageRecord(
                    id = parcel.readLong(),
                    name = parcel.readString()!!,
                    amount = parcel.readFloat(),
                    originalAmount = parcel.readFloat(),
                    unit = enumValueOf(parcel.readString()!!),
                    skip = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MedicineDosageRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeFloat(amount)
        dest.writeFloat(originalAmount)
        dest.writeString(unit.name)
        // skip is written as 1 or 0, and any non-zero int reads back as true.
        dest.writeInt(if (skip) 1 else 0)
    }
}
