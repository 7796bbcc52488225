/*
 * Renders heart-rate records as a horizontally scrolling row of fixed-width columns over a y-axis
 * with bpm labels and dashed grid lines. HeartRateChart reads the records once per composition and
 * derives a bpm range with getBpmRange. It passes that same min and max to heartRateYAxis and to
 * every column, so the labels and the column heights share one scale. Each time the records
 * change, it replays an 800 ms left-to-right reveal clip and scrolls to the end of the row.
 * Selection is not stored here: the caller supplies the selected record and receives taps through
 * onSelectedRecordChange.
 */
package app.heartrate.chart

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import app.bloodpressure.chart.chartYAxis
import app.theme.ChartLabelColor
import app.theme.ChartLabelTextStyle
import app.theme.horizontalRevealShape
import melrobex.contains
import app.chart.GDChartEmpty
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate

import kotlin.math.roundToInt
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing

@Composable
fun HeartRateChart(
    recordsProvider: () -> List<HeartRate>,
    selectedRecord: () -> HeartRate?,
    onSelectedRecordChange: (HeartRate) -> Unit,
    modifier: Modifier = Modifier
) {
    val records = recordsProvider()
    // Starting at records.size places the first composition at the end of the row before the
    // scroll effect below runs.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = records.size)
    // Keyed on records, so the range is recomputed only when the list changes by equality.
    val bpmRange by remember(records) { derivedStateOf { records.getBpmRange() } }
    val isInspectionMode = LocalInspectionMode.current

    // Saved across recreation; in inspection mode it starts and stays at 1, so previews show the
    // whole chart without animating.
    var animationProgress by rememberSaveable { mutableFloatStateOf(if (isInspectionMode) 1f else 0f) }
    LaunchedEffect(records) {
        if (isInspectionMode) return@LaunchedEffect
        // Reset before animating so that a new list is revealed from the left edge again, not from
        // where the previous run stopped.
        animationProgress = 0f
        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing)
        ) { value, _ -> animationProgress = value }
    }

    LaunchedEffect(records) {
        // Asks for the largest possible index so the row settles at its end, on the last records;
        // this runs again whenever records change.
        listState.scrollToItem(Int.MAX_VALUE)
    }

    Box(modifier = modifier) {
        if (records.isEmpty()) {
            Column(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White)
                    .padding(start = 0.dp, top = 32.dp, end = 0.dp, bottom = 32.dp)
                    .chartYAxis(
                        rememberTextMeasurer(),
                        bpmRange.second,
                        bpmRange.first,
                        4,
                        ChartBottomPadding,
                        records.isNotEmpty()
                    )
            ) {
                GDChartEmpty(modifier = Modifier.fillMaxSize())
            }
        } else {
            // The axis modifier comes before the 28 dp start padding, so the labels are drawn in
            // that padded strip while the columns start after it.
            LazyRow(
                modifier = Modifier
                    .matchParentSize()
                    .heartRateYAxis(
                        textMeasurer = rememberTextMeasurer(),
                        drawGridLines = records.isNotEmpty(),
                        maxValue = bpmRange.second,
                        minValue = bpmRange.first,
                        bottomPadding = ChartBottomPadding,
                        topPadding = ChartTopPadding
                    )
                    .padding(start = 28.dp)
                    .then(
                        if (animationProgress < 1f) {
                            // The clip applies only while the reveal runs; once progress reaches
                            // 1, the plain Modifier below removes clipping.
                            Modifier.clip(horizontalRevealShape(0f, animationProgress))
                        } else {
                            Modifier
                        }
                    ),
                state = listState,
                contentPadding = PaddingValues(horizontal = 24.dp)
            ) {
                // Keys must be unique ids, since Compose rejects duplicate keys in a lazy list.
                itemsIndexed(
                    items = records,
                    key = { _, item -> item.id }
                ) { index, record ->
                    val previous = records.getOrNull(index - 1)
                    // getOrNull yields null for the first item's previous and the last item's
                    // next.
                    val next = records.getOrNull(index + 1)
                    // Compares with equals for each item, so a column is highlighted only if its
                    // record equals the caller's selection.
                    val isSelected = selectedRecord() == record

                    HeartRateChartColumn(
                        record = record,
                        previousRate = previous,
                        nextRate = next,
                        isSelected = isSelected,
                        verticalPadding = ChartBottomPadding,
                        maxBpm = bpmRange.second,
                        minBpm = bpmRange.first,
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(50.dp),
                        onClick = { onSelectedRecordChange(record) },
                        topPadding = ChartTopPadding
                    )
                }
            }
        }
    }
}

