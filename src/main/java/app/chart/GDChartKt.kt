package app.chart

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.Modifier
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
import app.common.chartGrid
import app.monitor.AppSettingsState
import app.ui.chartLabelColor
import app.ui.chartLabelTextStyle
import app.theme.horizontalRevealShape
import melrobex.contains
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan

/**
 * Recomposes from whatever the items lambda returns, derives a shared min/max range that every
 * column and the background labels use, fades the row in from the left on each new list, and shows
 * a grid placeholder when there is nothing to plot.
 */
@Composable
fun GDChart(
    items: () -> List<SelveVan> = { emptyList() },
    modifier: Modifier = Modifier,
    selected: () -> SelveVan? = { null },
    onClick: (SelveVan) -> Unit = { },
) {
    val itemList = items()
    // Starting the first visible index at the list size makes the row open at its right end rather
    // than at the first item.
    val listState = rememberLazyListState(itemList.size)
    val unit by AppSettingsState.bloodSugarUnitFlow().collectAsState()
    // Keyed on the list and reading the unit state inside derivedStateOf, so the range is
    // recomputed when either the items or the unit change.
    val range by remember(itemList) { derivedStateOf { rangeFor(itemList, unit) } }
    val isInspectionMode = LocalInspectionMode.current
    // Previews start fully visible because the fade-in effect below never runs in inspection mode.
    var alpha by rememberSaveable { mutableFloatStateOf(if (isInspectionMode) 1f else 0f) }
    // Each new list resets alpha to 0 and animates it to 1 over 800 ms; the reveal clip below
    // follows this value.
    LaunchedEffect(itemList) {
        if (!isInspectionMode) {
            alpha = 0f
            animate(0f, 1f, animationSpec = tween(800, easing = FastOutSlowInEasing)) { value, _ -> alpha = value }
        }
    }
    // Requests an index past the end so the row settles on its last items whenever the list
    // changes.
    LaunchedEffect(itemList) { listState.scrollToItem(Int.MAX_VALUE, 0) }
    Box(modifier = modifier) {
        if (itemList.isEmpty()) {
            val placeholderModifier = Modifier
                .matchParentSize()
                .background(Color.White)
                .padding(0.dp, 32.dp, 0.dp, 32.dp)
            val density = rememberTextMeasurer()
            Column(
                modifier = chartGrid(placeholderModifier, density, range.second, range.first, 4, ITEM_WIDTH, itemList.isNotEmpty()),
            ) {
                GDChartEmpty(Modifier.fillMaxSize())
            }
        } else {
            val density = rememberTextMeasurer()
            // The clip is dropped once alpha reaches 1, so a finished chart is drawn without the
            // reveal shape.
            val contentModifier = chartModifier(Modifier.matchParentSize(), density, itemList.isNotEmpty(), unit.formatPattern, range.second, range.first, ITEM_WIDTH, ITEM_SPACING)
                .padding(start = 28.dp)
                .then(if (alpha < 1f) Modifier.clip(horizontalRevealShape(0f, alpha)) else Modifier)
            LazyRow(
                modifier = contentModifier,
                state = listState,
                contentPadding = PaddingValues(horizontal = 24.dp),
            ) {
                // Keying by id keeps each column's identity stable when items are inserted or
                // removed.
                itemsIndexed(itemList, key = { _, item -> item.id }) { index, item ->
                    val previousItem = itemList.getOrNull(index - 1)
                    val nextItem = itemList.getOrNull(index + 1)
                    val isSelected = selected() == item
                    // Neighbours are passed so a column can draw toward the adjacent readings;
                    // chartPaddingBottom and initTopPadding match the itemWidth and itemSpacing
                    // that chartModifier reserves.
                    GDChartColumn(
                        record = item,
                        markerRecord1 = previousItem,
                        markerRecord2 = nextItem,
                        highlight = isSelected,
                        chartPaddingBottom = ITEM_WIDTH,
                        maxValue = range.second,
                        minValue = range.first,
                        modifier = Modifier.fillMaxHeight().width(50.dp),
                        onClick = { onClick(item) },
                        initTopPadding = ITEM_SPACING,
                    )
                }
            }
        }
    }
}

private val ITEM_WIDTH = 40.dp
private val ITEM_SPACING = 24.dp
/**
 * Dashes are 10 px on and 10 px off, starting at phase 0.
 */
