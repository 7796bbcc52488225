/*
 * Draws a heart-rate readout inside two concentric rings, with soft circles that spread out behind
 * it like waves. Each time triggerPulse changes to a positive value, a wave state is added to a
 * shared list. A coroutine animates that wave and then removes it, while drawBehind reads the list
 * every frame to paint the waves still in it. isMeasuring drives a 500 ms animated progress value
 * that sets the sweep of two highlight arcs drawn over full-circle tracks. The centre shows a
 * heart icon, the rate or "--", and an uppercase unit label.
 */
package app.heartrate.measure

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRectangle
import theme.AppColors
import theme.AppTypography
import kotlinx.coroutines.launch

@Composable
fun HeartRateMeasurePulseView(
    heartRate: Int?,
    modifier: Modifier = Modifier,
    triggerPulse: Int = 0,
    isMeasuring: Float = 0f,
    isOn: Boolean = true,
    toPulse: Boolean = true
) {
    val coroutineScope = rememberCoroutineScope()
    // Holds one state per running wave, so several waves can overlap. Because it is a snapshot
    // list, adding or removing a wave makes the drawBehind block redraw.
    val pulseAnimatables = remember { mutableStateListOf<MutableFloatState>() }
    // Starts from isMeasuring and moves toward each new value over 500 ms. A value of 0.25 ends as
    // a quarter-circle sweep.
    val progress = animateFloatAsState(targetValue = isMeasuring, animationSpec = tween(500), label = "")

    // The effect restarts whenever triggerPulse changes. Zero, the default, and negative values
    // start no wave.
    LaunchedEffect(triggerPulse) {
        if (triggerPulse > 0) {
            // The state starts at 0f, not 0.2f. Until the first animation frame, the wave is drawn
            // with radius 0 and alpha 0.
            val animatable = mutableFloatStateOf(0f)
            pulseAnimatables.add(animatable)

            // The animation runs in the composable's remembered scope, not the effect's own scope.
            // A later change of triggerPulse cancels the effect, but the wave already started
            // keeps running to the end.
            coroutineScope.launch {
                animate(
                    initialValue = 0.2f,
                    targetValue = 1.0f,
                    animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
                ) { value, _ ->
                    animatable.floatValue = value
                }
                // Runs once the animation has finished, so the list only holds waves that are
                // still growing.
                pulseAnimatables.remove(animatable)
            }
        }
    }
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                pulseAnimatables.forEach { animatable ->
                    val pulseProgress = animatable.value

                    // Завершённая волна не рисуется
                    if (pulseProgress == 1.0f) {
                        return@forEach
                    }

                    val brush = Brush.radialGradient(
                        0f to Color.Companion.White,
                        1f to AppColors.activeColor
                    )

                    // На последних 30% пути волна плавно становится прозрачной
                    val alpha = if (pulseProgress < 0.7f) {
                        pulseProgress
                    } else {
                        // The two branches meet at 0.7: 0.7 from the first, and 2.3333333 × 0.3 =
                        // 0.7 from the second. Alpha then falls linearly to 0 at 1.0.
                        2.3333333f * (1.0f - pulseProgress)
                    }

                    val radiusMultiplier = 1.5f
                    // The wave grows past the box edge. With a width of 300 px and progress 0.5,
                    // the radius is 150 × 0.5 × 1.5 = 112.5 px. At progress 1.0 it reaches 225 px.
                    val radius = (size.width / 2f) * pulseProgress * radiusMultiplier

                    // Halving the alpha caps a wave's opacity at 0.35, which it reaches at
                    // progress 0.7.
                    drawCircle(
                        brush = brush,
                        radius = radius,
                        center = center,
                        alpha = alpha/2
                    )
                }
            }
    ) {
        Box(
            modifier = Modifier.Companion.size(232.dp),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.Companion.size(200.dp),
                contentAlignment = Alignment.Center
            ) {
                Canvas(modifier = Modifier.Companion.matchParentSize()) {
                    // This is the grey track ring. On the 200.dp square canvas it is 180.dp wide,
                    // with a 10.dp offset. The width serves for both offsets, which centres the
                    // ring. It starts at -90°, the 12 o'clock position.
                    drawArc(
                        color = AppColors.colorBackground,
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        style = Stroke(width = 14.dp.toPx()),
                        size = Size(width = size.width * 0.9f, height = size.height * 0.9f),
                        topLeft = Offset(
                            size.width / 2 - (size.width * 0.9f / 2),
                            size.width / 2 - (size.width * 0.9f / 2)
                        )
                    )
                    // This is drawn after the track so it covers it. It sweeps clockwise by the
                    // animated progress times 360°.
                    drawArc(
                        color = AppColors.activeColor,
                        startAngle = -90f,
                        sweepAngle = readProgress(progress) * 360f,
                        useCenter = false,
                        size = Size(width = size.width * 0.9f, height = size.height * 0.9f),
                        style = Stroke(width = 14.dp.toPx()),
                        topLeft = Offset(
                            size.width / 2 - (size.width * 0.9f / 2),
                            size.width / 2 - (size.width * 0.9f / 2)
                        )
                    )
                    // The outer dashed ring is 110% of the canvas, 220.dp, so its offset of -10.dp
                    // lets it extend past the 200.dp box into the 232.dp parent. Its dashes are
                    // 2.dp on and 2.dp off.
                    drawArc(
                        color = AppColors.warningColor,
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        size = Size(width = size.width * 1.1f, height = size.height * 1.1f),
                        style = Stroke(
                            width = 8.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()))
                        ),
                        topLeft = Offset(
                            size.width / 2 - (size.width * 1.1f / 2),
                            size.width / 2 - (size.width * 1.1f / 2)
                        )
                    )
                    // This is the dashed highlight over the outer ring, with the same sweep as the
                    // inner progress arc.
                    drawArc(
                        color = AppColors.activeColor,
                        startAngle = -90f,
                        sweepAngle = readProgress(progress) * 360f,
                        useCenter = false,
                        size = Size(width = size.width * 1.1f, height = size.height * 1.1f),
                        style = Stroke(
                            width = 8.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()))
                        ),
                        topLeft = Offset(
                            size.width / 2 - (size.width * 1.1f / 2),
                            size.width / 2 - (size.width * 1.1f / 2)
                        )
                    )
                }
                // The 15.dp padding leaves a 170.dp white centre inside the rings, so the rings
                // are not covered.
                Column(
                    modifier = Modifier.Companion
                        .padding(15.dp)
                        .fillMaxSize()
                        .clipRectangle()
                        .background(Color.Companion.White),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Companion.CenterVertically),
                    horizontalAlignment = Alignment.Companion.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(DrawableRes.heartIcon),
                        contentDescription = null,
                        modifier = Modifier.Companion.size(40.dp).heartBeatAnimation()
                    )
                    // A null rate shows "--" instead of a number.
                    Text(
                        heartRate?.toString() ?: "--",
                        style = AppTypography.createTextStyle(40, 600, Color.Companion.Black),
                        modifier = Modifier.Companion.padding(top = 8.dp)
                    )
                    Text(
                        stringResource(ResourceIds.heartRateUnit).uppercase(),
                        style = AppTypography.createTextStyle(20, 400, AppColors.textSecondary),
                    )
                }
            }
        }

    }

}

/**
 * This is called inside the Canvas draw lambda. The state is therefore read during drawing, and
 * each animation frame redraws the canvas.
 */
private fun readProgress(progress: State<Float>): Float = progress.value
