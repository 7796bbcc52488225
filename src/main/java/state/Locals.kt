package state

import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf

/** A counter whose change makes the reminder history rebuild its item keys. */
val LocalRefreshKey = compositionLocalOf<State<Int>> { mutableIntStateOf(0) }
