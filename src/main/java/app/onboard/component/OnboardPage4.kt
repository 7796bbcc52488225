/*
 * Shows an onboarding page where a native ad fills the content area. Over it, a text-and-button
 * block rises from the bottom and an image framed by pulsing rings slides in from the left. One
 * progress value, animated whenever the animate flag changes, is clamped into a scale that sets
 * both blocks' opacity and offset. The ad's layout ids are chosen from three ThemeConfig flags on
 * each composition.
 */
package app.onboard.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import config.RemoteConfig as ThemeConfig
import app.ui.base.BaseScreen
import app.ui.modifier.clipRectangle
import app.ui.modifier.rounded
import app.ui.theme.bodyStyle
import app.ui.theme.cardColor
import app.ui.theme.headlineStyle
import app.ui.theme.textSecondary
import app.ui.theme.titleMediumStyle

@Composable
fun OnboardPage4(
    animate: Boolean,
    index: Int,
    onNextClick: () -> Unit
) {
    // Progress runs from 0 to 2 on entry, but scale clamps it, so only the 0 to 1 stretch moves
    // anything on screen.
    var progress by remember { mutableFloatStateOf(0f) }
    val scale = progress.coerceIn(0f, 1f)
    val translationYFactor = (progress - 1f).coerceIn(0f, 1f)

    // Because this is keyed on animate, flipping the flag cancels the running animation and
    // restarts from the current progress. For example, reversing at 0.6 tweens from 0.6 to 0 over
    // 1000 ms.
    LaunchedEffect(animate) {
        animate(
            initialValue = progress,
            targetValue = if (animate) 2f else 0f,
            animationSpec = if (animate) keyframes {
                // Progress is 0, 1 and 2 at 0, 500 and 1000 ms, so scale reaches 1 after 500 ms
                // and the second half changes nothing visible.
                durationMillis = 1000; 0f at 0; 1f at 500; 2f at 1000
            } else tween(1000)
        ) { value, _ ->
            progress = value
        }
    }

    // The base layout is native_onboard_configured or native_onboard_alternate. The main layout
    // uses the base only when nativeOnboardPrimaryEnabled is set. When
    // nativeOnboardSecondaryDefault is set, the secondary layout is native_onboard_default.
    BaseScreen(
        topBar = {},
        content = {
            val iconColor = if (ThemeConfig.config.nativeOnboardConfigured) {
                R.layout.native_onboard_configured
            } else {
                R.layout.native_onboard_alternate
            }

            val titleColor = if (ThemeConfig.config.nativeOnboardPrimaryEnabled) {
                iconColor
            } else {
                R.layout.native_onboard_default
            }

            val starColor = if (ThemeConfig.config.nativeOnboardSecondaryDefault) {
                R.layout.native_onboard_default
            } else {
                iconColor
            }

            NativeAdContent(
                AdsProvider.getNativeOnboard3(),
                titleColor,
                modifier = Modifier.fillMaxWidth(),
                reloadKey = index,
                secondaryLayoutId = starColor,
            )
        },
        icon = {},
        overlay = {
            Box(Modifier.fillMaxSize()) {
                // This block starts half its own height lower and transparent. At scale 0.5 it is
                // half opaque and a quarter of its height lower.
                Column(Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .graphicsLayer {
                        this.alpha = scale
                        this.translationY = size.height * 0.5f * (1 - scale)
                    }) {
                    Text(
                        text = stringResource(R.string.onboard_page4_title),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = 24.dp),
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                        style = headlineStyle()
                    )

                    Text(
                        text = stringResource(R.string.onboard_page4_description),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = 24.dp)
                            .padding(top = 4.dp),
                        color = textSecondary(),
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                        style = bodyStyle()
                    )

                    Box(Modifier
                        .padding(bottom = 4.dp)
                        .fillMaxWidth()
                        .height(42.dp)) {
                        OnboardIndicator(
                            currentPage = 2,
                            pageCount = 3,
                            modifier = Modifier.align(Alignment.Center)
                        )

                        // Padding placed after clickable keeps the 4 dp around the label inside
                        // the tap area.
                        Text(
                            text = stringResource(R.string.next),
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 20.dp)
                                .rounded(4.dp)
                                .clickable { onNextClick() }
                                .padding(4.dp),
                            color = cardColor(),
                            style = titleMediumStyle().copy(
                                shadow = Shadow(
                                    color = Color.Black.copy(alpha = 0.1f),
                                    blurRadius = 2f
                                )
                            )
                        )
                    }
                }

                // This is a square 65% of the width, 40 dp from the top. It starts one full width
                // to the left and fades in as it slides right.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 40.dp)
                        .fillMaxWidth(0.65f)
                        .aspectRatio(1f)
                        .graphicsLayer {
                            this.alpha = scale
                            this.translationX = -size.width * (1 - scale)
                        }
                        .clipRectangle()
                        .background(Color.White.copy(alpha = 0.5f))
                        .drawRipple(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.onboard_page4_image),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .aspectRatio(1f)
                    )
                }
            }
        }
    )
}

/**
 * composed lets each use of the modifier remember its own infinite transition.
 */
private fun Modifier.drawRipple(): Modifier = composed {
    val time = rememberInfiniteTransition("")

    // All three rings cover 1.75 units per 3000 ms, offset by 0.25: 0 to 1.75, -0.25 to 1.5 and
    // -0.5 to 1.25. After clamping, each ring is shown for about 1714 ms per cycle, and the rings
    // start about 429 ms apart.
    val ripples = (0..2).map {
        time.animateFloat(
            initialValue = 0f - (it * 0.25f),
            targetValue = 1f + (((2 - it) + 1) * 0.25f),
            animationSpec = infiniteRepeatable(
                tween(3000, easing = LinearEasing),
                RepeatMode.Restart
            ),
            label = ""
        )
    }

    Modifier.drawBehind {
        // Values clamped to 0 or 1 give zero alpha, so each ring draws nothing outside its visible
        // stretch.
        ripples.map { it.value.coerceIn(0f, 1f) }.forEach {
            val gradient = Brush.radialGradient(
                0f to Color.Transparent,
                0.3f to Color.White,
                1f to Color.White
            )
            // In a 200 px square, t = 0.4 gives a radius of 100 px and t = 1 gives 250 px.
            val radius = (size.minDimension / 2f) * it * 2.5f
            // Ripples fade out over the last 30% of their growth
            val alpha = if (it < 0.7f) {
                // At t = 0.7, 0.3 × 7/3 is also 0.7, so alpha climbs to 0.7 and then falls to 0 at
                // t = 1 without a jump.
                it
            } else {
                (1f - it) * (7f / 3)
            }

            // Halving the alpha caps each ring at 0.35.
            drawCircle(gradient, radius, alpha = alpha / 2f)
        }
    }
}
