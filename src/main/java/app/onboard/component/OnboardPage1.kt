/*
 * Draws the first onboarding page: a background of rings, a picture and a white fade, a native ad
 * at the bottom, and in front a title, subtitle, page indicator, Next button and three floating
 * info cards. One float, progress, drives all the motion on the page. It animates from 0 to 2 when
 * the page becomes selected and back to 0 when it is deselected. The 0..1 half shrinks the rings,
 * fades in the inner disc and raises the picture; the 1..2 half fades and slides in the text block
 * and the cards. Onboard1Item draws each card, and OnboardPage1 places the three of them.
 */
package app.onboard.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import config.RemoteConfig
import theme.AppColors
import theme.AppTypography
import app.ui.base.BaseScreen
import app.ui.modifier.rounded

// Fades the lower part of the background into white.
private val bottomFadeBrush = Brush.verticalGradient(
    0f to Color.Transparent,
    0.35f to Color.White.copy(alpha = 0.1f),
    0.4f to Color.White.copy(alpha = 0.8f),
    0.45f to Color.White
)

/**
 * Draws one fixed 125 dp card: a background image stretched with FillBounds, and centred over it a
 * column with an icon, a label and a value. The caller's modifier sets where the card sits and how
 * visible it is.
 */
@Composable
private fun Onboard1Item(
    @DrawableRes backgroundRes: Int,
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    @StringRes valueRes: Int,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(125.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(backgroundRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Keeps the icon and texts in the middle 75% of the card (93.75 dp of 125 dp), so they sit
        // inset from the stretched background's edges.
        Column(
            modifier = Modifier
                .fillMaxSize(0.75f),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is 40% of the column's width and square. It reuses the title string as its
            // content description, so the icon is announced with the card's label.
            Image(
                painter = painterResource(iconRes),
                contentDescription = stringResource(titleRes),
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f)
            )
            Text(
                text = stringResource(titleRes),
                modifier = Modifier,
                color = AppColors.textSecondary,
                style = AppTypography.textStyle(9, 400)
            )
            Text(
                text = stringResource(valueRes),
                modifier = Modifier,
                color = Color.Black,
                style = AppTypography.textStyle(10, 600)
            )
        }
    }
}

/**
 * currentPage is used only as the ad's reloadKey, isSelected starts and reverses the animation,
 * and onNextClick runs when the Next text is tapped.
 */
