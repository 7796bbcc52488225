/*
 * Builds an onboarding screen from a single progress value held between 0 and 2. An effect keyed
 * on the boolean h animates that value, and the charts and text fade and slide in as it changes.
 * Raising h plays a one-second keyframe run up to 2, and lowering it eases back to 0; each run
 * starts from wherever the value currently sits. The charts get the progress capped at 1 and also
 * rock on their own endless transition. A background pattern runs a separate repeating clip
 * reveal. In inspection mode the value starts at 2 and the effect returns at once, so the finished
 * layout shows without animation.
 */
package app.onboard.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import app.ui.base.BaseScreen
import app.ui.modifier.dropShadow
import app.ui.theme.SecondaryTextColor
import app.ui.theme.fractionalRectShape
import app.ui.theme.textStyle
import app.ui.theme.titleTextStyle

/**
 * Shows two overlapping chart images whose entrance is set by h, expected in 0 to 1, while they
 * rock continuously in opposite directions on a three-second reversing cycle.
 */
@Composable
private fun Onboard3Charts(
    h: Float,
    modifier: Modifier = Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Runs from 0 to 1 and back, so the rotations below swing between 10 and -10 degrees, one
    // chart mirroring the other.
    val arc1Progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    ConstraintLayout(
        modifier = modifier,
    ) {
        val (firstChart, secondChart) = createRefs()

        // Back chart slides in from the right, below the front chart
        Image(
            painter = painterResource(R.drawable.img_onboard3_chart1),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.65f)
                .rotate(10f - arc1Progress * 20f)
                .graphicsLayer {
                    alpha = h
                    // At h = 0 the chart is invisible and shifted right by half its own width; at
                    // h = 0.5 it is half opaque and a quarter width out; at h = 1 it sits in
                    // place.
                    translationX = size.width / 2 * (1f - h)
                }
                .dropShadow(6.dp, 4.dp, Color.Black.copy(alpha = 0.1f), RoundedCornerShape(20.dp))
                .constrainAs(secondChart) {
                    start.linkTo(firstChart.start)
                    end.linkTo(firstChart.end)
                    // The negative margin pulls this chart 10 dp up under the front chart, and
                    // because it is emitted first it is drawn beneath it.
                    top.linkTo(firstChart.bottom, margin = -10.dp)
                },
            contentScale = ContentScale.FillWidth
        )

        // Front chart slides in from the left
        Image(
            painter = painterResource(R.drawable.img_onboard3_chart2),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxWidth(0.75f)
                .rotate(arc1Progress * 20f - 10f)
                .graphicsLayer {
                    alpha = h
                    // The same entrance as the back chart, mirrored so it starts half a width to
                    // the left.
                    translationX = -size.width / 2 * (1f - h)
                }
                .dropShadow(6.dp, 4.dp, Color.Black.copy(alpha = 0.1f), RoundedCornerShape(20.dp))
                .constrainAs(firstChart) {
                    top.linkTo(parent.top, margin = 20.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    }
}

/**
 * Hosts the page; h chooses whether the entrance plays forward or backward, and onNextClick is
 * forwarded to the next button.
 */
@Composable
fun OnboardPage3(
    h: Boolean,
    onNextClick: () -> Unit
) {
    val isReducedMotion = LocalInspectionMode.current
    // A value of 0 means hidden and 2 the end of the entrance, so starting at 2 in inspection mode
    // shows the final state directly.
    var animationProgress by remember { mutableFloatStateOf(if (isReducedMotion) 2f else 0f) }

    // For example, progress 1.5 gives alpha 1, and 0.4 gives 0.4.
    val alpha = animationProgress.coerceIn(0f, 1f)
    val offsetX = (animationProgress - 1f).coerceIn(0f, 1f)

    // Changing h cancels any running animation and restarts from the current value, so reversing
    // mid-entrance continues smoothly instead of jumping.
    LaunchedEffect(h) {
        if (isReducedMotion) {
            return@LaunchedEffect
        }
        if (h) {
            // The keyframes reach 1 at 500 ms, so charts and text are fully in place halfway
            // through; the last 500 ms carry the value on to 2.
            animate(
                initialValue = animationProgress,
                targetValue = 2f,
                animationSpec = keyframes {
                    durationMillis = 1000
                    0f at 0
                    1f at 500
                    2f at 1000
                }
            ) { value, _ -> animationProgress = value }
        } else {
            // The exit uses no keyframes; a plain one-second tween brings the value back to 0.
            animate(
                initialValue = animationProgress,
                targetValue = 0f,
                animationSpec = tween(1000)
            ) { value, _ -> animationProgress = value }
        }
    }

    BaseScreen(
        topBar = {},
        bottomBar = {}
    ) {
        // Clipping keeps the off-screen slide offsets and the rotated pattern from drawing beyond
        // the screen bounds.
        Box(
            Modifier
                .fillMaxSize()
                .clipToBounds()
        ) {
            Image(
                painter = painterResource(R.drawable.img_onboard3_pattern),
                contentDescription = null,
                modifier = Modifier
                    .align(BiasAlignment(0.9f, 0.55f))
                    .rotate(-10f)
                    .patternAnimation()
            )

            Onboard3Charts(
                alpha,
                Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth()
            )

            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .graphicsLayer {
                        this.alpha = animationProgress
                        // Inside this block the unqualified alpha resolves to the local capped
                        // value, since Kotlin locals take precedence over receiver members, while
                        // this.alpha is the layer property fed the raw progress. At progress 0.5
                        // the text is half opaque and shifted right by a quarter of its width.
                        translationX = size.width * 0.5f * (1f - alpha)
                    }
                    .padding(start = 24.dp, end = 24.dp, bottom = 40.dp)
            ) {
                Text(
                    text = stringResource(R.string.onboard3_title),
                    style = titleTextStyle(),
                    color = Color.Black,
                    modifier = Modifier.padding(end = 50.dp)
                )
                Text(
                    text = stringResource(R.string.onboard3_description),
                    style = textStyle(20, 400, SecondaryTextColor, 32),
                    modifier = Modifier.padding(top = 4.dp, end = 50.dp)
                )

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 36.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    PageIndicator(1, 3)
                    NextButton { onNextClick() }
                }
            }
        }
    }
}

// Reveals the pattern vertically, restarting every two seconds
private fun Modifier.patternAnimation(): Modifier = composed {
    // composed gives each element using this modifier its own remembered transition.
    val infiniteTransition = rememberInfiniteTransition(label = "")

    // The value overshoots to 1.5 while the clip below caps it at 1, so each two-second cycle ends
    // with a spell of fully revealed pattern before restarting from nothing.
    val animatedOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1.5f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )

    Modifier.clip(fractionalRectShape(0f, animatedOffset.coerceIn(0f, 1f)))
}
