/*
 * Draws one row of a mixed history list. For the item at the given index, it works out the item's
 * calendar day and compares it with the day of the entry one position earlier. It puts a
 * DateIndicator above the row when the day changes or the row is first. The row body is then
 * picked by the item's runtime type and wired to the matching constructor callback. The current
 * item comes from items and its predecessor from allItems with the same index, so the two lists
 * must line up position by position.
 */
package app.history.args

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.datetime.toDate
import app.datetime.toEpochDay as toEpochDay2

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord

import history.component.HistorySelveVan
import history.component.historyHeartRate as HistoryHeartRate
import history.component.HistoryMedicine
import history.component.HistoryPressure
import history.component.HistorySugar

import ui.bloodsugar.history.DateIndicator

class HistoryItemContent(
    private val items: List<Any>,
    private val allItems: List<Any>,
    private val onBloodSugarClick: (BloodSugar) -> Unit,
    private val onBloodPressureClick: (BloodPressure) -> Unit,
    private val onMedicineRecordClick: () -> Unit,
    private val onHeartRateClick: (HeartRate) -> Unit,
    private val onSelveVanClick: (SelveVan) -> Unit
) {

    @Composable
    fun drawHistoryItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The day number is cached per item, so recomposing the same row skips the conversion. For
        // MedicineRecordsAtTime the LocalDate round trip returns epochDay unchanged, for example
        // 19000 stays 19000.
        val itemDateEpoch = remember(item) {
            when (item) {
                is BloodSugar -> item.recordTime.toEpochDay2()
                is BloodPressure -> item.createAt.toEpochDay2()
                is MedicineRecordsAtTime -> java.time.LocalDate.ofEpochDay(item.epochDay).toEpochDay()
                is HeartRate -> item.recordTime.toEpochDay2()
                is SelveVan -> item.recordTime.toEpochDay2()
                else -> java.time.LocalDate.now().toEpochDay()
            }
        }

        // At index 0, previous is null and falls to the else branch below. Its value is then never
        // used, because index 0 shows the indicator anyway.
        val previous = if (allItems.size > 1 && index > 0) allItems[index - 1] else null
        // Keyed on the current item, as the previous one shifts together with it
        val previousDateEpoch = remember(item) {
            when (previous) {
                is BloodSugar -> previous.recordTime.toEpochDay2()
                is BloodPressure -> previous.createAt.toEpochDay2()
                is MedicineRecordsAtTime -> java.time.LocalDate.ofEpochDay(previous.epochDay)
                    .toEpochDay()

                is HeartRate -> previous.recordTime.toEpochDay2()
                is SelveVan -> previous.recordTime.toEpochDay2()
                else -> java.time.LocalDate.now().toEpochDay()
            }
        }

        // Example: a BloodSugar on day 19001 at index 3, after a HeartRate on day 19000, gets an
        // indicator. If both fall on 19001, no indicator is drawn, so the rows of one day sit
        // under a single header.
        val shouldShowDateIndicator = index == 0
                || (allItems.size > 1 && itemDateEpoch != previousDateEpoch)

        if (shouldShowDateIndicator) {
            // Each type passes its own timestamp, except MedicineRecordsAtTime, whose epoch day is
            // turned back into a date with toDate.
            when (item) {
                is BloodSugar -> DateIndicator(date = item.recordTime)
                is BloodPressure -> DateIndicator(date = item.createAt)
                is MedicineRecordsAtTime -> DateIndicator(
                    date = java.time.LocalDate.ofEpochDay(item.epochDay).toDate()
                )

                is HeartRate -> DateIndicator(date = item.recordTime)
                is SelveVan -> DateIndicator(date = item.recordTime)
                else -> DateIndicator(date = java.time.LocalDate.now().toDate())
            }
        }

        // This when has no else branch. An element of any other type draws no row body, only a
        // today-dated indicator when one is due.
        when (item) {
            is BloodSugar -> HistorySugar(
                bloodSugar = item,
                onClick = onBloodSugarClick
            )

            is BloodPressure -> HistoryPressure(
                bloodPressure = item,
                onClick = onBloodPressureClick
            )

            is MedicineRecordsAtTime -> HistoryMedicine(
                recordByTime = item,
                action = onMedicineRecordClick
            )

            is HeartRate -> HistoryHeartRate(
                rate = item,
                onRateClick = onHeartRateClick
            )

            is SelveVan -> HistorySelveVan(
                selveVan = item,
                onClick = onSelveVanClick
            )
        }
    }
}
