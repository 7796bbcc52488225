package bloodsugar.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.modifier.silentClickable
import app.util.formatDateTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import shimmer.LoadingShimmer
import theme.AppColors
import theme.AppTypography
import java.util.Date

private val ItemWidth = 50.dp

/**
 * One reading of the blood sugar chart, as a column of the chart's LazyRow: a point at the height
 * of [value] within [rangeStart]..[rangeEnd] (on the same scale as the chart's grid, which keeps
 * [horizontalPadding] free at the top and [labelWidth] at the bottom for the dates), half lines
 * towards the neighbouring readings, and the date under it. The selected reading is drawn larger,
 * with its value above it; fasting readings are filled points, the others rings.
 */
@Composable
fun BloodSugarValueItem(
    modifier: Modifier = Modifier,
    value: Float,
    labelWidth: Dp,
    previousVal: Float?,
    recordTime: Date,
    nextVal: Float?,
    isSelected: Boolean,
    status: BloodSugarStatus,
    isFasting: Boolean,
    onClick: () -> Unit,
    rangeStart: Float,
    rangeEnd: Float,
    horizontalPadding: Dp,
) {
    val textMeasurer = rememberTextMeasurer()
    val dateText = formatDateTime(recordTime, "MMM\ndd")
    val valueText = if (value % 1f == 0f) value.toInt().toString() else String.format("%.1f", value)
    val color = Color(status.indicatorColor)
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .then(modifier)
            .width(ItemWidth)
            .silentClickable { onClick() }
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val top = horizontalPadding.toPx()
            val bottom = size.height - labelWidth.toPx()
            val span = (rangeEnd - rangeStart).takeIf { it > 0f } ?: 1f
            fun yOf(v: Float) = bottom - (v - rangeStart) / span * (bottom - top)
            val centerX = size.width / 2
            val y = yOf(value)

            // Half lines to the neighbours, which sit one item width to either side.
            previousVal?.let { drawLine(color, Offset(centerX, y), Offset(0f, (y + yOf(it)) / 2), 2.dp.toPx()) }
            nextVal?.let { drawLine(color, Offset(centerX, y), Offset(size.width, (y + yOf(it)) / 2), 2.dp.toPx()) }

            if (isSelected) {
                drawLine(
                    Color(0xFFBBBBBB), Offset(centerX, top), Offset(centerX, bottom), 1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f))
                )
            }
            val radius = (if (isSelected) 7.dp else 5.dp).toPx()
            drawCircle(Color.White, radius, Offset(centerX, y))
            if (isFasting) drawCircle(color, radius, Offset(centerX, y))
            else drawCircle(color, radius - 1.dp.toPx(), Offset(centerX, y), style = Stroke(2.dp.toPx()))

            if (isSelected) {
                val valueLayout = textMeasurer.measure(valueText, AppTypography.titleMediumStyle)
                drawText(
                    valueLayout, Color.Black,
                    Offset(centerX - valueLayout.size.width / 2, y - radius - 4.dp.toPx() - valueLayout.size.height)
                )
            }
            val dateLayout = textMeasurer.measure(
                dateText,
                AppTypography.bodySmallStyle.copy(textAlign = TextAlign.Center)
            )
            drawText(
                dateLayout,
                if (isSelected) Color.Black else AppColors.unselectedText,
                Offset(centerX - dateLayout.size.width / 2, bottom + (labelWidth.toPx() - dateLayout.size.height) / 2)
            )
        }
    }
}

/** The chart's placeholder while there is nothing to show yet: the loading shimmer. */
@Composable
fun ShimmerEmptyStep(modifier: Modifier = Modifier) {
    LoadingShimmer(modifier = modifier)
}

/** The chart's placeholder with no readings: a flat grey dashed line where the readings would be. */
@Composable
fun EmptyStep(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        drawLine(
            Color(0xFFDDDDDD), Offset(0f, size.height / 2), Offset(size.width, size.height / 2), 2.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 12f))
        )
    }
}
