/*
 * Shows a heart-rate status as its coloured title above a segmented bar, with one segment per
 * HeartRateStatus entry and a marker that slides over the bar to the current status's segment. The
 * marker position is a horizontal bias computed from the status's index, recomputed when the
 * status changes and animated so the marker glides rather than jumps.
 */
package app.heartrate.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateStatus
import app.ui.modifier.rounded
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import theme.AppTypography

/**
 * The modifier applies to the outer column, which fills the available width.
 */
@Composable
internal fun HeartRateStatusIndicator(status: HeartRateStatus, modifier: Modifier = Modifier) {
    // Horizontal bias (-1..1) pointing at the centre of the status's segment.
    val alignment by remember(status) {
        // Segment i spans i/n to (i+1)/n of the width, adding 1/(2n) reaches its midpoint, and
        // *2-1 maps 0..1 onto the -1..1 bias range; with four entries, index 1 gives
        // (0.25+0.125)*2-1 = -0.25.
        derivedStateOf {
            (HeartRateStatus.entries.indexOf(status) / HeartRateStatus.entries.size.toFloat() +
                    1 / (HeartRateStatus.entries.size.toFloat() * 2)) * 2 - 1
        }
    }
    
    // Animates from the previous bias to the new one whenever the status changes.
    val animatedAlignment by animateFloatAsState(alignment, label = "")
    
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 lets the title take the row's remaining width, and maxLines keeps it to one
            // line.
            Text(
                stringResource(status.titleId),
                modifier = Modifier.weight(1f),
                color = Color(status.indicationColor),
                maxLines = 1,
                style = AppTypography.labelLargeStyle()
            )
        }
        // The marker is drawn after the bar, so it sits on top of it.
        Box {
            Row(Modifier.align(Alignment.Center), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                // Each segment gets equal weight and its own entry's colour, so segments follow
                // the same entry order the bias calculation uses.
                HeartRateStatus.entries.forEachIndexed { index, status ->
                    Spacer(
                        modifier = Modifier
                            .height(6.dp)
                            .weight(1f)
                            .clip(
                                if (index == 0) {
                                    // Only the outer ends of the bar are rounded, so the first
                                    // segment rounds its left corners.
                                    RoundedCornerShape(2.dp, 0.dp, 0.dp, 2.dp)
                                } else if (index == HeartRateStatus.entries.size - 1) {
                                    RoundedCornerShape(0.dp, 2.dp, 2.dp, 0.dp)
                                } else {
                                    // Inner segments stay square so neighbouring colours meet with
                                    // straight edges.
                                    RoundedCornerShape(0.dp)
                                }
                            )
                            .background(Color(status.indicationColor))
                    )
                }
            }
            // Vertical bias 0 centres the 16dp marker on the bar, while the animated horizontal
            // bias moves it along.
            Spacer(
                modifier = Modifier
                    .align(BiasAlignment(animatedAlignment, 0f))
                    .size(16.dp)
                    .outerShadow(2.dp, 1.dp, Color.Black.copy(alpha = 0.4f), CircleShape)
                    .clipRectangle()
                    .background(Color.LightGray)
            )
        }
    }
}
