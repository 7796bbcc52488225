/*
 * Renders a row of rating stars with a caption, and on first composition plays an intro that
 * lights the stars one at a time and then clears them. RatingBar holds the currently lit star in a
 * State and derives each StarElement's enabled flag from it. StarElement turns its first enable
 * into a one-shot radial shimmer. For the fifth star only, it also adds a swinging rotation driven
 * by animateStarGlow and a glow image drawn beneath the icon. The composables read and write these
 * states only through the small extension accessors below.
 */
package app.ratings

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RatingBar(
    modifier: Modifier = Modifier,
    chosenStar: Star,
    onStarChange: (Star) -> Unit = {}
) {
    // Keyed on chosenStar, so a new chosenStar from the caller replaces this state and resets the
    // lit level; clicks only call onStarChange and do not change this state themselves.
    val starIndex = remember(chosenStar) { mutableStateOf(chosenStar) }

    // Fills the stars one by one, then clears them after the fifth
    LaunchedEffect(Unit) {
        // Walks the positive-valued stars in enum order, 300 ms apart, and after FIVE holds 2 s
        // before setting NONE. The effect is keyed on Unit, so it runs once each time RatingBar
        // enters composition and a new chosenStar does not restart it.
        Star.values().filter { it.value > 0 }.forEach { star ->
            starIndex.setStar(star)
            delay(300L)
            if(star == Star.FIVE) {
                delay(2000L)
                starIndex.setStar(Star.NONE)
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(Color.Transparent),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(horizontal = 0.dp, vertical = 8.dp)
        ) {
            // Uses the same positive-value filter as the intro, so each lit level maps to a
            // rendered star. A star is enabled when its value is at or below the lit star's: with
            // a lit value of 3, the stars valued 1, 2 and 3 are enabled.
            for (star in Star.values().toList().filter { it.value > 0 }) {
                StarElement(
                    modifier = Modifier,
                    star = star,
                    enabled = star.value <= starIndex.getStar().value,
                    onClick = { onStarChange(star) }
                )
            }
        }


        // A marquee with unbounded iterations keeps scrolling the single-line caption whenever it
        // is wider than the column.
        Text(
            text = stringResource(ResourceIds.ratingLabel),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = AppColors.labelColor(),
            maxLines = 1,
            style = AppTypography.labelLargeStyle()
        )
    }
}

/**
 * Thin wrappers over Compose state; reads made during composition subscribe the caller to
 * recomposition. setFlag and setFlagValue write the same field.
 */
internal fun MutableState<Star>.getStar(): Star = value
internal fun MutableState<Star>.setStar(value: Star) { this.value = value }
internal fun MutableState<Boolean>.getFlag(): Boolean = this.value
internal fun MutableState<Boolean>.setFlag(value: Boolean) { this.value = value }
internal fun MutableFloatState.getProgress(): Float = this.floatValue
internal fun MutableFloatState.setProgress(value: Float) { this.floatValue = value }
internal fun State<Float>.getAnimatedProgress(): Float = this.value
internal fun MutableState<Boolean>.setFlagValue(v: Boolean) { this.value = v }
internal fun MutableFloatState.getAnimatedAmount(): Float = this.floatValue
internal fun MutableFloatState.setAnimatedAmount(v: Float) { this.floatValue = v }


@Composable
fun StarElement(
    modifier: Modifier = Modifier,
    star: Star,
    enabled: Boolean,
    onClick: () -> Unit = {}
) {
    // Every star builds this painter, but only FIVE draws it, in drawFiveStarGlow.
    val starGlow = rememberVectorPainter(ImageVector.vectorResource(DrawableRes.starGlow))

    // Stays true until the first enable, which makes the shimmer one-shot; nothing sets it back.
    val showTrigger = remember { mutableStateOf(true) }
    val trigger = remember { mutableStateOf(false) }
    // Target for the shimmer tween. It starts at 0.3 and is raised to 1 once, so animatedProgress
    // runs from 0.3 to 1 linearly over 1.5 s.
    val animationProgress = remember { mutableFloatStateOf(0.3f) }
    val animatedProgress = animateFloatAsState(
        targetValue = animationProgress.getProgress(),
        animationSpec = tween(1_500, easing = LinearEasing),
        label = "animationProgress"
    )
    // Holds the rotation in degrees that animateStarGlow writes and rotate applies; it starts at
    // 0.
    val glowAlpha = remember { mutableFloatStateOf(0f) }

    // Keyed on the animated value, so the effect restarts on every frame of the tween. The key
    // stops changing only when the value reaches exactly 1f, which lets the 1 s delay finish and
    // the swing start for FIVE.
    LaunchedEffect(animatedProgress.getAnimatedProgress()) {
        if (animatedProgress.getAnimatedProgress() == 1f && star == Star.FIVE) {
            delay(1_000L)
            launch { animateStarGlow(glowAlpha) }
        }
    }

    // Runs when enabled changes. Only the first switch to true, while showTrigger is still set,
    // raises the target; later disable and enable cycles from the intro or from clicks do not
    // replay the shimmer.
    LaunchedEffect(enabled) {
        if (showTrigger.getFlag() && enabled) {
            showTrigger.setFlag(false)
            trigger.setFlagValue(true)
            animationProgress.setProgress(1f)
        }
    }

   
    // Swapping between the star's own enabled and disabled drawables is what shows the lit state.
    val currentIcon: Painter = if (enabled) {
        painterResource(star.enableDrawable)
    } else {
        painterResource(star.disableDrawable)
    }

    Box(
        modifier = Modifier.padding(vertical = 10.dp, horizontal = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Canvas fills the padded Box, so the shimmer is centred on the icon and sized from
        // the Box width.
        Canvas(modifier = Modifier.matchParentSize()) {
            drawShimmer(animatedProgress, this)
        }

        // Modifier order matters here: drawBehind sits before rotate, so the glow is drawn outside
        // the rotation layer and stays still while the icon swings.
        Image(
            painter = currentIcon,
            contentDescription = "icon",
            modifier = modifier
                .size(24.dp)
                .clickable(onClick = { onClick() })
                .drawBehind { drawFiveStarGlow(star, starGlow, this) }
                .rotate(glowAlpha.getAnimatedAmount()),
            contentScale = ContentScale.Fit
        )
    }
}

private fun drawShimmer(animatedProgress: State<Float>, drawScope: DrawScope) {
    // The gradient is transparent at its centre and solid at its edge, so it draws a halo ring
    // around the icon.
    val brush = Brush.radialGradient(
        colorStops = arrayOf(
            0.0f to Color.Transparent,
            0.5f to Color(0xFFF9DA62).copy(alpha = 0.4f),
            1.0f to Color(0xFFF9DA62).copy(alpha = 1.0f)
        )
    )
    val progress = animatedProgress.getAnimatedProgress()
    // The radius grows with progress: for a width w, progress 0.3 gives 0.24w and progress 1 gives
    // 0.8w.
    val radius = drawScope.size.width * 0.80f * progress

    // Fully opaque up to 0.7, then alpha is (1 - progress) * 4 clamped to 0..1. Progress 0.75
    // gives 1, 0.9 gives 0.4 and 1 gives 0, so the finished shimmer is invisible.
    val effectiveAlpha = if (progress in 0f..0.7f) {
        1f
    } else {
        ((1 - progress) * 4).coerceIn(0f, 1f)
    }

    drawScope.drawCircle(
        brush = brush,
        radius = radius,
        alpha = effectiveAlpha
    )
}

private fun drawFiveStarGlow(star: Star, starGlow: Painter, drawScope: DrawScope) {
    if (star == Star.FIVE) {
        // Shifts the canvas down by 1.3 times the painter's intrinsic width and draws the painter
        // at its intrinsic size. The finally block undoes the shift, so later drawing in this
        // scope is not left offset even if drawing throws.
        drawScope.drawContext.transform.let {
            it.translate(0f, starGlow.intrinsicSize.width * 1.3f)
            try {
                with(starGlow) {
                    drawScope.draw(intrinsicSize)
                }
            } finally {
                it.translate(0f, -starGlow.intrinsicSize.width * 1.3f)
            }
        }
    }
}