@Composable
fun OnboardPage1(currentPage: Int, isSelected: Boolean, onNextClick: () -> Unit) {
    // 0..1 drives the rings and the picture, 1..2 reveals the texts and the items.
    var progress by remember { mutableFloatStateOf(0f) }
    // Keyed on isSelected, so each flip cancels the running animation and starts the other one.
    // Both calls begin from the current progress value rather than a fixed start.
    LaunchedEffect(isSelected) {
        if (isSelected) {
            animate(
                initialValue = progress,
                targetValue = 2f,
                animationSpec = keyframes {
                    // Stage one takes the first 700 ms (0 to 1) and stage two the last 300 ms (1
                    // to 2), so the texts and cards come in quickly after the background settles.
                    durationMillis = 1000
                    0f at 0
                    1f at 700
                    2f at 1000
                }
            ) { value, _ ->
                progress = value
            }
        } else {
            // Returns from wherever progress stands to 0 over 1000 ms. The 1..2 effects therefore
            // reverse before the 0..1 ones, hiding the foreground before the rings grow back.
            animate(
                initialValue = progress,
                targetValue = 0f,
                animationSpec = tween(1000)
            ) { value, _ ->
                progress = value
            }
        }
    }
    // The ad layouts come from three remote flags. nativeCompactStyle chooses compact or regular
    // as the styled layout. The main layout is the styled one only when nativeOnboardCustomLayout
    // is set. The secondary layout is the styled one unless nativeOnboardKeepDefault is set.
    // Example: custom on and keep-default on gives a styled main layout with the default secondary
    // layout.
    BaseScreen(
        screenConfig = OnboardScreenConfig.defaultConfig(),
        bottomContent = {
            val defaultLayout = R.layout.layout_native_default
            val styledLayout = if (RemoteConfig.config.nativeCompactStyle) {
                R.layout.layout_native_compact
            } else {
                R.layout.layout_native_regular
            }
            val mainLayout = if (RemoteConfig.config.nativeOnboardCustomLayout) styledLayout else defaultLayout
            val expandedLayout = if (!RemoteConfig.config.nativeOnboardKeepDefault) styledLayout else defaultLayout
            NativeAdContent(
                nativeAd = AdsProvider.getNativeOnboard(),
                layoutId = mainLayout,
                modifier = Modifier
                    .fillMaxWidth(),
                reloadKey = currentPage,
                secondaryLayoutId = expandedLayout,
                useShimmer = false,
                showPlaceholder = true
            )
        },
        backgroundColor = AppColors.background,
        backgroundContent = {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clipToBounds()
            ) {
                // Goes from 2 at progress 0 to 1 at progress 1 and above. At progress 0.5 the
                // rings are drawn at 1.5x, scaled about the canvas centre.
                val ringScale = 2f - progress.coerceIn(0f, 1f)
                scale(ringScale, ringScale, center) {
                    // This radius is 0.57 of the width, so the outer ring reaches past the square
                    // canvas even at scale 1. clipToBounds cuts off the overflow. The 60 dp stroke
                    // is centred on the radius.
                    drawCircle(
                        color = Color(0xB27CDEFD),
                        radius = size.width * 1.14f / 2f,
                        style = Stroke(60.dp.toPx())
                    )
                    // The middle ring has a radius of 0.345 of the width, with the same colour and
                    // stroke as the outer ring.
                    drawCircle(
                        color = Color(0xB27CDEFD),
                        radius = size.width * 0.69f / 2f,
                        style = Stroke(60.dp.toPx())
                    )
                }
                // Drawn outside the scale block, so the inner disc keeps its size and only fades
                // in as progress goes from 0 to 1.
                drawCircle(
                    color = Color(0xB27CDEFD),
                    radius = size.width * 0.38f / 2f,
                    alpha = progress.coerceIn(0f, 1f),
                    style = Fill
                )
            }
            Image(
                painter = painterResource(R.drawable.img_onboard1),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        // The picture starts a third of its own height lower and rises into place
                        // by progress 1. For a 300 px tall image at progress 0.5 it sits 50 px
                        // low.
                        translationY = size.height / 3 * (1f - progress.coerceIn(0f, 1f))
                    },
                contentScale = ContentScale.FillWidth
            )
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(bottomFadeBrush)
            )
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // t = progress − 1, clamped to 0..1, is the stage-two fraction. Nothing in
                        // this block is visible before progress reaches 1.
                        alpha = (progress - 1f).coerceIn(0f, 1f)
                        // The block starts one full height of its own below its resting place and
                        // moves up as it fades in. At progress 1.5 it is half transparent and half
                        // its height low.
                        translationY = size.height * (1f - (progress - 1f).coerceIn(0f, 1f))
                    }
            ) {
                Text(
                    text = stringResource(R.string.onboard1_title),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 16.dp),
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    style = AppTypography.titleLargeStyle()
                )
                Text(
                    text = stringResource(R.string.onboard1_subtitle),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 16.dp)
                        .padding(top = 4.dp),
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                    style = AppTypography.bodyStyle()
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .fillMaxWidth()
                        .height(42.dp)
                ) {
                    PageIndicator(0, 3, Modifier.align(Alignment.Center))
                    // clickable sits between the two paddings. The touch area includes the inner 4
                    // dp around the text but not the 20 dp end margin.
                    Text(
                        text = stringResource(R.string.next),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 20.dp)
                            .rounded(4.dp)
                            .clickable { onNextClick() }
                            .padding(4.dp),
                        color = AppColors.primary,
                        style = AppTypography.buttonStyle().copy(
                            shadow = Shadow(
                                color = Color.Black.copy(alpha = 0.1f),
                                blurRadius = 2f
                            )
                        )
                    )
                }
            }
            // Cards are declared after the Column, so they draw on top of it. Each one fades with
            // the same t. This card's horizontal bias slides from 0.6 to 0.3 while its vertical
            // bias stays at 0.2.
            Onboard1Item(
                R.drawable.bg_onboard1_item1,
                R.drawable.ic_onboard1_item1,
                R.string.onboard1_item1_label,
                R.string.onboard1_item1_value,
                modifier = Modifier
                    .align(BiasAlignment((1f - (progress - 1f).coerceIn(0f, 1f)) * 0.3f + 0.3f, 0.2f))
                    .alpha((progress - 1f).coerceIn(0f, 1f))
            )
            // Horizontal bias goes from −1.15 to −0.85, so the card starts partly past the left
            // edge and slides right as it appears.
            Onboard1Item(
                R.drawable.bg_onboard1_item2,
                R.drawable.ic_onboard1_item2,
                R.string.onboard1_item2_label,
                R.string.onboard1_item2_value,
                modifier = Modifier
                    .align(BiasAlignment(-0.85f - (1f - (progress - 1f).coerceIn(0f, 1f)) * 0.3f, -0.4f))
                    .alpha((progress - 1f).coerceIn(0f, 1f))
            )
            // Horizontal bias goes from 1.15 to 0.85 at a vertical bias of −0.75, so the card
            // slides in from past the right edge near the top.
            Onboard1Item(
                R.drawable.bg_onboard1_item3,
                R.drawable.ic_onboard1_item3,
                R.string.onboard1_item3_label,
                R.string.onboard1_item3_value,
                modifier = Modifier
                    .align(BiasAlignment((1f - (progress - 1f).coerceIn(0f, 1f)) * 0.3f + 0.85f, -0.75f))
                    .alpha((progress - 1f).coerceIn(0f, 1f))
            )
        }
    }
}
