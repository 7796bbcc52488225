/*
 * Draws a day's medicine schedule as a horizontal timeline. Each distinct dose time gets one
 * circular marker, with connector lines between markers and the time printed under each.
 * MedicineProgress asks buildGroupStatuses for a list of (minute of day, status) pairs sorted by
 * minute. It then lays the list out stretched across the width or, past six entries, in a
 * scrolling row. For each entry it passes StatusItem the statuses of both neighbours, which decide
 * the connector segments, the edge padding and how a pending marker is outlined.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState
import app.datetime.DateTimeFormats
import app.datetime.fromEpochDayAndMinutes
import app.ui.modifier.circleMarker
import app.navigation.actions.DrawableRes
import theme.AppColors
import theme.timeLabelStyle
import theme.titleSmallStyle
import app.util.formatDateTime as formatDateTimeWithFallback
import java.time.LocalDate
import java.time.LocalDateTime

@Composable
fun MedicineProgress(
    medicineDayState: MedicineDayState, modifier: Modifier = Modifier
) {
    // The list is rebuilt when medicineDayState changes. The current date and minute it depends on
    // are read at build time, not on every recomposition.
    val groups: State<MutableList<Pair<Int, MedicineGroupStatus>>> = remember(medicineDayState) {
        derivedStateOf { buildGroupStatuses(medicineDayState) }
    }

    // A single dose time, or none, gives no timeline to draw, so nothing is emitted.
    if (groups.value.size <= 1) return

    // Up to six entries share the available width; seven or more switch to the scrolling branch
    // below.
    if (groups.value.size <= 6) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            groups.value.forEachIndexed { index, it ->
                val (localTime, status) = it
                // getOrNull gives null as the neighbour of the first and last entries. StatusItem
                // then skips that outer connector and pads the marker instead.
                val previousStatus = groups.value.getOrNull(index - 1)?.second
                val nextStatus = groups.value.getOrNull(index + 1)?.second
                StatusItem(
                    status, previousStatus, nextStatus, localTime,
                    modifier = Modifier.then(
                        if (index != 0) {
                            // The first item keeps only its intrinsic width, since it has no left
                            // connector to stretch. Each later item takes an equal share, so its
                            // left connector grows to fill the gap.
                            Modifier.weight(1f)
                        } else Modifier.width(IntrinsicSize.Min)
                    )
                )
            }
        }
    } else {
        // With seven or more entries, each later item gets a fixed sixth of the width. For
        // example, eight entries in a 360.dp box give 360 / 6 = 60.dp per item, and the row
        // scrolls to reveal the rest.
        BoxWithConstraints(modifier = modifier) {
            // Show at most six items at a time and scroll the rest
            val itemWidth = maxWidth / 6

            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                groups.value.forEachIndexed { index, it ->
                    val (localTime, status) = it
                    val previousStatus = groups.value.getOrNull(index - 1)?.second
                    val nextStatus = groups.value.getOrNull(index + 1)?.second
                    StatusItem(
                        status, previousStatus = previousStatus, nextStatus, localTime,
                        modifier = Modifier.then(
                            if (index != 0) {
                                Modifier.width(itemWidth)
                            } else Modifier.width(IntrinsicSize.Min)
                        )
                    )
                }
            }
        }
    }
}

/**
 * Groups the day's records by their minute of day, sorts the groups ascending through toSortedMap,
 * and gives each group one status. A future day, or a time later today that has not yet been
 * reached, is None whatever was taken. Otherwise all taken is Done, some taken is Mixed and none
 * taken is Missed. Example: viewing today at 10:00 (now = 600), a group at 480 with one of two
 * records taken is Mixed, while a group at 720 is None.
 */
private fun buildGroupStatuses(medicineDayState: MedicineDayState): MutableList<Pair<Int, MedicineGroupStatus>> {
    val today = LocalDate.now().toEpochDay()
    // Compared directly against the timeOfDay keys, so it is used as a minute-of-day value.
    val now = DateTimeFormats.minuteOfDay(LocalDateTime.now())
    return medicineDayState.medicineRecords.groupBy { it.timeOfDay }
        .toSortedMap()
        .map { (minutes, recordsList) ->
            val group = when {
                today < medicineDayState.epochDay -> MedicineGroupStatus.None
                // A dose at exactly the current minute is no longer None, because the test is
                // strictly less-than.
                today == medicineDayState.epochDay && now < minutes -> MedicineGroupStatus.None
                else -> when {
                    // all is checked before any, so a fully taken group is never reported as
                    // Mixed. groupBy never yields an empty list, so all cannot succeed on an empty
                    // group.
                    recordsList.all { it.taken } -> MedicineGroupStatus.Done
                    recordsList.any { it.taken } -> MedicineGroupStatus.Mixed
                    else -> MedicineGroupStatus.Missed
                }
            }
            minutes to group
        }.toMutableList()
}

