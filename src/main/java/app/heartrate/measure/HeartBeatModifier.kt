/*
 * Adds an endless pulse to any composable by scaling it with a value driven by an infinite
 * transition.
 */
package app.heartrate.measure

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale

fun Modifier.heartBeatAnimation(): Modifier {
    return composed {
        val infiniteTransition = rememberInfiniteTransition("")
        // Scale rises from 0.8 to 1 over 1000 ms, and infiniteRepeatable's default restart mode
        // snaps each beat back to 0.8.
        val animatedScale by infiniteTransition.animateFloat(
            initialValue = 0.8f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(1000)),
            label = ""
        )

        this.scale(animatedScale)
    }
}
