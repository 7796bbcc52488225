/*
 * Draws a horizontally scrolling blood sugar chart in Compose. A background layer draws the y-axis
 * labels and dashed grid lines, and a LazyRow draws one item per record on top of it. The value
 * range starts from a default for each unit and is widened to fit the records' smallest and
 * largest values. The grid and every item get the same range, so they share one vertical scale.
 * The unit comes from AppSettingsState and sets the value conversion, the label format and the
 * default range. When the records change, the row scrolls toward its end and fades in, and an
 * empty-state view fades in when there are no records.
 */
package bloodsugar.chart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import theme.AlphaUtils
import theme.AppColors
import theme.AppTypography
import melrobex.contains as includes
import app.monitor.AppSettingsState

/**
 * Passed to the grid drawer as the bottom padding and to each item as its label width, so the grid
 * and the items use the same spacing.
 */
private val LabelStartPadding = 40.dp
private val ChartHorizontalPadding = 24.dp

/**
 * Dashes and gaps are both 10px with no phase, and the effect is built once and shared by every
 * grid line.
 */
private val gridDashEffect =
    PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

/**
 * Gives the default value range for a unit before any record data is applied. MMOL and Percentage
 * share the same 4..10 range.
 */
private fun getRange(unit: BloodSugarUnit): Pair<Float, Float> {
    return when (unit) {
        BloodSugarUnit.MGDL -> 40f to 200f
        BloodSugarUnit.MMOL -> 4f to 10f
        BloodSugarUnit.Percentage -> 4f to 10f
    }
}

/**
 * Works out the label values and measures their text once in the cache block, then draws from
 * those results in each draw pass. There are numberOfSteps + 1 labels, evenly spaced from min to
 * max.
 */
private fun Modifier.drawChartWithCache(
    textMeasurer: TextMeasurer,
    hasBloodSugar: Boolean,
    format: String,
    max: Float,
    min: Float,
    bottomPadding: Dp,
    topPadding: Dp,
    numberOfSteps: Int = 4
): Modifier {

    return drawWithCache {

        // For example, min 40 and max 200 with 4 steps gives a step of 40, so the labels are 40,
        // 80, 120, 160 and 200.
        val stepSize = (max - min) / numberOfSteps

        // Y-axis label values, from min up to max
        val yAxisValues = (0..numberOfSteps).map {
            min + stepSize * it
        }

        // Text measure results
        val gridValues = yAxisValues.map {
            // The format pattern comes from the selected unit, so the labels use the same
            // precision as the unit's values.
            textMeasurer.measure(String.format(format, it), AppTypography.bodySmallStyle())
        }

        // Max width for X offset calculation
        val maxXAxisStart = gridValues.maxOf { it.size.width }

        // Drawn behind the content, so the LazyRow items appear over the grid and labels.
        onDrawBehind {

            // With height 300px, top 24px and bottom 40px, the usable span is 236px. Step 0 lands
            // at y=260 and step 4 at y=24, so the min label sits at the bottom and the max label
            // at the top.
            for (step in 0..numberOfSteps) {

                val numberText = gridValues[step]

                // Steps are counted upward from the bottom of the area between the paddings.
                val distanceFromTopPx = size.height - topPadding.toPx() - bottomPadding.toPx()
                val y = (numberOfSteps - step) * distanceFromTopPx / numberOfSteps + topPadding.toPx()
                // Draw grid line

                if (hasBloodSugar) {
                    // Grid lines are drawn only when there are records. They start at 1.5 times
                    // the widest label width, so they begin to the right of every label.
                    drawLine(
                        color = Color(0xFFDDDDDD),
                        start = Offset(x = maxXAxisStart * 1.5f, y = y),
                        end = Offset(x = size.width, y),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = gridDashEffect
                    )
                }

                // Draw text
                drawText(
                    textLayoutResult = numberText,
                    color = AppColors.chartLabelColor(),
                    topLeft = Offset(
                        x = 0f,
                        y = y - numberText.size.height / 2 // Center text on the grid line
                    )
                )
            }
        }
    }
}

/**
 * Computes the shared range, runs the scroll and fade-in effects, then stacks the gridded LazyRow
 * and the empty-state overlay in one Box.
 */
