/*
 * Animates an image Transform toward each new target and returns a State that hands readers every
 * in-between value. prev keeps the last settled target. Each time target changes, the effect
 * blends from prev to target with lerpTransform, then stores target as the new prev. The first
 * target is shown at once, because prev is still null then.
 */
package app.scan.cropper

import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.util.lerp
import app.geometry.AngleLerp

@Composable
fun animateImgTransform(
    target: Transform,
): State<Transform> {
    val prev = remember { mutableStateOf<Transform?>(null) }
    val current = remember { mutableStateOf(target) }

    // Keyed on target, so each change to it cancels any running animation and starts a new one.
    LaunchedEffect(target) {
        val prevTransform = prev.getTransform()
        try {
            if (prevTransform != null) {
                animate(
                    initialValue = 0f,
                    targetValue = 1f,
                ) { value, _ ->
                    current.value = prevTransform.lerpTransform(target, value)
                }
            }
        } finally {
            // Always settle on the target, also when the animation is cancelled
            current.value = target

            prev.setTransform(target)
        }
    }
    return current
}

private fun MutableState<Transform?>.getTransform(): Transform? {
    return value
}

private fun MutableState<Transform?>.setTransform(value: Transform) {
    this.value = value
}

/**
 * Blends each field by the fraction value, so scaleX going from 1 to 2 at value 0.25 gives 1.25.
 * At the two ends it returns this or target unchanged.
 */
private fun Transform.lerpTransform(target: Transform, value: Float): Transform {
    if (value == 0f) {
        return this
    }
    if (value == 1f) {
        return target
    }

    return Transform(
        rotation = AngleLerp.lerp(rotation, target.rotation, value),
        scaleX = lerp(scaleX, target.scaleX, value),
        scaleY = lerp(scaleY, target.scaleY, value),
    )
}
