/*
 * Draws nothing and registers no back handler unless isLoading is true. While loading, a
 * half-transparent black layer covers the whole parent with a white spinner in its centre.
 */
package loading

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Full-screen dimmed progress indicator shown while [isLoading]. It swallows taps on what is
 * underneath; back dismisses it through [onDismiss].
 */
@Composable
fun LoadingOverlay(isLoading: Boolean, onDismiss: () -> Unit) {
    if (!isLoading) return
    // The back handler exists only while loading, so back presses reach other handlers again once
    // loading ends.
    BackHandler(onBack = onDismiss)
    // The empty clickable without indication consumes taps, with no ripple, so controls underneath
    // cannot be pressed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { },
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = Color.White)
    }
}
