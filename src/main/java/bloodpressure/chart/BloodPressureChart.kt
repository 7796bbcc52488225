/*
 * Draws a horizontally scrolling blood pressure chart: one column per record over a y-axis of
 * labels and dashed grid lines. computeAxisRange picks the axis bounds from the records, and the
 * result is shared with the baseline modifier and every column through a remembered State. When
 * there are no records, only the labels are drawn over an empty-chart placeholder. Each time the
 * records list changes, the row scrolls to its end.
 */
package bloodpressure.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import theme.AppColors
import theme.AppTypography
import app.chart.GDChartEmpty as drawEmptyChart

/**
 * Dashes and gaps of 10 px each, starting at phase 0.
 */
private val dashEffect =
		PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

/**
 * Space kept below the lowest grid line, both for the label layout and for each column.
 */
private val labelSpacing = 30.dp

@Composable
fun BloodPressureChart(
		records: List<BloodPressure>,
		selectedRecord: BloodPressure?,
		onRecordSelected: (BloodPressure) -> Unit,
		modifier: Modifier = Modifier
) {
	// The scroll position starts at records.size, so the newest records are in view on first
	// composition.
	val listState = rememberLazyListState(records.size)
	// Records is not a snapshot state, so the range is recomputed only when the remember key
	// (records) changes.
	val axis = remember(records) {
		derivedStateOf {
			computeAxisRange(records)
		}
	}

	val axisRange = axis.getRange()

	val textMeasurer = rememberTextMeasurer()

	LaunchedEffect(
			key1 = records,
			block = {
				listState.animateScrollToItem(records.size)
			}
	)

	Box(modifier = modifier) {

		// The empty branch passes showDashes = false, so only the axis labels are drawn.
		if (records.isEmpty()) {
			Column(
					modifier = Modifier
							.matchParentSize()
							.background(Color.Transparent)
							.padding(top = 32.dp, bottom = 32.dp)
							.drawChartBaseline(
									textMeasurer = textMeasurer,
									max = axisRange.second,
									min = axisRange.first,
									steps = 4,
									labelOffset = labelSpacing,
									showDashes = records.isNotEmpty()
							)
			) {
				drawEmptyChart(modifier = Modifier.fillMaxSize())
			}
		} else {
			// The vertical padding comes before drawChartBaseline, so the grid fits inside it. The
			// start padding comes after it, so columns begin to the right of the labels.
			LazyRow(
					modifier = Modifier
							.matchParentSize()
							.background(Color.Transparent)
							.padding(
									top = 32.dp,
									bottom = 32.dp
							)
							.drawChartBaseline(
									textMeasurer = textMeasurer,
									max = axisRange.second,
									min = axisRange.first,
									steps = 4,
									labelOffset = labelSpacing,
									showDashes = records.isNotEmpty()
							)
							.padding(start = 28.dp),
					state = listState,
					contentPadding = PaddingValues(
							start = 0.dp,
							end = 12.dp
					)
			) {
				// Record uid values serve as LazyRow keys and must be unique, because Compose
				// rejects duplicate keys.
				addRecordItems(
						records = records,
						selectedRecord = selectedRecord,
						onRecordSelected = onRecordSelected,
						axis = axis
				)
			}
		}
	}
}


private fun LazyListScope.addRecordItems(
		records: List<BloodPressure>,
		selectedRecord: BloodPressure?,
		onRecordSelected: (BloodPressure) -> Unit,
		axis: State<Pair<Float, Float>>
) {
	// Each item reads the shared axis State, so every column uses the same bounds as the baseline.
	items(
			records.size,
			key = { index ->
				val record = records[index]
				record.uid
			},
			contentType = { null },
			itemContent = { index ->
				val record = records[index]

				val axisRange = axis.getRange()
				BloodPressureChartColumn(
						topPadding = axisRange.first,
						bottomPadding = axisRange.second,
						bloodPressure = record,
						labelOffset = labelSpacing,
						visible = selectedRecord != null && record.uid == selectedRecord.uid,
						onClick = { onRecordSelected(record) }
				)
			}
	)
}


