/*
 * Drives the fifth star's swing by running five animate calls in sequence. Each call suspends
 * until its tween ends and writes every frame's value into the shared MutableFloatState that
 * StarElement feeds to rotate. The whole swing takes 4 s.
 */
package app.ratings

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

// Swings the star back and forth between -45 and 45 degrees, then settles it at 0
internal suspend fun animateStarGlow(progress: MutableFloatState) {
    // Each leg starts from the state's current value, not a fixed angle, so the first leg starts
    // from wherever the rotation is, 0 on the first run; the reported velocity is ignored.
    animate(
        initialValue = progress.getAnimatedAmount(),
        targetValue = 45f,
        animationSpec = tween(durationMillis = 500),
        initialVelocity = 0f,
    ) { currentValue, velocity -> progress.setAnimatedAmount(currentValue) }

    animate(
        initialValue = progress.getAnimatedAmount(),
        targetValue = -45f,
        animationSpec = tween(durationMillis = 1_000),
        initialVelocity = 0f,
    ) { currentValue, velocity -> progress.setAnimatedAmount(currentValue) }

    animate(
        initialValue = progress.getAnimatedAmount(),
        targetValue = 45f,
        animationSpec = tween(durationMillis = 1_000),
        initialVelocity = 0f,
    ) { currentValue, velocity -> progress.setAnimatedAmount(currentValue) }

    animate(
        initialValue = progress.getAnimatedAmount(),
        targetValue = -45f,
        animationSpec = tween(durationMillis = 1_000),
        initialVelocity = 0f,
    ) { currentValue, velocity -> progress.setAnimatedAmount(currentValue) }

    // The closing 500 ms leg returns the star to 0 degrees.
    animate(
        initialValue = progress.getAnimatedAmount(),
        targetValue = 0f,
        animationSpec = tween(durationMillis = 500),
        initialVelocity = 0f,
    ) { currentValue, velocity -> progress.setAnimatedAmount(currentValue) }
}