/**
 * Shared by the axis and every column so that grid lines and column values use the same vertical
 * band.
 */
private val ChartBottomPadding = 40.dp

private val ChartTopPadding = 24.dp

/**
 * Alternates 10 px dashes with 10 px gaps.
 */
private val GridLinePathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

// Draws the bpm labels on the left and, optionally, dashed horizontal grid lines behind the content.
internal fun Modifier.heartRateYAxis(
    textMeasurer: TextMeasurer,
    drawGridLines: Boolean,
    maxValue: Float,
    minValue: Float,
    bottomPadding: Dp,
    topPadding: Dp,
    steps: Int = 4
): Modifier = drawWithCache {
    // For a range of 40 to 200 and four steps, stepValue is 40 and the labels read 40, 80, 120,
    // 160 and 200; equal min and max give five identical labels.
    val stepValue = (maxValue - minValue) / steps
    val values = (0..steps).map { minValue + it * stepValue }
    val labels = values.map {
        // Measured inside drawWithCache, so text layout is redone only when the size or captured
        // values change, not on every draw.
        textMeasurer.measure(it.roundToInt().toString(), style = ChartLabelTextStyle)
    }
    // labels holds steps + 1 entries, so maxOf always has at least one item for any non-negative
    // steps.
    val maxLabelWidth = labels.maxOf { it.size.width }
    onDrawBehind {
        for (index in 0..steps) {
            val label = labels[index]
            // Index 0 (minValue) sits at the bottom of the band between the paddings and index
            // steps at its top. At density 1 with a 400 px height, the band is 336 px and each
            // step is 84 px, so index 0 gets y = 336 before the top offset is added.
            val y = (steps - index) * (size.height - topPadding.toPx() - bottomPadding.toPx()) / steps
            if (drawGridLines) {
                // Lines start at one and a half times the widest label's width so they do not run
                // under the text.
                drawLine(
                    color = Color(0xFFDDDDDD),
                    start = Offset(maxLabelWidth * 1.5f, y + topPadding.roundToPx()),
                    end = Offset(size.width, y + topPadding.roundToPx()),
                    strokeWidth = 1.dp.toPx(),
                    pathEffect = GridLinePathEffect
                )
            }
            // Subtracting half the label height centres each label on its grid line.
            drawText(
                textLayoutResult = label,
                color = ChartLabelColor,
                topLeft = Offset(0f, y + topPadding.roundToPx() - label.size.height / 2)
            )
        }
    }
}

// Widens the default range (min, max) until it covers the recorded bpm values.
private fun List<HeartRate>.getBpmRange(): Pair<Float, Float> {
    val minRange = defaultBpmRange()
    val minBpm = minOfOrNull { it.bpm }
    val maxBpm = maxOfOrNull { it.bpm }
    // Returns the default pair for an empty list or when contains accepts both extremes; otherwise
    // the lower and upper bounds are adjusted separately.
    return if (minBpm != null && maxBpm != null &&
        (!minRange.contains(minBpm.toFloat()) || !minRange.contains(maxBpm.toFloat()))
    ) {
        var newMin = minRange.first
        var newMax = minRange.second
        if (minBpm < newMin) {
            // Halves the lower bound until it is at or below the smallest bpm; the 0.01 floor ends
            // the loop when that bpm is zero or negative. Example: a minimum of 30 turns 40 into
            // 20.
            while (minBpm < newMin && newMin > 0.01f) {
                newMin /= 2f
            }
        } else {
            // Otherwise doubles it while the doubled value stays below the minimum. A minimum of
            // 100 turns 40 into 80 and stops there, since 160 would exceed it.
            while (newMin * 2f < minBpm) {
                newMin *= 2f
            }
        }
        // Keeps 100 bpm of headroom, and the upper bound only grows, in steps of 100, capped near
        // 10 000. Example: a maximum of 250 gives 350, so 200 becomes 300 and then 400.
        val paddedMax = (maxBpm + 100).toFloat()
        if (paddedMax > newMax) {
            while (paddedMax > newMax && newMax < 10_000f) {
                newMax += 100f
            }
        }
        newMin to newMax
    } else {
        minRange
    }
}

/**
 * Used as is whenever getBpmRange finds no reason to widen it.
 */
private fun defaultBpmRange(): Pair<Float, Float> = 40f to 200f
