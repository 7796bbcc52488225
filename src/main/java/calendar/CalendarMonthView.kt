/*
 * Draws one month of the medicine calendar as a grid: a header of weekday names, then one row per
 * week from CalendarMonth.weeks, with a round day cell in each filled slot. The header and the
 * grid both start from the default locale's first day of the week, so the names line up with the
 * columns. Each cell reads the shared selected day from LocalSelectedEpochDay and writes to it on
 * tap. Its dot colour comes from DayStateProvider's state for that epoch day.
 */
package calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.modifier.circleClip
import daystate.DayStateProvider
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
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * One month page of the medicine calendar: the weekday names, then a row per week. A tap on a day
 * selects it (LocalSelectedEpochDay); the dot shows the day's medicine status as in the day list.
 */
@Composable
fun calendarMonth(
    calendarMonth: CalendarMonth,
    modifier: Modifier = Modifier,
) {
    // Computed once and passed to weeks() below, so the header and the grid share one starting
    // day. For example, with Monday first, a month that begins on a Wednesday gets (3 - 1 + 7) % 7
    // = 2 empty leading cells.
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // plus wraps around the week, so with Sunday first, i = 6 gives Saturday.
            for (i in 0L until 7L) {
                Text(
                    text = firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                    modifier = Modifier.weight(1f),
                    color = colorTextSecondary,
                    style = captionTextStyle,
                    textAlign = TextAlign.Center,
                )
            }
        }
        for (week in calendarMonth.weeks(firstDayOfWeek)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (day in week) {
                    // Null slots still get a weighted square box, which keeps every week seven
                    // equal columns wide.
                    Box(modifier = Modifier.weight(1f).aspectRatio(1f)) {
                        if (day != null) CalendarMonthDay(day)
                    }
                }
            }
        }
    }
}

@Composable
private fun CalendarMonthDay(date: LocalDate) {
    val selected = LocalSelectedEpochDay.current
    val epochDay = date.toEpochDay()
    val state = DayStateProvider.getDayState(epochDay.toInt()).value
    val isToday = epochDay == LocalDate.now().toEpochDay()
    val isSelected = selected.value == epochDay
    // Selection takes priority over today. The selected day is filled with the primary colour even
    // when it is today, and today gets its light fill and border only when it is not selected.
    Box(
        modifier = Modifier
            .padding(2.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .circleClip()
            .clickable { selected.value = epochDay }
            .then(
                when {
                    isSelected -> Modifier.background(colorPrimary)
                    isToday -> Modifier.background(Color(0xFFE0F8FF)).border(1.dp, colorTodayBorder, androidx.compose.foundation.shape.CircleShape)
                    else -> Modifier
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = date.dayOfMonth.toString(),
            color = if (isSelected) Color.White else Color.Black,
            style = appTextStyle(15, 500),
        )
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(6.dp)
                .circleClip()
                .background(
                    when {
                        // Checked in order: no medicine hides the dot, and a missed dose shows the
                        // missed colour even if some doses were taken. The primary colour covers
                        // medicine that is neither missed nor taken.
                        !state.hasMedicine -> Color.Transparent
                        state.hasMissedMedicine -> colorMissed
                        state.medicineTaken -> colorTaken
                        else -> colorPrimary
                    }
                ),
        )
    }
}
