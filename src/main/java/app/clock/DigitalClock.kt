/*
 * Shows a live clock. The current LocalDateTime is kept in Compose state, and a coroutine replaces
 * it about once a second. Two derived states turn that value into a large time line and a smaller
 * weekday-month-day line, using formatters from DateTimeFormats. Both lines are drawn in white,
 * centered in a column.
 */
package app.clock

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.datetime.DateTimeFormats
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun DigitalClock(modifier: Modifier = Modifier) {
    // remember keeps this state across recompositions, and it starts at the first composition's
    // time, so text shows at once instead of after the first tick.
    var time by remember { mutableStateOf(LocalDateTime.now()) }

    // Formatear la fecha y hora.
    val formattedText by remember {
        derivedStateOf {
            time.format(DateTimeFormats.getTimeFormatter())
        }
    }
    // derivedStateOf only notifies readers when the formatted string changes, so this date text is
    // invalidated about once a day rather than on every tick.
    val formattedDate by remember {
        derivedStateOf {
            time.format(DateTimeFormats.getWeekdayMonthDayFormatter())
        }
    }

    // Actualizar el tiempo cada segundo para nunca estar desfasado.
    LaunchedEffect(Unit) {
        // The effect keyed on Unit starts once and is cancelled when the clock leaves composition,
        // which ends the loop. Ticks are not aligned to second boundaries, so the shown second can
        // trail the wall clock by up to about a second.
        while (isActive) {
            delay(1000) // Retrasa 1 segundo el siguiente cambio.
            time = LocalDateTime.now()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The time line uses a 75 sp line height for a 70 sp font, which keeps the gap above the
        // smaller date line tight.
        Text(
            text = formattedText,
            style = TextStyle(
                color = Color.White,
                fontSize = 70.sp,
                fontWeight = FontWeight.Light,
                fontFamily = FontFamily.Default,
                lineHeight = 75.sp
            )
        )
        Text(
            text = formattedDate,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = FontFamily.Default,
                lineHeight = 24.sp,
            )
        )
    }
}
