/*
 * Renders a day's medicine schedule as one lazy list: a progress header for the current day, then
 * the upcoming, taken and missed dose groups. Each group is a pair of a time-slot key and its
 * records. DosagesInTimeOfDay draws every group, with the slot key turned into a time by
 * DateConverter and the records adapted by TimingConverter; only the alert and complete flags
 * differ between sections. A done divider comes before the missed section whenever that section
 * has entries. The current time from LocalCurrentTime drives both the header's day lookup and
 * every group key.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import app.datetime.DateConverter
import daystate.DayStateProvider
import locals.LocalCurrentTime
import app.navigation.actions.ResourceIds
import theme.AppTypography
import timing.TimingConverter
import java.time.Instant
import java.time.ZoneId

@Composable
fun PrescriptionView(
    upcomingGroups: List<Pair<Int, List<MedicineRecord>>> = emptyList(),
    takenGroups: List<Pair<Int, List<MedicineRecord>>> = emptyList(),
    missedGroups: List<Pair<Int, List<MedicineRecord>>> = emptyList(),
    state: LazyListState = rememberLazyListState(),
    modifier: Modifier = Modifier
) {
    // Read as a delegated state value, so a change in the current time recomposes the list;
    // Instant.ofEpochMilli below shows it holds epoch milliseconds.
    val now by LocalCurrentTime.current

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A fixed key keeps the header's identity stable while the group items around it change.
        item(key = "progress") {
            // Converts now to a local date in the system zone, then to an epoch-day count cut down
            // to Int for DayStateProvider; for example, 86,400,000 ms in a UTC zone gives day 1.
            MedicineProgress(DayStateProvider.getDayState(Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay().toInt()).value)
        }
        // Keys combine the current time, the group's time slot and the ids of its records
        itemsIndexed(
            upcomingGroups,
            key = { index, (key, records) ->
                "${now}_${key}_${records.joinToString("_") { it.id.toString() }}"
            },
            contentType = { _, _ -> null }
        ) { _, (key, records) ->
            DosagesInTimeOfDay(
                time = DateConverter.calendarFor(key).time,
                records = TimingConverter.toRecordList(records),
                modifier = Modifier.fillMaxWidth().animateItem(),
                isAlert = true,
                isComplete = false
            )
        }
        // Taken groups use the same key scheme, so any change in now gives every group item a new
        // key and the list treats it as a fresh item.
        itemsIndexed(
            takenGroups,
            key = { index, (key, records) ->
                "${now}_${key}_${records.joinToString("_") { it.id.toString() }}"
            },
            contentType = { _, _ -> null }
        ) { _, (key, records) ->
            DosagesInTimeOfDay(
                time = DateConverter.calendarFor(key).time,
                records = TimingConverter.toRecordList(records),
                modifier = Modifier.fillMaxWidth().animateItem(),
                isAlert = false,
                isComplete = false
            )
        }
        // The divider is added only when at least one missed group exists, so an empty missed
        // section leaves no stray divider.
        if (missedGroups.isNotEmpty()) {
            item {
                DoneTextDivider()
            }
        }
        // Missed groups are drawn with isComplete set to true and no alert.
        itemsIndexed(
            missedGroups,
            key = { index, (key, records) ->
                "${now}_${key}_${records.joinToString("_") { it.id.toString() }}"
            },
            contentType = { _, _ -> null }
        ) { _, (key, records) ->
            DosagesInTimeOfDay(
                time = DateConverter.calendarFor(key).time,
                records = TimingConverter.toRecordList(records),
                modifier = Modifier.fillMaxWidth().animateItem(),
                isAlert = false,
                isComplete = true
            )
        }
    }
}

/**
 * Shows the done label as a single start-aligned row, using a packed ARGB Long color and the app's
 * large label style.
 */
@Composable
internal fun DoneTextDivider(modifier: Modifier = Modifier) {
    val doneString = stringResource(ResourceIds.doneText)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start)
    ) {
        Text(
            doneString,
            Modifier.padding(horizontal = 8.dp),
            color = Color(4287669677),
            style = AppTypography.labelLargeStyle()
        )
    }
}
