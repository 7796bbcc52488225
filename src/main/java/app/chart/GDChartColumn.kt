/*
 * Draws one chart column for a single record: a coloured dot at the record's value, optional
 * half-lines toward two marker records, a date in the bottom band and, when highlighted, the
 * value, a status bubble and a type icon. The dot and lines are drawn in drawBehind, and a custom
 * Layout places the children. Both map values to y through mapToY with the same height, so the
 * placed children line up with the dot. Values are read in the unit chosen in AppSettingsState, so
 * maxValue and minValue must be in that unit.
 */
package app.chart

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.monitor.AppSettingsState
import app.util.formatDateTime
import app.ui.modifier.appClickable
import app.ui.modifier.coloredShadow
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
fun GDChartColumn(
    record: SelveVan,
    markerRecord1: SelveVan?,
    markerRecord2: SelveVan?,
    highlight: Boolean,
    chartPaddingBottom: Dp,
    maxValue: Float,
    minValue: Float,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    initTopPadding: Dp = 24.dp
) {
    // Reading the unit as state runs this function again whenever the unit setting changes.
    val displayUnit by AppSettingsState.unitView.collectAsState()
    val displayValue = record.getValueByUnit(displayUnit)
    val displayMarkerValue1 = markerRecord1?.getValueByUnit(displayUnit)
    val displayMarkerValue2 = markerRecord2?.getValueByUnit(displayUnit)
    val status = record.status
    // The measure block finds children by index: 0 is the date, 1 the value text, 2 the status
    // bubble box and 3 the type icon, so reordering this content changes what each placement step
    // places.
    Layout(
        content = {
            Text(
                text = formatDateTime(record.recordTime, "MMM\ndd"),
                style = if (highlight) AppTypography.labelLargeStyle() else AppTypography.labelSmallStyle(),
                color = if (highlight) Color.Black else AppColors.colorSecondary,
                textAlign = TextAlign.Center
            )
            // Giá trị đường huyết cho từng cột
            Text(
                text = record.getFormattedValueByUnit(displayUnit),
                color = Color.Black,
                style = AppTypography.labelMediumStyle()
            )
            Box {
                // Nhãn trạng thái
                AnimatedVisibility(
                    visible = highlight,
                    enter = slideInVertically(initialOffsetY = { previous -> previous / 2 }) + fadeIn(),
                    exit = slideOutVertically(targetOffsetY = { previous -> previous / 2 }) + fadeOut()
                ) {
                    Box(
                        modifier = Modifier
                            .coloredShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(14.dp))
                            .background(
                                AppColors.colorOutline,
                                shape = roundedShape(14.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // This draws a 16dp triangle pointing down at the bubble's bottom centre,
                        // moved down 8dp so that half of it sticks out below the bubble as a
                        // pointer toward the value.
                        Canvas(
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.BottomCenter)
                                .offset(y = 8.dp)
                        ) {
                            val arrowPath = Path().apply {
                                moveTo(0f, 0f)
                                lineTo(size.width, 0f)
                                lineTo(size.width / 2, size.height)
                                close()
                            }
                            drawPath(
                                path = arrowPath,
                                color = AppColors.colorOutline
                            )
                        }
                        Text(
                            text = stringResource(status.fullTitleId),
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = AppTypography.labelMediumStyle()
                        )
                    }
                }
            }
            Image(
                painter = painterResource(record.type.iconId),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        },
        modifier = modifier
            .appClickable { onClick.invoke() }
            .padding(top = initTopPadding)
            .drawBehind {
                // drawBehind comes after the top padding modifier, so size here is the padded
                // area, the same space whose max constraints the measure block fills.
                val columnWidth = size.width
                val centerColumnX = columnWidth / 2
                // The plot height leaves out chartPaddingBottom, which holds the date.
                val valueY = mapToY(
                    displayValue,
                    maxValue,
                    minValue,
                    size.height.toInt() - chartPaddingBottom.roundToPx()
                )
                // This line runs from the dot to the left edge and ends halfway between this dot's
                // y and marker 1's y. For example, a dot at y 200 and a marker at y 100 end the
                // line at (0, 150). A neighbouring column drawn with this record as its marker 2
                // reaches the same point from its side, so the two halves join.
                displayMarkerValue1?.let {
                    val markerBp1Y = mapToY(
                        displayMarkerValue1,
                        maxValue,
                        minValue,
                        size.height.toInt() - chartPaddingBottom.roundToPx()
                    )
                    val indicatorPath = Path().apply {
                        moveTo(centerColumnX, valueY)
                        lineTo(0f, abs(markerBp1Y + valueY) / 2)
                    }
                    drawPath(
                        path = indicatorPath,
                        color = AppColors.colorOutline,
                        style = Stroke(width = 1.dp.toPx())
                    )
                }
                // This mirrors the marker-1 line but goes to the right edge.
                displayMarkerValue2?.let {
                    val markerBp2Y = mapToY(
                        displayMarkerValue2,
                        maxValue,
                        minValue,
                        size.height.toInt() - chartPaddingBottom.roundToPx()
                    )
                    val indicatorPath = Path().apply {
                        moveTo(centerColumnX, valueY)
                        lineTo(columnWidth, abs(valueY + markerBp2Y) / 2)
                    }
                    drawPath(
                        path = indicatorPath,
                        color = AppColors.colorOutline,
                        style = Stroke(width = 1.dp.toPx())
                    )
                }
                // The dot is drawn after the lines, so its 6dp fill covers the point where they
                // start.
                drawCircle(
                    color = Color(status.indicationColor),
                    radius = 6f.dp.toPx(),
                    center = Offset(centerColumnX, valueY)
                )
                // Vòng tròn bên ngoài
                if (highlight) {
                    drawCircle(
                        color = Color(status.indicationColor),
                        radius = 8f.dp.toPx(),
                        center = Offset(centerColumnX, valueY),
                        style = Stroke(width = 1f.dp.toPx())
                    )
                }
            }
    ) { measurables, constraints ->
        layout(constraints.maxWidth, constraints.maxHeight) {
            // The column takes the full max size it is offered, so it needs bounded constraints.
            // Children are measured with empty Constraints(), so each takes its natural size and
            // may spill past the column.
            val centerX = constraints.maxWidth / 2
            val valueY = mapToY(
                displayValue,
                maxValue,
                minValue,
                constraints.maxHeight - chartPaddingBottom.roundToPx()
            )
            // The date's centre sits half of chartPaddingBottom above the bottom edge. For
            // example, a 500px height with 100px padding gives y 450.
            val dateY = constraints.maxHeight - chartPaddingBottom.roundToPx() / 2
            // The date is the only child placed in every case, and children that are not placed
            // are not drawn.
            val datePlaceable = measurables[0].measure(Constraints())
            datePlaceable.place(centerX - datePlaceable.width / 2, dateY - datePlaceable.height / 2)
            if (highlight) {
                // The value text's bottom sits 10dp above the dot's centre.
                val valuePlaceable = measurables[1].measure(Constraints())
                valuePlaceable.place(
                    centerX - valuePlaceable.width / 2,
                    valueY.roundToInt() - valuePlaceable.height - 10.dp.roundToPx()
                )
                // The bubble's bottom sits 20dp above the dot, less the value text's height, which
                // leaves a 10dp gap above the value text. For example, with the dot at y 200, a
                // 40px value, a 60px bubble and 10dp equal to 25px, the bubble's top is 200 - 60 -
                // 40 - 50 = 50.
                val labelPlaceable = measurables[2].measure(Constraints())
                labelPlaceable.place(
                    centerX - labelPlaceable.width / 2,
                    valueY.roundToInt() - labelPlaceable.height - valuePlaceable.height - 20.dp.roundToPx()
                )
            }
            if (highlight) {
                // The icon's top sits 10dp below the dot's centre.
                val iconPlaceable = measurables[3].measure(Constraints())
                iconPlaceable.place(
                    centerX - iconPlaceable.width / 2,
                    10.dp.roundToPx() + valueY.roundToInt()
                )
            }
        }
    }
}

/**
 * pos is the value's fraction of the min..max span, flipped so that min lands at height and max at
 * 0. A span under 1 is raised to 1, which avoids dividing by zero when min equals max, and values
 * outside the span fall above 0 or below height. For example, min 100, max 200, value 150 and
 * height 400 give pos 0.5 and y 200.
 */
private fun mapToY(value: Float, max: Float, min: Float, height: Int): Float {
    val range = max - min
    val safeRange = range.coerceAtLeast(1f)
    val pos = (value - min) / safeRange
    return (1f - pos) * height
}
