/*
 * Holds the most recent entry of each tracked kind, each one optional, and derives from them the
 * count and the ordered list that drive the paging screen. filledCount and getRecords() skip nulls
 * over the same five fields, so the count always equals the list's size.
 */
package selsalor

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime

data class SelsaLorUiState(
    val lastBloodSugar: BloodSugar? = null,
    val lastBloodPressure: BloodPressure? = null,
    val nextMedicines: MedicineRecordsAtTime? = null,
    val lastHeartRate: HeartRate? = null,
    val lastSelveVan: SelveVan? = null,
) {

    /**
     * Computed once at construction; copy() builds a new instance and so gets a freshly computed
     * count.
     */
    val filledCount: Int =
        listOf(
            lastBloodSugar,
            lastBloodPressure,
            nextMedicines,
            lastHeartRate,
            lastSelveVan
        ).count { it != null }

    /**
     * Order is fixed: sugar, pressure, medicines, heart rate, then SelveVan. For example, only
     * pressure and heart rate set gives [pressure, heart rate], so page indexes shift when entries
     * are missing.
     */
    fun getRecords() :List<Any> {
        val records = mutableListOf<Any>()


        lastBloodSugar?.let {
            records.add(it)
        }

        lastBloodPressure?.let {
            records.add(it)
        }

        nextMedicines?.let {
            records.add(it)
        }

        lastHeartRate?.let {
            records.add(it)
        }

        lastSelveVan?.let {
            records.add(it)
        }


        return records
    }
}
