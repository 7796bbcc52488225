package app.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Dp
import app.bloodpressure.chart.chartYAxis

/**
 * [modifier] with the chart's grid behind it: [steps] + 1 value labels from [min] to [max], the lowest [itemWidth]
 * above the bottom edge (the date row of the columns), and dashed grid lines only when the chart [hasData].
 */
fun chartGrid(
    modifier: Modifier,
    textMeasurer: TextMeasurer,
    max: Float,
    min: Float,
    steps: Int,
    itemWidth: Dp,
    hasData: Boolean,
): Modifier = modifier.chartYAxis(textMeasurer, max, min, steps, itemWidth, hasData)