// Widens the default 40..200 axis until it covers every systolic and diastolic value.
private fun computeAxisRange(records: List<BloodPressure>): Pair<Float, Float> {
	// Example: values 30..150 halve the minimum to 20 and step the maximum 200 → 300, giving
	// 20..300.
	var axisRange = 40f to 200f

	// An empty list yields 0f for all four values, which leads to a range of about 0.0098..200.
	val minSys = records.minByOrNull { it.systolic }?.systolic?.toFloat() ?: 0f
	val maxSys = records.maxByOrNull { it.systolic }?.systolic?.toFloat() ?: 0f
	val minDia = records.minByOrNull { it.diastolic }?.diastolic?.toFloat() ?: 0f
	val maxDia = records.maxByOrNull { it.diastolic }?.diastolic?.toFloat() ?: 0f
	val values = listOf(minSys, maxSys, minDia, maxDia)
	val minVal = values.min()
	val maxVal = values.max()

	if (minVal <= axisRange.second && axisRange.first <= minVal &&
			maxVal <= axisRange.second && axisRange.first <= maxVal
	) return axisRange

	var newMin = axisRange.first
	var newMax = axisRange.second

	// If the minimum is not below 40, the lower bound doubles while the doubled value stays under
	// minVal. For values 100..250 it goes 40 → 80, stops before 160, and the maximum steps to 400.
	if (!(minVal < newMin)) {
		while (true) {
			val next = if (newMin == 0f) 10f + newMin else 2f * newMin
			if (!(next < minVal)) break
			newMin = next
		}
	} else {
		// Halving stops once the bound reaches minVal or drops to 0.01 or below, so the loop
		// always ends.
		while (minVal < newMin && newMin > 0.01f) {
			newMin /= 2f
		}
	}

	// Adds 100 of headroom above the highest value, in steps of 100, capped near 10000.
	val upperTarget = maxVal + 100f
	if (upperTarget > newMax) {
		while (upperTarget > newMax && newMax < 10000f) {
			newMax += 100f
		}
	}

	axisRange = newMin to newMax
	return axisRange
}

private fun State<Pair<Float, Float>>.getRange(): Pair<Float, Float> {
	return this.value
}

fun Modifier.drawChartBaseline(
		textMeasurer: TextMeasurer,
		max: Float,
		min: Float,
		steps: Int,
		labelOffset: Dp,
		showDashes: Boolean
): Modifier = this.drawWithCache {
	// With 40..200 and 4 steps, the labels read 40, 80, 120, 160 and 200, truncated to Int.
	val stepYValue = (max - min) / steps
	val yAxisValues = (0..steps).map { min + it * stepYValue }
	// The labels are measured in the cache block, so redraws reuse them until the cache is
	// rebuilt.
	val yAxisLabels1 = yAxisValues.map { textMeasurer.measure(it.toInt().toString(), AppTypography.bodySmallStyle()) }

	val textMaxWith = yAxisLabels1.maxOf { it.size.width }

	onDrawBehind {
		for (i in 0..steps) {
			val result = yAxisLabels1[i]
			// i = 0 (min) is placed at height minus labelOffset and i = steps at 0. For a height
			// of 330 px and an offset of 30 px, y runs 300, 225, 150, 75, 0.
			val y = (steps - i) * (size.height - labelOffset.toPx()) / steps

			drawText(
					textLayoutResult = result,
					color = AppColors.labelColor(),
					topLeft = Offset(
							x = 0f,
							y = y - result.size.height * 0.5f
					)
			)

			// The lines start at 1.5 times the widest label, so they never overlap the text.
			if (showDashes) {
				drawLine(
						color = Color(0xFFD9D9D9),
						start = Offset(textMaxWith * 1.5f, y),
						end = Offset(size.width, y),
						strokeWidth = 1.dp.toPx(),
						pathEffect = dashEffect
				)
			}
		}
	}
}
