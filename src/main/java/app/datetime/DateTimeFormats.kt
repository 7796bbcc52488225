/*
 * Supplies date and time pattern strings, SimpleDateFormat factories and shared java.time
 * formatters, plus conversions from LocalDateTime to minute of day and epoch seconds. Pattern
 * pairs hold the 24-hour pattern first and the 12-hour one second, with null where no 12-hour form
 * exists. The DateTimeFormats object forwards to the top-level members so callers reach them
 * through one name. Each SimpleDateFormat factory builds a new instance per call, while each
 * DateTimeFormatter is created once and returned as the same instance.
 */
package app.datetime

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Locale

fun createTimeFormat(locale: Locale) = SimpleDateFormat("HH:mm", locale)

/**
 * HH is the 24-hour clock, so 09:30 and 21:30 on the same day give different stamps.
 */
fun createFileStampFormat(locale: Locale = Locale.getDefault()) =
    SimpleDateFormat("dd_MM_yyyy_HH_mm", locale)

/**
 * MMM is the short month name in the given locale, for example Jan in English.
 */
fun createMonthFormat(locale: Locale) = SimpleDateFormat("MMM", locale)

fun createMonthDayYearFormat(locale: Locale) = SimpleDateFormat("MMM dd, yyyy", locale)

fun createMonthYearFormat(locale: Locale) = SimpleDateFormat("MMM yyyy", locale)

fun createDayFormat(locale: Locale) = SimpleDateFormat("dd", locale)

/**
 * hh is the 1 to 12 clock and a is the AM/PM marker, so 21:30 formats as 09:30 PM in English.
 */
fun createTime12hFormat(locale: Locale) = SimpleDateFormat("hh:mm a", locale)

val time12hPattern: String
    get() = "hh:mm a"

val time24hPattern: String
    get() = "HH:mm"

/**
 * Holds the 24-hour pattern first and the 12-hour pattern second, the same order the pairs below
 * use.
 */
val timeRange = time24hPattern to time12hPattern

/**
 * Today's date in the system default zone, counted in days from 1970-01-01.
 */
fun todayEpochDay(): Long = LocalDate.now().toEpochDay()
/**
 * 13:45 gives 13 * 60 + 45 = 825. Seconds are dropped, so the result lies in 0..1439.
 */
fun LocalDateTime.minuteOfDay(): Int = (hour * 60) + minute
/**
 * Reads this local time in the system default zone, so the same value gives different seconds on
 * devices set to other zones.
 */
fun LocalDateTime.epochSecond() = atZone(ZoneId.systemDefault()).toEpochSecond()

// Day and month with time, as 24h and 12h patterns
private val dayMonthTimeRange = "dd MMM HH:mm" to "dd MMM hh:mm a"

// Day, month and year; there is no 12h variant
private val dateDmyRange = "dd MMM yyyy" to null

// For day month year time formats (with hour:minute)
private val dateDmyTimeRange = "dd MMM yyyy HH:mm" to "dd MMM yyyy hh:mm a"

// For day month year with comma and time
private val dateDmyCommaTimeRange = "dd MMM yyyy, HH:mm" to "dd MMM yyyy, hh:mm a"

// Time with date formats (time first, then date)
private val timeDateRange = "HH:mm dd MMM yyyy" to "hh:mm a dd MMM yyyy"

/**
 * d/M has no zero padding, so 5 March formats as 5/3, while dd/MM below gives 05/03.
 */
private val SHORT_DAY_MONTH_FORMATTER = DateTimeFormatter.ofPattern("d/M")
private val DAY_MONTH_NUMERIC_FORMATTER = DateTimeFormatter.ofPattern("dd/MM")
/**
 * MMMM prints the full month name, followed by a comma and the four-digit year.
 */
private val MONTH_YEAR_FORMATTER = DateTimeFormatter.ofPattern("MMMM, yyyy")
/**
 * EEE is the short weekday name. This formatter and the next differ only in putting the day before
 * or after the month.
 */
private val WEEKDAY_DAY_MONTH_FORMATTER = DateTimeFormatter.ofPattern("EEE, dd MMMM")
private val WEEKDAY_MONTH_DAY_FORMATTER = DateTimeFormatter.ofPattern("EEE, MMMM dd")
private val DATE_FORMATTER = DateTimeFormatter.ofPattern("dd MMM yyyy")
private val SLASH_DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy")
private val TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")
private val MONTH_DAY_FORMATTER = DateTimeFormatter.ofPattern("MMM dd")
private val TIME_FORMATTER_ALT = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Returns the shared formatter instance; no new formatter is built per call.
 */
fun getWeekdayMonthDayFormatter(): DateTimeFormatter = WEEKDAY_MONTH_DAY_FORMATTER
fun getTimeFormatter(): DateTimeFormatter = TIME_FORMATTER

/**
 * The formatters above under the names callers use (the Java-style getters included).
 */
object DateTimeFormats {
    /**
     * Same text as time24hPattern, but as a compile-time constant.
     */
    const val TIME_24H_PATTERN = "HH:mm"

    fun minuteOfDay(dateTime: LocalDateTime): Int = dateTime.minuteOfDay()
    fun todayEpochDay(): Long = app.datetime.todayEpochDay()
    /**
     * Current wall-clock milliseconds, not truncated to the start of the day.
     */
    fun todayMillis(): Long = System.currentTimeMillis()
    fun createTimeFormat(locale: Locale) = app.datetime.createTimeFormat(locale)
    fun createTime12hFormat(locale: Locale) = app.datetime.createTime12hFormat(locale)
    fun createMonthYearFormat(locale: Locale) = app.datetime.createMonthYearFormat(locale)
    fun createMonthDayYearFormat(locale: Locale) = app.datetime.createMonthDayYearFormat(locale)
    fun createFileStampFormat(locale: Locale = Locale.getDefault()) = app.datetime.createFileStampFormat(locale)
    /**
     * Same as createFileStampFormat with the default locale.
     */
    fun createFileNameFormat() = app.datetime.createFileStampFormat()
    fun getTime12hPattern(): String = time12hPattern
    fun getTime24hPattern(): String = time24hPattern
    /**
     * Widens the second element to nullable so the result has the same type as the other pattern
     * pairs.
     */
    fun getTimeRange(): Pair<String, String?> = timeRange
    fun reminderDateTime(): Pair<String, String?> = dateDmyCommaTimeRange
    fun getTimeFormatter(): DateTimeFormatter = app.datetime.getTimeFormatter()
    fun getWeekdayMonthDayFormatter(): DateTimeFormatter = app.datetime.getWeekdayMonthDayFormatter()
}
