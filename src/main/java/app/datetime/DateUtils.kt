package app.datetime

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * minutes is the minute of the day: 825 gives 13:45. Values of 1440 or more, and negative values,
 * make atTime throw.
 */
fun fromEpochDayAndMinutes(epochDay: Long, minutes: Int): Date =
    LocalDate.ofEpochDay(epochDay)
        .atTime(minutes / 60, minutes % 60)
        .toDate()

/**
 * Midnight in the default Calendar zone, not in UTC.
 */
fun Date.startOfDay(): Date {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this.time
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.SECOND] = 0
    cal[Calendar.MILLISECOND] = 0
    return cal.time
}

/**
 * Locale.ENGLISH keeps month and weekday names English whatever the device locale. If formatting
 * throws, Date.toString() is returned.
 */
inline fun Date.formatDate(format: String): String {
    val dateFormat: DateFormat = SimpleDateFormat(format, Locale.ENGLISH)
    return try {
        dateFormat.format(this)
    } catch (e: Exception) {
        this.toString()
    }
}

/**
 * The start of the day in the system default zone.
 */
fun LocalDate.toDate(): Date = atStartOfDay().toDate()
fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

fun Date.toEpochDay(): Long = toLocalDate().toEpochDay()
fun Date.toLocalDate(): LocalDate = LocalDate.ofInstant(toInstant(), ZoneId.systemDefault())
fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())

/**
 * Today at the given minute of the day (825 gives 13:45), seconds and millis cleared.
 */
fun Int.toCalendar(): Calendar = Calendar.getInstance().apply {
    set(Calendar.HOUR_OF_DAY, this@toCalendar / 60)
    set(Calendar.MINUTE, this@toCalendar % 60)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * The seven days of the week, starting on the first day of the week of the default locale.
 */
fun daysOfWeek(): List<DayOfWeek> {
    val first = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    return (0L until 7L).map { first.plus(it) }
}

/**
 * Minutes of the day and epoch days to Calendar / Date.
 */
object DateConverter {
    fun toCalendar(minuteOfDay: Int): Calendar = minuteOfDay.toCalendar()

    fun calendarFor(minuteOfDay: Int): Calendar = minuteOfDay.toCalendar()

    fun toDate(minuteOfDay: Int): Calendar = minuteOfDay.toCalendar()

    fun toDate(epochDay: Long, minuteOfDay: Int): Date = fromEpochDayAndMinutes(epochDay, minuteOfDay)
}

object DateTimeUtils {
    /**
     * Epoch seconds in the system default zone.
     */
    fun toTimestamp(dateTime: LocalDateTime): Long = dateTime.epochSecond()
}
