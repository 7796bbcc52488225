/*
 * Shows a sideways-scrolling strip of day cards, one for each epoch day, each filled from
 * DayStateProvider and tied to the shared selected day in LocalSelectedEpochDay. CalendarList owns
 * the lazy row and its scroll position, and CalendarListDay draws one card. Tapping a card writes
 * its epoch day into the shared selection, so cards that read it redraw their highlight. A corner
 * dot on each card shows that day's medicine status.
 */
package ui.calendarlist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import daystate.DayStateProvider
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState
import app.ui.modifier.circleClip
import app.ui.modifier.coloredShadow
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import selection.LocalSelectedEpochDay
import theme.appTextStyle
import theme.captionTextStyle
import theme.colorMissed
import theme.colorPrimary
import theme.colorTaken
import theme.colorTextSecondary
import theme.colorTodayBorder
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun CalendarList(modifier: Modifier = Modifier) {
    // Items are indexed by epoch day, so the list starts at the selected day
    val listState = rememberLazyListState(LocalSelectedEpochDay.current.value.toInt())
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The item index is the epoch day itself, so index 0 is 1970-01-01. Only visible items are
        // composed, so the huge count costs nothing up front.
        items(Int.MAX_VALUE) { idx ->
            val day = DayStateProvider.getDayState(idx).value
            // The outer Box gets the same 62 by 76 size as the inner card, so the status dot
            // aligned to TopEnd sits on the card's corner.
            CalendarListDay(day, modifier = Modifier.width(62.dp).height(76.dp))
        }
    }
}

@Composable
private fun CalendarListDay(state: MedicineDayState, modifier: Modifier = Modifier) {
    val selected = LocalSelectedEpochDay.current
    // Today is worked out each time the card composes, using the device clock and default zone.
    val isToday = state.epochDay == LocalDate.now().toEpochDay()
    val isSelected = selected.value == state.epochDay
    // Only the day number uses fg. The weekday label picks its own colour below.
    val fg = if (isSelected) Color.White else Color.Black
    Box(modifier = modifier) {
        Column(
            modifier = Modifier
                .width(62.dp)
                .height(76.dp)
                .coloredShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(22.dp))
                .roundedClip(22.dp)
                .clickable { selected.value = state.epochDay }
                .then(
                    when {
                        // Selection is checked first, so a selected today gets the primary fill
                        // and no today border.
                        isSelected -> Modifier.background(colorPrimary)
                        isToday -> Modifier
                            .background(Color(0xFFE0F8FF))
                            .border(1.dp, colorTodayBorder, roundedShape(22.dp))
                        else -> Modifier.background(Color.White)
                    }
                ),
            verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = state.dayOfMonth.toString(),
                color = fg,
                style = appTextStyle(22, 600),
            )
            // The weekday comes from epochDay in the default locale's short form. For example,
            // epoch day 0 gives Thursday's short name.
            Text(
                text = LocalDate.ofEpochDay(state.epochDay).dayOfWeek.getDisplayName(
                    TextStyle.SHORT, Locale.getDefault()),
                color = when {
                    isSelected -> Color.White
                    isToday -> Color.Black
                    else -> colorTextSecondary
                },
                style = captionTextStyle,
            )
        }
        // Medicine status dot in the top-end corner
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(10.dp)
                .circleClip()
                .background(
                    when {
                        // Order matters here. No medicine hides the dot whatever the other flags
                        // say, and missed outranks taken. For example, a day with both a missed
                        // and a taken dose shows colorMissed. With medicine but neither flag, the
                        // dot uses colorPrimary.
                        !state.hasMedicine -> Color.Transparent
                        state.hasMissedMedicine -> colorMissed
                        state.medicineTaken -> colorTaken
                        else -> colorPrimary
                    }
                ),
        )
    }
}
