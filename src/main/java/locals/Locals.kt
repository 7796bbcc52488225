package locals

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableLongStateOf
import java.time.LocalDate

// The hosting fragment's NavController (app.ui.compose.LocalNavController) under the names these screens read.
val LocalDates = app.ui.compose.LocalNavController
val LocalNavigation = app.ui.compose.LocalNavController

/** Epoch day picked in the medicine calendar; the calendar writes it, the screen and top bar read it. */
val LocalSelectedDate = compositionLocalOf<MutableState<Long>> { mutableLongStateOf(LocalDate.now().toEpochDay()) }

/** Time (epoch millis) of the day whose dosages are shown. */
val LocalSelectedTime = compositionLocalOf<State<Long>> { mutableLongStateOf(System.currentTimeMillis()) }

/** Current time (epoch millis); a new value recomposes the medicine list. */
val LocalCurrentTime = compositionLocalOf<State<Long>> { mutableLongStateOf(System.currentTimeMillis()) }
