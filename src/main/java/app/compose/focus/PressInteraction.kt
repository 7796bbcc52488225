/*
 * Defines press events: Press carries an Offset, and Cancel and Release point back to the Press
 * they end.
 */
package app.compose.focus

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.ui.geometry.Offset

sealed interface PressInteraction : Interaction {
	class Cancel(val target: Press) : PressInteraction

	class Press(val target: Offset) : PressInteraction

	class Release(val target: Press) : PressInteraction
}