@Composable
fun BloodSugarChart(
    records: List<BloodSugar>,
    modifier: Modifier = Modifier,
    isDisplayEmptyView: Boolean = true,
    selectedBloodSugar: BloodSugar? = null,
    onValueChange: (BloodSugar) -> Unit = {},
) {
    // This is a Compose State, so reading unit.value inside derivedStateOf below makes the range
    // recompute when the unit changes, not only when records change.
    val unit = AppSettingsState.getUnitView().collectAsState()
    // Worked example in mg/dL, starting from 40..200 with records from 30 to 250. Because 30 falls
    // below the start, the start is halved once to 20. The end grows by 100 from 200 to 300 and
    // then to 400, because 250 plus 100 of headroom is 350. The range becomes 20..400.
    val range by remember(records) {
        derivedStateOf {
            var resultRange = getRange(unit.value)

            // Find the minimum and maximum sugar values in the given list.
            val minRecord = records.minByOrNull { it.getValueByUnit(unit.value) }
            val maxRecord = records.maxByOrNull { it.getValueByUnit(unit.value) }

            // If both min and max records are present, adjust the range dynamically.
            if (minRecord != null && maxRecord != null) {
                val minValue = minRecord.getValueByUnit(unit.value)
                val maxValue = maxRecord.getValueByUnit(unit.value)

                // Check if the current range accommodates the min value and the max value plus headroom.
                val needsAdjustment = !resultRange.includes(minValue) ||
                        !resultRange.includes(resultRange.second / 2 + maxValue)

                // When no record is outside the default range, and the max still fits with its
                // headroom, the default range is used as it is.
                if (needsAdjustment) {
                    var adjustedStart = resultRange.first
                    var adjustedEnd = resultRange.second

                    // Lower the start if the min value is below the current range.
                    if (minValue < adjustedStart) {
                        // Reduce starting point (half the value) until it includes minValue.
                        while (minValue < adjustedStart && adjustedStart > 0.01f) {
                            // The 0.01 floor ends the loop when minValue is zero or negative,
                            // since halving alone would never get below it.
                            adjustedStart /= 2
                        }
                    } else {
                        // Raise the start by doubling it while the doubled value stays below minValue.
                        while (adjustedStart * 2 < minValue) {
                            // For example, with a start of 40 and minValue 100, the start doubles
                            // to 80 and then stops because 160 is not below 100. The start can end
                            // above the default but stays at or below minValue.
                            adjustedStart *= 2
                        }
                    }

                    // Expand the upper boundary in steps of half the default end, so that
                    // maxValue plus that much headroom fits (capped at 10000).
                    if (resultRange.second / 2 + maxValue > adjustedEnd) {
                        // The 10000 cap limits the loop for very large values, so maxValue plus
                        // headroom can still end up above the final end.
                        while (resultRange.second / 2 + maxValue > adjustedEnd && adjustedEnd < 10000f) {
                            adjustedEnd += resultRange.second / 2
                        }
                    }

                    // Use the adjusted bounds.
                    resultRange = adjustedStart to adjustedEnd
                }
            }

            resultRange
        }
    }


    // True in inspection mode, such as a preview. There the items start fully visible and the fade
    // animation is skipped.
    val isReduceMotion = LocalInspectionMode.current
    // Holds the fade-in progress from 0 to 1, and survives configuration changes.
    var itemVisibilityFraction by rememberSaveable {
        mutableFloatStateOf(if (isReduceMotion) 1f else 0f)
    }
    // Scroll to the end of the list when the number of records changes
    val lazyListState = rememberLazyListState(records.size)

    // Runs only when the record count changes, so edits that keep the count the same do not
    // trigger scrolling.
    LaunchedEffect(records.size) {
        lazyListState.animateScrollToItem(records.size)
    }
    // Restarts whenever the records change. The fraction is reset to 0 and then animated to 1 over
    // 800 ms.
    LaunchedEffect(records) {
        if (isReduceMotion) return@LaunchedEffect

        itemVisibilityFraction = 0f
        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 800,
                easing = FastOutSlowInEasing
            )
        ) { value, _ ->
            itemVisibilityFraction = value
        }

    }
    // --- Draw chart grid lines ---

    Box(modifier = modifier) {
        LazyRow(
            modifier = Modifier
                .matchParentSize()
                .drawChartWithCache(
                    textMeasurer = rememberTextMeasurer(),
                    hasBloodSugar = records.isNotEmpty(),
                    format = unit.value.formatPattern,
                    max = range.second,
                    min = range.first,
                    bottomPadding = LabelStartPadding,
                    topPadding = ChartHorizontalPadding
                )
                .padding(start = 28.dp)
                .then(
                    if (itemVisibilityFraction < 1f) {
                        // Once the fraction reaches 1, the alpha modifier is dropped, so no alpha
                        // layer stays applied after the fade finishes.
                        Modifier.alpha(AlphaUtils.fadeAlpha(0f, itemVisibilityFraction))
                    } else {
                        Modifier
                    }
                ),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 24.dp)
        ) {

            // Items are keyed by record id, so their state follows the record when the list
            // changes.
            itemsIndexed(
                records,
                key = { _, item -> item.id }
            ) { index, sugar ->

                val value = sugar.getValueByUnit(unit.value)
                // Neighbouring values are converted to the current unit. They are null for the
                // first and last items.
                val previousVal = records.getOrNull(index - 1)?.getValueByUnit(unit.value)
                val nextVal = records.getOrNull(index + 1)?.getValueByUnit(unit.value)

                // Uses equality, so a selected record that is an equal copy still counts as
                // selected.
                val isSelected = selectedBloodSugar == sugar
                val dateTime = sugar.recordTime
                val status = sugar.status
                val isFasting = sugar.isHome && sugar.isBeforeMeal

                // Keyed on the callback and the record, so each item keeps the same click lambda
                // across recompositions.
                val onClick = remember(onValueChange, sugar) {
                    { onValueChange(sugar) }
                }

                // Gets the same range and paddings as the grid drawer, so each value lines up with
                // the grid.
                BloodSugarValueItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    value = value,
                    labelWidth = LabelStartPadding,
                    previousVal = previousVal,
                    recordTime = dateTime,
                    nextVal = nextVal,
                    isSelected = isSelected,
                    status = status,
                    isFasting = isFasting,
                    onClick = onClick,
                    rangeStart = range.first,
                    rangeEnd = range.second,
                    horizontalPadding = ChartHorizontalPadding,
                )
            }
        }
        // Fades in 100 ms after the records become empty and fades out when records appear. It
        // covers the centre of the chart.
        AnimatedVisibility(
            visible = records.isEmpty(),
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(animationSpec = tween(delayMillis = 100)),
            exit = fadeOut()
        ) {
            // When isDisplayEmptyView is true, ShimmerEmptyStep is shown. Otherwise EmptyStep is
            // shown, with the same padding and background.
            if (isDisplayEmptyView) {

                ShimmerEmptyStep(
                    modifier = Modifier
                        .padding(start = 40.dp)
                        .matchParentSize()
                        .background(Color.White)
                        .padding(16.dp),
                )
            } else EmptyStep(
                modifier = Modifier
                    .padding(start = 40.dp)
                    .matchParentSize()
                    .background(Color.White)
                    .padding(16.dp),
            )
        }

    }
}
