package app.bloodpressure.chart

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.heartrate.chart.heartRateYAxis

/**
 * Y-axis of a chart: [steps] + 1 evenly spaced value labels from [minValue] (bottom, [bottomPadding] above the
 * bottom edge) to [maxValue] (top edge) at the start, and, when [drawGridLines], a dashed grid line at each label
 * behind the content. The heart-rate chart's axis with no top padding.
 */
fun Modifier.chartYAxis(
    textMeasurer: TextMeasurer,
    maxValue: Float,
    minValue: Float,
    steps: Int,
    bottomPadding: Dp,
    drawGridLines: Boolean,
): Modifier = heartRateYAxis(textMeasurer, drawGridLines, maxValue, minValue, bottomPadding, topPadding = 0.dp, steps = steps)
