package util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.locale.LocalAppLocale
import com.pritevik.bloodpressure.bloodsugartracking.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** "Today" for a time of the current day, else the weekday's name in the app's language. */
@Composable
fun dayLabel(date: Date): String {
    val day = Calendar.getInstance().apply { time = date }
    val today = Calendar.getInstance()
    return if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
        day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    ) {
        stringResource(R.string.today)
    } else {
        SimpleDateFormat("EEEE", LocalAppLocale.current).format(date)
    }
}
