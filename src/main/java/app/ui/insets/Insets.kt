package app.ui.insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** As tall as the status bar (a spacer under a drawn-behind status bar). */
@Composable
fun Modifier.statusBarHeight() = windowInsetsTopHeight(WindowInsets.statusBars)

/** Keeps the content clear of the status and navigation bars. */
fun Modifier.screenInsetsPadding() = systemBarsPadding()
fun Modifier.insetsPadding() = systemBarsPadding()
fun Modifier.screenModifier() = systemBarsPadding()
fun Modifier.screenPadding() = systemBarsPadding()

/** A top bar drawn from the top edge: its content starts below the status bar. */
fun Modifier.topBarStyle() = statusBarsPadding()
