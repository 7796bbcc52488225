/*
 * Draws the medicine history as a lazily built vertical list and inserts a date header before an
 * entry whenever its day differs from the entry just before it. Entries arrive as untyped values:
 * only MedicineRecordsAtTime items carry a day and time and get a record row, while any other
 * value is dated as today. Because only neighbours are compared, entries of one day share a single
 * header only when they sit next to each other in records.
 */
package app.medicine.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import app.datetime.toDate
import history.component.HistoryMedicine
import ui.bloodsugar.history.DateIndicator
import java.time.LocalDate

/**
 * Renders a list of medicine records with date indicators.
 *
 * @param records list of entries to display
 */

@Composable
fun MedicineHistoryLayoutForData(
    records: List<Any>
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 4.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {

        // The index is needed to look back at the previous entry when deciding on a header.
        itemsIndexed(records) { index, currentEntry ->

            val isMedicineRecordsAtTime = currentEntry is MedicineRecordsAtTime

            // Day number of this entry: a record's own epochDay, otherwise today's epoch day.
            val dayOfYearCurrent = if (currentEntry is MedicineRecordsAtTime) LocalDate.ofEpochDay(currentEntry.epochDay).toEpochDay()
            else LocalDate.now().toEpochDay()

            // The first item has no previous entry, so previousEntry is null there.
            val previousEntry = if (records.size > 1 && index > 0) records[index - 1] else null

            val dayOfYearPrevious = if (previousEntry is MedicineRecordsAtTime) LocalDate.ofEpochDay(previousEntry.epochDay).toEpochDay()
            else LocalDate.now().toEpochDay()

            // A header goes on the first item and wherever the day changes; for days 19000, 19000,
            // 19001, headers appear at indexes 0 and 2.
            if (index == 0 || (records.size > 1 && dayOfYearCurrent != dayOfYearPrevious)) {
                when (currentEntry) {
                    is MedicineRecordsAtTime -> {
                        // timeOfDay is read as minutes past midnight and split into hours and
                        // minutes, e.g. 545 gives 9:05.
                        val dateTime = LocalDate.ofEpochDay(currentEntry.epochDay).atTime(
                            currentEntry.timeOfDay / 60,
                            currentEntry.timeOfDay % 60
                        ).toDate( )
                        DateIndicator(dateTime)
                    }

                    else -> DateIndicator(LocalDate.now().toDate())
                }
            }

            // The smart cast lets the entry be passed as MedicineRecordsAtTime; any other entry
            // gets at most a header and no record row.
            if (isMedicineRecordsAtTime) HistoryMedicine(recordByTime = currentEntry)

        }
    }
}
