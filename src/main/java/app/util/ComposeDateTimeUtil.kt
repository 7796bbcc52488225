/*
 * Turns Dates into text inside Compose, building a fresh SimpleDateFormat on each call with the
 * locale from LocalAppLocale. The overloads that choose a pattern read is24HourFormat, which asks
 * Android's DateFormat about the device setting through LocalContext, so all of these must run
 * inside a composable.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.datetime.DateTimeFormats
import app.locale.LocalAppLocale
import java.text.SimpleDateFormat
import java.util.Date

@Composable
fun formatDateTime(date: Date, pattern: String): String {
    val simpleDateFormat = SimpleDateFormat(pattern, LocalAppLocale.current)
    return simpleDateFormat.format(date)
}

// The fallback pattern is only used when the device is not set to 24-hour time.
@Composable
fun formatDateTime(date: Date, pattern24h: String, patternFallback: String? = null): String {
    // A null fallback means the 24-hour pattern is used whatever the device setting, so ("HH:mm",
    // null) gives "14:05" even on a 12-hour device.
    val simpleDateFormat =
        if (patternFallback == null)
            SimpleDateFormat(pattern24h, LocalAppLocale.current)
        else if (is24HourFormat)
            SimpleDateFormat(pattern24h, LocalAppLocale.current)
        else
            SimpleDateFormat(patternFallback, LocalAppLocale.current)
    return simpleDateFormat.format(date)
}

// first: 24-hour pattern, second: optional pattern for 12-hour devices.
@Composable
fun formatDateTime(date: Date, patterns: Pair<String, String?>): String {
    val simpleDateFormat =
        if (patterns.second == null)
            SimpleDateFormat(patterns.first, LocalAppLocale.current)
        else if (is24HourFormat)
            SimpleDateFormat(patterns.first, LocalAppLocale.current)
        else
            SimpleDateFormat(patterns.second, LocalAppLocale.current)
    return simpleDateFormat.format(date)
}

@Composable
fun formatTimeShort(time: Date): String {
    // Unlike the overloads above, both patterns come from DateTimeFormats, so the caller passes
    // none.
    val simpleDateFormat = if (is24HourFormat)
        SimpleDateFormat(DateTimeFormats.getTime24hPattern(), LocalAppLocale.current)
    else
        SimpleDateFormat(DateTimeFormats.getTime12hPattern(), LocalAppLocale.current)

    return simpleDateFormat.format(time)
}

val is24HourFormat: Boolean
    @Composable
    get() = android.text.format.DateFormat.is24HourFormat(LocalContext.current)
