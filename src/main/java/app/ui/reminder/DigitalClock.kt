/*
 * Shows the current time as text, refreshed about once a second. The clock format is chosen from
 * the system's 24-hour setting and the context's locale. A coroutine replaces the date state each
 * second, and a derived state turns that date into the displayed string.
 */
package app.ui.reminder

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.datetime.DateTimeFormats
import theme.AppTypography
import app.util.ContextLocales
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.Date

@Composable
fun DigitalClock(
    fontSize: Int = 14,
    fontWeight: Int = 500,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val is24h = DateFormat.is24HourFormat(context)
    val locale = ContextLocales.currentLocale(context)

    // Starts at the time of first composition and is replaced by the loop below; each new value
    // changes timeText.
    var date by remember { mutableStateOf(Date()) }
    val timeText by remember {
        derivedStateOf {
            // Reading date inside derivedStateOf makes the text recompute whenever date changes.
            if (is24h) DateTimeFormats.createTimeFormat(locale).format(date)
            else DateTimeFormats.createTime12hFormat(locale).format(date)
        }
    }

    // Update time every second
    LaunchedEffect(Unit) {
        // isActive turns false when the effect's coroutine is cancelled as the clock leaves
        // composition, which ends the loop.
        while (isActive) {
            // The delay comes before the update, so the first second shows the initial Date from
            // remember.
            delay(1_000)
            date = Date()
        }
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        // The color is fixed; only size and weight come from the parameters.
        Text(
            text = timeText,
            color = Color(0xFF67C6EB),
            style = AppTypography.createTextStyle(fontSize, fontWeight),
        )
    }
}
