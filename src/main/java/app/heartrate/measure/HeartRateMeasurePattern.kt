/*
 * Draws a heart-rate trace image that pans sideways under a red gradient, driven by a progress
 * value that a launched effect sweeps from 0 to 1. The pattern is drawn only when animate is
 * false. The effect restarts whenever animate or loop changes.
 */
package app.heartrate.measure

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.R

@Composable
fun MeasurePattern(
    animate: Boolean = true,
    loop: Boolean = true,
    modifier: Modifier = Modifier,
) {

    var progress by remember { mutableFloatStateOf(0f) }

    LaunchedEffect(animate, loop) {
        // If either flag is true, the effect only resets progress and returns, so the sweep runs
        // only when both are false.
        if (animate || loop) {
            progress = 0f
            return@LaunchedEffect
        }

        // Each pass sweeps progress linearly over 15 seconds, resets it to 0, and repeats until
        // the effect is cancelled.
        while (true) {
            val animationSpec = tween<Float>(
                durationMillis = 15000,
                easing = LinearEasing
            )

            animate(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = animationSpec,
                block = { value, _ -> progress = value }
            )

            progress = 0f
        }
    }

    val patternModifier =
        if (animate.not()) Modifier
            .paint(
                painter = painterResource(R.drawable.heart_rate_pattern),
                // progress 0..1 pans the image from the left edge to the right edge
                alignment = BiasAlignment(progress * 2f - 1f, 0f),
                contentScale = ContentScale.FillHeight
            )
            .drawWithContent {
                drawContent()
                // Drawn after the image, so the gradient covers the whole box, with white edges
                // and solid red from 30% to 70% of the width.
                drawRect(pulseBrush)
            }
        else Modifier

    Box(modifier.then(patternModifier))
}

/**
 * Built once at file level and shared by every draw.
 */
private val pulseBrush =
    Brush.horizontalGradient(
        0f to Color.White,
        0.3f to Color.Red,
        0.7f to Color.Red,
        1f to Color.White
    )