/**
 * Draws one timeline entry: a 20.dp status marker with connector segments toward its neighbours,
 * above the formatted time. A null previousStatus or nextStatus marks the first or last entry.
 */
@Composable
private fun StatusItem(
    status: MedicineGroupStatus,
    previousStatus: MedicineGroupStatus?,
    nextStatus: MedicineGroupStatus?,
    localTime: Int,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // The time label is measured with timeLabelStyle only to size the side gaps. For example, a
    // 44.dp wide label leaves (44 - 20) / 2 = 12.dp on each side.
    val timeLayout = rememberTextMeasurer().measure(
        formatDateTimeWithFallback(
            fromEpochDayAndMinutes(LocalDate.now().toEpochDay(), localTime),
            "HH:mm",
            "hh:mm a"
        ),
        style = timeLabelStyle()
    )
    // Space on each side of the 20.dp marker so it lines up with the centre of the time label
    val sideWidth = (with(density) { timeLayout.size.width.toDp() } - 20.dp) / 2

    // Alignment.End puts the time label at the item's right edge, the same edge the marker row
    // ends on.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.End
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only entries after the first get a left connector. Its weight absorbs all the item's
            // width beyond the marker and the right side.
            previousStatus?.let {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(Color(0xFFE9F4F8))
                )
            }

            // On the first and last markers, sideWidth padding on the outer side takes the place
            // of the missing connector.
            Box(
                modifier = Modifier
                    .padding(
                        start = if (previousStatus == null) sideWidth else 0.dp,
                        end = if (nextStatus == null) sideWidth else 0.dp
                    )
                    .size(20.dp)
                    .circleMarker()
                    .then(
                        when (status) {
                            MedicineGroupStatus.Done -> Modifier.background(AppColors.doneColor())

                            MedicineGroupStatus.Missed -> Modifier.background(AppColors.successColor())
                            MedicineGroupStatus.Mixed -> Modifier.background(Color(0xFFEDA424))
                            else -> {
                                // Statuses are sorted by time, so a None after a real status is
                                // the first upcoming dose and gets the pending-colour outline. A
                                // None at the start, or after another None, gets a grey outline.
                                if (previousStatus != null && previousStatus != MedicineGroupStatus.None) {
                                    Modifier.border(1.dp, AppColors.pendingColor(), CircleShape)
                                } else {
                                    Modifier.border(1.dp, Color(0xFFC6C6C6), CircleShape)
                                }

                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                when (status) {
                    MedicineGroupStatus.Done -> Icon(
                        painter = painterResource(id = DrawableRes.icDone),
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = Color.White
                    )

                    MedicineGroupStatus.Missed -> Icon(
                        painter = painterResource(id = DrawableRes.icMissed),
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = Color.White
                    )

                    MedicineGroupStatus.Mixed -> Icon(
                        painter = painterResource(id = DrawableRes.icMixed),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )

                    else -> {
                        // The same neighbour rule adds a small 4.dp pending dot, only inside the
                        // first upcoming marker.
                        if (previousStatus != null && previousStatus != MedicineGroupStatus.None) {
                            Spacer(
                                modifier = Modifier
                                    .size(4.dp)
                                    .circleMarker()
                                    .background(AppColors.pendingColor())
                            )
                        }
                    }
                }
            }

            // The right connector has the fixed width sideWidth, equal to the end padding on the
            // last marker, so every item ends sideWidth past its marker.
            nextStatus?.let {
                Spacer(
                    modifier = Modifier
                        .width(sideWidth)
                        .height(1.dp)
                        .background(Color(0xFFE9F4F8))
                )
            }
        }
        // The minute of day is placed on today's date only so it can be formatted. Both a 24-hour
        // and a 12-hour pattern are passed to the aliased formatter.
        Text(
            formatDateTimeWithFallback(
                fromEpochDayAndMinutes(LocalDate.now().toEpochDay(), localTime), "HH:mm", "hh:mm a"
            ),
            modifier = Modifier.width(IntrinsicSize.Max),
            color = Color.Black,
            style = titleSmallStyle()
        )
    }
}
