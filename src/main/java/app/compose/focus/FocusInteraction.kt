/*
 * Exposes whether an InteractionSource is focused as Compose State, counting Focus interactions
 * that have no matching Unfocus yet.
 */
package app.compose.focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
	val isFocused = remember { mutableStateOf(false) }
	// Keyed on the source, so a new source restarts collection with an empty list; the last state
	// value is kept until the new source emits.
	LaunchedEffect(this) {
		val focuses = mutableListOf<FocusInteraction.Focus>()
		interactions.collect { interaction ->
			when (interaction) {
				is FocusInteraction.Focus -> focuses.add(interaction)
				is FocusInteraction.Unfocus -> focuses.remove(interaction.focus)
			}
			isFocused.value = focuses.isNotEmpty()
		}
	}
	return isFocused
}
