/*
 * Builds the data for a status pie chart from lists of health readings (selve-van, heart rate,
 * blood pressure or blood sugar). Each update method fills two observable lists: every possible
 * status of that reading kind, and one entry per reading. A derived state then turns the
 * per-reading list into percentage slices, one per distinct status name. Calling any update method
 * replaces both lists, so only the most recent call is reflected.
 */
package app.chart2

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2017ACCAHA
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2018ESCESH
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateStatus

class StatusDistribution {
    /**
     * One entry for every status value of the current reading kind, filled even when no readings
     * exist.
     */
    private val statusEntries = mutableStateListOf<PieDefine>()
    /**
     * One entry per reading, carrying that reading's status name and colour; slice sizes are
     * counted from this list.
     */
    private val measurementEntries = mutableStateListOf<PieDefine>()
    /**
     * Reads only measurementEntries, so it recomputes after that list changes and ignores
     * statusEntries; an empty list yields an empty result.
     */
    private val percentages = derivedStateOf {
        val pieData = arrayListOf<PieChartData>()

        if (measurementEntries.isNotEmpty()) {
            // Groups are keyed by the Int name, keep first-appearance order and are never empty.
            val entriesByTypeWithPieData = measurementEntries.groupBy { pieData -> pieData.name }

            // Sorts ascending by group size; the sort is stable, so tied groups keep their order
            // and the last group is one of the largest.
            val sortedEntriesByType = entriesByTypeWithPieData.entries.sortedWith(EntrySizeComparator())

            var sumPercentages = 0f
            sortedEntriesByType.forEach {
                val type = it.key
                val typedEntries = it.value

                // The last (largest) group takes the remainder so the shares add up to 100
                val percentage = if (type == sortedEntriesByType.last().key) {
                    // The largest group absorbs float rounding. With groups of 1 and 2 out of 3
                    // readings, the first gets 33.333 and the last gets 100 - 33.333 = 66.667.
                    100f - sumPercentages
                } else {
                    if (typedEntries.isEmpty()) {
                        0f
                    } else {
                        typedEntries.size.toFloat() * 100 / measurementEntries.size.toFloat()
                    }
                }

                sumPercentages += percentage

                // The group's first entry stands for the whole slice, so its colour is used.
                pieData.add(PieChartData(typedEntries.first(), percentage))
            }
        }

        pieData
    }

    fun getStatusEntries(): SnapshotStateList<PieDefine> {
        return statusEntries
    }

    fun getMeasurementEntries(): SnapshotStateList<PieDefine> {
        return measurementEntries
    }

    fun getPercentages(): ArrayList<PieChartData> {
        return percentages.value
    }

    fun updateSelveVan(list: List<SelveVan>) {
        statusEntries.clear()
        statusEntries.addAll(GDStatus.entries.map { PieDefine(it.fullTitleId, it.indicationColor) })

        measurementEntries.clear()
        measurementEntries.addAll(list.map { PieDefine(it.status.fullTitleId, it.status.indicationColor) })
    }

    fun updateHeartRate(list: List<HeartRate>) {
        statusEntries.clear()
        statusEntries.addAll(HeartRateStatus.entries.map { PieDefine(it.titleId, it.indicationColor) })

        measurementEntries.clear()
        measurementEntries.addAll(list.map { PieDefine(it.status.titleId, it.status.indicationColor) })
    }


    fun updateBloodPressure(
        list: List<BloodPressure>,
        measurement: BloodPressureGuideline
    ) {
        statusEntries.clear()

        // Any guideline other than ACC_AHA_2017 falls through to the 2018 ESC/ESH status list.
        when (measurement) {
            BloodPressureGuideline.ACC_AHA_2017 -> {
                statusEntries.addAll(
                    BloodPressureStatus2017ACCAHA.entries.map { PieDefine(it.fullNameId, it.indicatorColor) }
                )
            }

            else -> {
                statusEntries.addAll(
                    BloodPressureStatus2018ESCESH.entries.map { PieDefine(it.fullNameId, it.indicatorColor) }
                )
            }
        }

        measurementEntries.clear()
        // Each reading's status comes from getStatus(), not from the guideline passed in.
        measurementEntries.addAll(list.map {
            val status = it.getStatus()
            PieDefine(status.fullNameId, status.indicatorColor)
        })
    }



    fun updateBloodSugar(list: List<BloodSugar>) {
        statusEntries.clear()
        statusEntries.addAll(BloodSugarStatus.entries.map { PieDefine(it.titleId, it.indicatorColor) })

        measurementEntries.clear()
        measurementEntries.addAll(list.map { PieDefine(it.status.titleId, it.status.indicatorColor) })
    }

    class EntrySizeComparator : Comparator<Map.Entry<Int, List<PieDefine>>> {
        override fun compare(
            o1: Map.Entry<Int, List<PieDefine>>,
            o2: Map.Entry<Int, List<PieDefine>>
        ): Int {
            // Smaller groups sort first.
            return (o1.value.size).compareTo(o2.value.size)
        }
    }
}
