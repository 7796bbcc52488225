/*
 * Draws one column of a heart-rate chart for a single record: a dot at a height set by its bpm,
 * line segments toward the points it shares with neighbouring records, and the record's date near
 * the bottom. The drawing happens in drawIndicatorsBehind. The custom Layout positions the date
 * and, for the selected column only, the bpm value, a status bubble and a state icon around that
 * same dot. Both paths turn bpm into a y coordinate through bpmToY over the column height minus
 * verticalPadding, so the text lines up with the dot only while both get the same minBpm, maxBpm
 * and padding.
 */
package app.heartrate.chart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import app.ui.modifier.silentClickable
import theme.AppColors
import theme.AppTypography
import app.util.formatDateTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateStatus
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Renders one chart column. previousRate and nextRate only feed the connecting segments and are
 * null at the ends of the chart. Every column should share one minBpm and maxBpm so that all dots
 * use the same vertical scale.
 */
@Composable
fun HeartRateChartColumn(
    record: HeartRate,
    previousRate: HeartRate?,
    nextRate: HeartRate?,
    isSelected: Boolean,
    verticalPadding: Dp,
    maxBpm: Float,
    minBpm: Float,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    topPadding: Dp = 24.dp,
) {
    val bpm = record.bpm
    val prevBpm = previousRate?.bpm
    val nextBpm = nextRate?.bpm
    val status = record.status

    // padding(top) comes before drawBehind in the chain, so the drawing area and the Layout both
    // start below topPadding and share one coordinate space.
    Layout(
        modifier = modifier
            .silentClickable { onClick() }
            .padding(top = topPadding)
            .drawBehind {
                drawIndicatorsBehind(
                    bpm, maxBpm, minBpm, verticalPadding, prevBpm, nextBpm, status, isSelected
                )
            },
        content = {
            Text(
                text = formatDateTime(record.recordTime, "MMM\ndd"),
                style = if (isSelected) AppTypography.titleLargeStyle else AppTypography.titleSmallStyle,
                color = if (isSelected) Color.Black else AppColors.unselectedText,
                textAlign = TextAlign.Center,
            )

            Text(
                text = "$bpm",
                style = AppTypography.titleMediumStyle,
                color = Color.Black,
            )

            Box {
                // The bubble enters sliding up from half its own height below while fading in, and
                // leaves the same way.
                AnimatedVisibility(
                    visible = isSelected,
                    enter = slideInVertically(
                        initialOffsetY = { fullHeight: Int ->  fullHeight / 2}
                    ) + fadeIn(),
                    exit = slideOutVertically(
                        targetOffsetY = { fullHeight: Int -> fullHeight / 2}
                    ) + fadeOut(),
                ) {
                    Box(
                        modifier = Modifier
                            .outerShadow(
                                blurRadius = 8.dp,
                                color = Color.Black.copy(alpha = 0.1f),
                                strokeWidth = 2.dp,
                                shape = 14.dp.roundedCornerShape
                            )
                            .background(
                                color = AppColors.borderColor,
                                shape = 14.dp.roundedCornerShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Pointer triangle below the status bubble
                        Canvas(
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.BottomCenter)
                                .offset(y = 8.dp)
                        ) {
                            // This is a downward-pointing triangle: its top edge spans the full
                            // 16dp width and its apex sits at the bottom centre, 8dp below the
                            // bubble because of the offset.
                            val path = Path().apply {
                                moveTo(0f, 0f)
                                lineTo(size.width, 0f)
                                lineTo(size.width / 2, size.height)
                                close()
                            }
                            drawPath(path, color = AppColors.borderColor)
                        }

                        Text(
                            text = stringResource(status.titleId),
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            style = AppTypography.titleMediumStyle,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            Image(
                painter = painterResource(record.state.iconId),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }) { mes, constraint ->
        val maxW = constraint.maxWidth
        val maxH = constraint.maxHeight
        val barHeight = maxH
        // The column takes the full incoming maxWidth and maxHeight, so the draw scope used by
        // drawIndicatorsBehind has the same size as barHeight here.
        layout(maxW, maxH) {
            val centerX = maxW / 2

            // This is the same mapping as the drawing code. For example, a 300px bar with 40px
            // padding spreads bpm over the top 260px.
            val bpmY = bpmToYPosition(
                bpm.toFloat(),
                maxBpm,
                minBpm,
                barHeight - verticalPadding.roundToPx()
            )

            // Continuing that example, bottomY is 300 - 20 = 280, so the date is centred inside
            // the padding strip below the lowest dot position at 260.
            val bottomY = barHeight - verticalPadding.roundToPx() / 2

            // Children are read by index in content order: 0 date, 1 bpm text, 2 bubble box, 3
            // icon. Reordering the content changes what each slot positions. The empty
            // Constraints() lets each child take its natural size, even when that is wider than
            // the column.
            val time = mes[0].measure(Constraints())
            time.place(centerX - time.width / 2, bottomY - time.height / 2)

            // An unselected column measures and places only the date. The bpm text, bubble and
            // icon are not placed.
            if (isSelected) {
                val bpmPlaceable = mes[1].measure(Constraints())
                // The bottom edge of the bpm text sits 10dp above the dot's centre.
                bpmPlaceable.place(
                    centerX - bpmPlaceable.width / 2,
                    bpmY.roundToInt() - bpmPlaceable.height - 10.dp.roundToPx()
                )

                val stateLayout = mes[2].measure(Constraints())

                // The bubble's bottom lands 10dp above the top of the bpm text. Its pointer
                // reaches 8dp down into that gap.
                stateLayout.place(
                    x = centerX - stateLayout.width / 2,
                    y = bpmY.roundToInt() - stateLayout.height - bpmPlaceable.height - 20.dp.roundToPx(),
                )


                val state = mes[3].measure(Constraints())
                // The icon's top sits 10dp below the dot's centre, which clears the 8dp selection
                // ring.
                state.place(
                    x = centerX - state.width / 2,
                    y =  10.dp.roundToPx() + bpmY.roundToInt(),
                )
            }
        }
    }
}



/**
 * Draws connecting segments first, then the filled dot over them, then the selection ring, so the
 * dot always covers the line ends.
 */
private fun DrawScope.drawIndicatorsBehind(
    bpm : Int,
    maxBpm : Float,
    minBpm : Float,
    verticalPadding : Dp,
    prevBpm : Int?,
    nextBpm : Int?,
    status : HeartRateStatus,
    isSelected : Boolean
) {
    val centerWidth = size.width / 2f

    val bpmY = bpmToY(bpm.toFloat(), maxBpm, minBpm, size.height.toInt() - verticalPadding.roundToPx())

    val bpmCircleOffset = Offset(centerWidth, bpmY)
// Draw previous/next connecting lines
    prevBpm?.let {
        val prevBpmY = bpmToY(it.toFloat(), maxBpm, minBpm, size.height.toInt() - verticalPadding.roundToPx())
        val path = Path()
        path.moveTo(centerWidth, bpmY)
        // The segment ends at the left edge, halfway between the two dots. For example, bpmY 40
        // and prevBpmY 80 give 60. A neighbour drawn with this record as its nextRate aims at the
        // same point from its right edge, so the two segments meet at the shared border.
        path.lineTo(0f, abs(prevBpmY + bpmY)/2f)

        drawPath(path, color = AppColors.borderColor, style = Stroke(width = 1.dp.toPx()))
    }

    nextBpm?.let {
        val nextBpmY = bpmToY(it.toFloat(), maxBpm, minBpm, size.height.toInt() - verticalPadding.roundToPx())
        val path = Path()
        path.moveTo(centerWidth, bpmY)
        // This mirrors the previous segment toward the right edge, ending at the midpoint with the
        // next record's dot.
        path.lineTo(size.width, abs(bpmY + nextBpmY)/2f)

        drawPath(path, color = AppColors.borderColor, style = Stroke(width = 1.dp.toPx()))
    }


    // Draw BPM point (circle with border)
    drawCircle(
        color = Color(status.indicationColor),
        radius = 6.dp.toPx(),
        center = bpmCircleOffset
    )


    if (isSelected) {
        // The 1dp ring at radius 8dp leaves a thin gap around the 6dp filled dot.
        drawCircle(
            color = Color(status.indicationColor),
            radius = 8.dp.toPx(),
            center = bpmCircleOffset,
            style = Stroke(width = 1.dp.toPx())
        )
    }

}
/**
 * Public entry to bpmToY, used by the Layout so that text positions match the drawn dot.
 */
fun bpmToYPosition(bpm: Float, maxBpm: Float, minBpm: Float, height: Int): Float {
    return bpmToY(bpm, maxBpm, minBpm, height)
}

// Maps a bpm value to a y offset within height; higher values sit nearer the top.
private fun bpmToY(bpm: Float, maxBpm: Float, minBpm: Float, height: Int): Float {
    // Example: min 60, max 120, bpm 90 gives 1 - 30/60 = 0.5, which is half the height. Coercing
    // the range to at least 1 avoids division by zero when min equals max. Values outside the
    // range give y below 0 or above height and are drawn outside the bar.
    val percentage = 1f - ((bpm - minBpm) / (maxBpm - minBpm).coerceAtLeast(1f))
    return percentage * height.toFloat()
}