private val dashEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

// Starts from the unit's default range and widens it until the lowest and highest readings fit.
private fun rangeFor(items: List<SelveVan>, unit: BloodSugarUnit): Pair<Float, Float> {
    val default = rangeForUnit(unit)
    val maxItem = items.maxByOrNull { it.getValueByUnit(unit) }
    val minItem = items.minByOrNull { it.getValueByUnit(unit) }

    // An empty list has no extremes, so the unit's default range is returned.
    if (maxItem == null || minItem == null) return default
    val maxValue = maxItem.getValueByUnit(unit)
    val minValue = minItem.getValueByUnit(unit)
    // The default is kept when the lowest reading lies inside it and the highest reading plus half
    // the default top also does.
    if (minValue in default && default.second / 2f + maxValue in default) return default
    var newMin = default.first
    var newMax = default.second
    // Example in mg/dL with min 30 and max 250: 30 < 40 halves newMin to 20, and the loop stops
    // there because 30 is not below 20.
    if (minValue < newMin) {
        // The 0.01 floor stops the halving when readings are zero or negative.
        while (minValue < newMin && newMin > 0.01f) {
            newMin /= 2f
        }
    } else {
        // A minimum above the default lower bound doubles it while it stays below the reading,
        // e.g. min 100: 40 becomes 80, then stops because 160 is not below 100.
        while (newMin * 2f < minValue) {
            newMin *= 2f
        }
    }

    // Continuing the example, 250 + 100 = 350 exceeds 200, so newMax grows in steps of 100 to 300
    // and then 400; the 10000 cap bounds the loop.
    if (maxValue + default.second / 2f > newMax) {
        while (maxValue + default.second / 2f > newMax && newMax < 10000f) {
            newMax += default.second / 2f
        }
    }
    return newMin to newMax
}

// Draws the value labels and the dashed grid lines behind the chart.
private fun chartModifier(
    modifier: Modifier,
    density: TextMeasurer,
    topPadding: Boolean,
    formatPattern: String,
    maxValue: Float,
    minValue: Float,
    itemWidth: Dp,
    itemSpacing: Dp,
    gridLinesLength: Int = 4,
): Modifier {
    // The labels are measured in the cache block, so they are re-measured only when the size or
    // the captured values change, not on every draw.
    return modifier.drawWithCache {
        // Step between labelled values; the five labels run from minValue up to maxValue.
        val spacingAboveButtom = (maxValue - minValue) / gridLinesLength
        val textList = (0..gridLinesLength).map { index ->
            val value = minValue + index * spacingAboveButtom
            val text = String.format(formatPattern, value)
            density.measure(text, style = chartLabelTextStyle)
        }
        val maxTextWidth = textList.maxBy { it.size.width }.size.width
        onDrawBehind {
            for (i in 0..gridLinesLength) {
                val textResult = textList[i]
                // Index 0 (minValue) lands at the bottom of the plot area and the last index at
                // its top. With a 300 px height and 24 px/40 px paddings, i = 0 gives 236 + 24 =
                // 260 px and i = 4 gives 24 px.
                val distance =
                    (gridLinesLength - i) * (size.height - itemSpacing.toPx() - itemWidth.toPx()) / gridLinesLength
                // Grid lines are drawn only when topPadding is true, and they start at 1.5 times
                // the widest label, leaving room for the text.
                if (topPadding) {
                    drawLine(
                        Color(0xFFDDDDDD),
                        start = Offset(maxTextWidth * 1.5f, distance + itemSpacing.roundToPx()),
                        end = Offset(size.width, distance + itemSpacing.roundToPx()),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = dashEffect,
                    )
                }
                // Each label is shifted up by half its height so it sits centred on its grid line.
                drawText(textResult, chartLabelColor, Offset(0f, distance + itemSpacing.roundToPx() - textResult.size.height / 2))
            }
        }
    }
}

/**
 * Percentage shares the mmol/L default bounds.
 */
private fun rangeForUnit(unit: BloodSugarUnit): Pair<Float, Float> = when (unit) {
    BloodSugarUnit.MGDL -> 40f to 200f
    BloodSugarUnit.MMOL -> 4f to 10f
    BloodSugarUnit.Percentage -> 4f to 10f
}
