/*
 * Draws a grey placeholder card, with an avatar block beside two title bars above four paragraph
 * bars, and sweeps a shimmer highlight across it. The file-level theme is passed to
 * rememberShimmer, and the shimmer modifier comes before the background, so the card's fill and
 * all its bars are masked by the same moving band. The card's size comes from the caller's
 * modifier.
 */
package shimmer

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
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

/**
 * With Restart, tween(1000, 1000) makes each cycle last 2 seconds: a 1-second pause, then a
 * 1-second eased sweep of a 300dp band tilted 15 degrees. Under DstIn the card's pixels keep only
 * the gradient's alpha, so they show at most 60% at the band centre and fade to 0 at its edges.
 */
private val shimmerEffect = com.valentinilk.shimmer.defaultShimmerTheme.copy(
    animationSpec = androidx.compose.animation.core.infiniteRepeatable(
        animation = androidx.compose.animation.core.tween(1000, 1000, androidx.compose.animation.core.FastOutSlowInEasing),
        repeatMode = androidx.compose.animation.core.RepeatMode.Restart
    ),
    blendMode = BlendMode.DstIn,
    rotation = 15f,
    shaderColors = listOf(
        Color.White.copy(alpha = 0.0f),
        Color.White.copy(alpha = 0.6f),
        Color.White.copy(alpha = 0.0f)
    ),
    shaderColorStops = null,
    shimmerWidth = 300.dp
)
/**
 * The caller's modifier is applied first. Shimmer then wraps the half-transparent grey fill (alpha
 * 0x88) and the padded content, so it masks both.
 */
@Composable
fun LoadingShimmer(modifier: Modifier = Modifier) {

    Box(
        modifier
            .shimmer(rememberShimmer(ShimmerBounds.View, shimmerEffect))
            .background(Color(0x88EEEEEE))
            .padding(16.dp)
    ) {
        // matchParentSize leaves the Box's size to the caller. The stack is 40 + 4×24 + 4×16 gaps
        // = 200dp tall, so the card must be 232dp tall, padding included, to hold it.
        Column(
            Modifier.matchParentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Avatar and title lines
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two 16dp title bars plus their 8dp gap total 40dp, the same as this avatar,
                // so the row's vertical centring lines them up.
                Spacer(
                    Modifier
                        .size(40.dp)
                        .background(Color(0xFFDDDDDD))
                        .clip(RoundedCornerShape(20))
                )
                // weight(1f) gives the title bars all the width left after the 40dp avatar and the
                // 16dp gap.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Spacer(
                        Modifier
                            .height(16.dp)
                            .fillMaxWidth()
                            .background(Color(0xFFDDDDDD))
                    )
                    Spacer(
                        Modifier
                            .height(16.dp)
                            .fillMaxWidth()
                            .background(Color(0xFFDDDDDD))
                    )
                }
            }

            // Paragraph placeholders
            Spacer(
                Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
            Spacer(
                Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
            Spacer(
                Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
            Spacer(
                Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDDDDDD))
            )
        }
    }
}
