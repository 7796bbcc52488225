package calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale

/** One month of the medicine calendar. */
class CalendarMonth(val yearMonth: YearMonth) {
    /** First day of the month. */
    fun date(): LocalDate = yearMonth.atDay(1)

    /**
     * The month's days in rows of seven, starting on the locale's first day of the week; the
     * places before the 1st and after the last day are null.
     */
    fun weeks(firstDayOfWeek: DayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek): List<List<LocalDate?>> {
        val lead = (date().dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val cells: List<LocalDate?> = List(lead) { null } + (1..yearMonth.lengthOfMonth()).map { yearMonth.atDay(it) }
        return cells.chunked(7).map { week -> week + List(7 - week.size) { null } }
    }
}

/**
 * The calendar's months by position: 0 is the month of [start], negative positions are earlier
 * months and positive ones later months.
 */
class CalendarMonthList(private val start: YearMonth = YearMonth.now()) {
    operator fun get(index: Int): CalendarMonth = CalendarMonth(start.plusMonths(index.toLong()))
}

/** The month list around the current month, kept across recompositions. */
@Composable
fun rememberCalendarMonthList(): CalendarMonthList = remember { CalendarMonthList() }

/** Same as [rememberCalendarMonthList], under the name the medicine screen calls. */
@Composable
fun rememberCalendarMonths(): CalendarMonthList = rememberCalendarMonthList()
