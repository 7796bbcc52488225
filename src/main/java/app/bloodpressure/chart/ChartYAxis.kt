package app.bloodpressure.chart

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ChartLabelColor
import app.theme.ChartLabelTextStyle
import kotlin.math.roundToInt

private val AxisGridPathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

/**
 * Y-axis of a chart: [steps] + 1 evenly spaced value labels from [minValue] (bottom, [bottomPadding] above the
 * bottom edge) to [maxValue] (top edge) at the start, and, when [drawGridLines], a dashed grid line at each label
 * behind the content.
 */
fun Modifier.chartYAxis(
    textMeasurer: TextMeasurer,
    maxValue: Float,
    minValue: Float,
    steps: Int,
    bottomPadding: Dp,
    drawGridLines: Boolean,
): Modifier = drawWithCache {
    val stepValue = (maxValue - minValue) / steps
    val labels = (0..steps).map {
        textMeasurer.measure((minValue + it * stepValue).roundToInt().toString(), style = ChartLabelTextStyle)
    }
    // Grid lines start clear of the widest label.
    val maxLabelWidth = labels.maxOf { it.size.width }
    onDrawBehind {
        val plotHeight = size.height - bottomPadding.toPx()
        for (index in 0..steps) {
            val label = labels[index]
            val y = (steps - index) * plotHeight / steps
            if (drawGridLines) {
                drawLine(
                    color = Color(0xFFDDDDDD),
                    start = Offset(maxLabelWidth * 1.5f, y),
                    end = Offset(size.width, y),
                    strokeWidth = 1.dp.toPx(),
                    pathEffect = AxisGridPathEffect
                )
            }
            drawText(
                textLayoutResult = label,
                color = ChartLabelColor,
                topLeft = Offset(0f, y - label.size.height / 2)
            )
        }
    }
}
