package app.ui.modifier

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Shrinks the element a little while a finger is down on it. It only watches the touch and
 * consumes nothing, so a clickable after it still gets the tap.
 */
fun Modifier.pressEffect(): Modifier = composed {
    var pressed by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (pressed) 0.92f else 1f, label = "pressScale")
    this
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        .pointerInput(Unit) {
            awaitEachGesture {
                awaitFirstDown(requireUnconsumed = false)
                pressed = true
                waitForUpOrCancellation()
                pressed = false
            }
        }
}

/** Clickable without ripple whose feedback is the press scale. */
fun Modifier.scaleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    pressEffect().silentClickable(enabled, onClick)

/** Clickable with both the press scale and the theme's ripple. */
fun Modifier.clickableWithScaleAndRipple(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    pressEffect().clickable(enabled = enabled, onClick = onClick)

fun Modifier.pressClickable(enabled: Boolean = true, onClick: () -> Unit) = scaleClickable(enabled, onClick)
fun Modifier.clickableWithScale(enabled: Boolean = true, onClick: () -> Unit) = scaleClickable(enabled, onClick)
fun Modifier.bounceClick(enabled: Boolean = true, onClick: () -> Unit) = scaleClickable(enabled, onClick)
fun Modifier.animatedClickable(enabled: Boolean = true, onClick: () -> Unit) = scaleClickable(enabled, onClick)
fun Modifier.clickableWithEffect(enabled: Boolean = true, onClick: () -> Unit) = clickableWithScaleAndRipple(enabled, onClick)
