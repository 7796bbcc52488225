package selsalor

import androidx.compose.runtime.Composable

/** Shows the recap screen for this state. */
@Composable
fun SelsaLorUiState.showContent() = SelsaLorScreen(this)
