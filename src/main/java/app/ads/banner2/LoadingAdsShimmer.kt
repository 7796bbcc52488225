/*
 * Draws a grey placeholder card with a sweeping shimmer to stand in for a banner ad while it
 * loads. One shared shimmer theme drives the animation, and the composable lays out an icon
 * square, two short text bars and four wider headline bars. The box gets its size only from the
 * caller's modifier, because its single child uses matchParentSize and so adds nothing to the
 * box's measured size.
 */
package app.ads.banner2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.defaultShimmerTheme
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

/**
 * Each cycle waits 1000 ms and then sweeps for 1000 ms, so the band passes every 2 s. The band is
 * 300dp wide and tilted 15 degrees, and its alpha rises from 0 at each edge to 0.6 in the middle.
 */
private val shimmerEffect = defaultShimmerTheme.copy(
    animationSpec = infiniteRepeatable(
        animation = tween(durationMillis = 1000, delayMillis = 1000, easing = LinearEasing),
        repeatMode = RepeatMode.Restart
    ),
    blendMode = BlendMode.DstIn,
    rotation = 15f,
    shaderColors = listOf(
        Color.Unspecified.copy(alpha = 0f),
        Color.Unspecified.copy(alpha = 0.6f),
        Color.Unspecified.copy(alpha = 0f)
    ),
    shaderColorStops = null,
    shimmerWidth = 300.dp
)

@Composable
fun LoadingAdsShimmer(modifier: Modifier = Modifier) {
    // The shimmer modifier comes before background and padding, so it covers the whole card,
    // including the padded edge. The content needs 200dp of height, and the 16dp padding on each
    // side brings the full card to 232dp.
    Box(
        modifier = modifier
            .shimmer(rememberShimmer(ShimmerBounds.View, shimmerEffect))
            .background(Color(0x88EEEEEE))
            .padding(16.dp)
    ) {
        // Stacks the row (40dp), four 24dp bars (96dp) and four 16dp gaps (64dp), for 200dp in
        // total.
        Column(
            modifier = Modifier.matchParentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The row is centred vertically, so the 40dp square lines up with the two text bars:
            // 16 + 8 + 16 = 40dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon placeholder with a fixed 40dp width, which leaves the rest of the row for
                // the weighted column.
                Spacer(
                    modifier = Modifier
                        .size(40.dp)
                        .background(Color(0xFFDDDDDD))
                        .clip(RoundedCornerShape(20))
                )

                // Title and description skeleton
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // First text bar, 16dp tall.
                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth()
                            .background(Color(0xFFDDDDDD))
                    )
                    // Second text bar. The 8dp gap above it keeps the stack at the icon's 40dp
                    // height.
                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth()
                            .background(Color(0xFFDDDDDD))
                    )
                }
            }

            // Main headline skeleton
            Spacer(
                modifier = Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
            // Second headline bar, 24dp tall and full width.
            Spacer(
                modifier = Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
            // Third headline bar.
            Spacer(
                modifier = Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
            // Last headline bar, at the bottom of the 200dp content area.
            Spacer(
                modifier = Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
        }
    }
}
