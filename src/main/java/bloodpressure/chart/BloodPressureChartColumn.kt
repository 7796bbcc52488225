/*
 * Draws one column of a blood pressure chart as a custom Compose Layout: a vertical bar whose top
 * and bottom come from mapping the reading's maxValue and minValue onto the available height, with
 * the two values, a date row and a status label placed around it. The status comes from the
 * guideline held in AppSettingsState and also sets the bar color. A remembered MeasurePolicy picks
 * out the five children by their position in the content block, so the order of children in Layout
 * and the indices used in measure must stay in step. The visible flag animates the value texts and
 * the status label in and out, draws a ring around the bar and switches the date style, while
 * onClick fires when the bar is tapped.
 */
package bloodpressure.chart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure

import app.datetime.createDayFormat as dayFormatter
import app.datetime.createMonthFormat as monthFormatter

import locale.LocalAppLocale

import app.monitor.AppSettingsState

import theme.BloodPressureEucalyptusGreen
import theme.BloodPressureSilverGray
import theme.getDateStyle
import theme.getSelectedDateStyle
import theme.getStyleTitleSmall

import app.ui.modifier.cornerShape
import app.ui.modifier.customShadow

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * topPadding and bottomPadding set the ends of the mapped value range: a value equal to topPadding
 * lands at the bottom of the drawing area and one equal to bottomPadding at its top. labelOffset
 * is taken off the layout height before mapping, which leaves room at the bottom for the date row.
 */
@Composable
fun BloodPressureChartColumn(
    topPadding: Float,
    bottomPadding: Float,
    bloodPressure: BloodPressure,
    labelOffset: Dp,
    visible: Boolean = false,
    indicatorHeight: Dp = 32.dp,
    indicatorSpacing: Dp = 2.dp,
    labelSpacing: Dp = 12.dp,
    onClick: () -> Unit = {},
) {
    // Collecting the guideline as state makes the column recompose when the guideline setting
    // changes.
    val guideline by AppSettingsState.bloodPressureGuideline.collectAsState()
    // Keying remember on both the reading and the guideline recomputes the status whenever either
    // one changes. Otherwise a stale color and label would stay on screen.
    val status by remember(
        bloodPressure,
        guideline
    ) { mutableStateOf(guideline.getStatus(bloodPressure.systolic, bloodPressure.diastolic)) }

    // The policy captures these values, so each one is a remember key and a change to any of them
    // builds a new policy. visible is not a key because measuring never reads it.
    val layoutMeasurePolicy = remember(
        bloodPressure,
        labelOffset,
        bottomPadding,
        topPadding,
        labelSpacing,
        indicatorHeight,
        indicatorSpacing
    ) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Layout height is taken from maxHeight, so the column fills whatever height its
                // parent allows.
                val parentHeight = constraints.maxHeight
                // maxValue maps to the smaller y, the top of the bar. This holds whenever
                // bottomPadding is greater than topPadding.
                val systolicDrawingHeight = mapValueToHeight(
                    bottomPadding,
                    topPadding,
                    bloodPressure.maxValue,
                    parentHeight - labelOffset.roundToPx()
                )
                var diastolicDrawingHeight = mapValueToHeight(
                    bottomPadding,
                    topPadding,
                    bloodPressure.minValue,
                    parentHeight - labelOffset.roundToPx()
                )

                // Keep the bar visible when both values lie close together
                if (bloodPressure.maxValue - bloodPressure.minValue in 0..<11) {
                    // Pushing the lower end 10 units down gives the bar a minimum span. With the
                    // example in mapValueToHeight, max 120 and min 118 would map min as 108, which
                    // gives y 287.5 against 250, a bar about 37 px tall.
                    diastolicDrawingHeight = mapValueToHeight(
                        bottomPadding,
                        topPadding,
                        bloodPressure.minValue - 10,
                        parentHeight - labelOffset.roundToPx()
                    )
                }
                // Child 0 is the bar Spacer. Its width is fixed to labelSpacing and its height to
                // the distance between the two mapped ends, truncated by toInt.
                val systolicPlaceable = measurables[0].measure(
                    Constraints.fixed(
                        width = labelSpacing.roundToPx(),
                        height = (diastolicDrawingHeight - systolicDrawingHeight).toInt()
                    )
                )

                // Children 1 to 4 are, in content order, the maxValue text, the minValue text, the
                // date row and the status label, and each is measured with the parent's
                // constraints.
                val diastolicPlaceable = measurables[1].measure(constraints)
                val weightPlaceable = measurables[2].measure(constraints)
                val indicatorPlaceable = measurables[3].measure(constraints)
                val timePlaceable = measurables[4].measure(constraints)

                // The date row can be wider than the bar, so the wider of the two sets the width,
                // and indicatorHeight adds side margin. At density 1 with a 12 dp bar and a 40 px
                // date row, this gives 40 + 32 = 72.
                val layoutWidth = (max(systolicPlaceable.width, indicatorPlaceable.width) +
                        indicatorHeight.roundToPx())
                val layoutHeight = constraints.maxHeight


                return layout(layoutWidth, layoutHeight) {
                    // Every child is centered horizontally with (layoutWidth - width) / 2, and the
                    // bar's top edge sits at the mapped maxValue.
                    systolicPlaceable.place(x = (layoutWidth - systolicPlaceable.width) / 2, y = systolicDrawingHeight.roundToInt())
                    // The maxValue text sits directly above the bar top, separated by
                    // indicatorSpacing.
                    diastolicPlaceable.place(
                        x = (layoutWidth - diastolicPlaceable.width) / 2,
                        y = systolicDrawingHeight.roundToInt() - diastolicPlaceable.height - indicatorSpacing.roundToPx()
                    )
                    // The minValue text starts just below the bar bottom, one indicatorSpacing
                    // down.
                    weightPlaceable.place(
                        x = (layoutWidth - weightPlaceable.width) / 2,
                        y = diastolicDrawingHeight.roundToInt() + indicatorSpacing.roundToPx()
                    )
                    // The status label stacks above the maxValue text, with a gap of twice
                    // indicatorSpacing plus 2 dp, which leaves room for its 6 dp pointer.
                    timePlaceable.place(
                        x = (layoutWidth - timePlaceable.width) / 2,
                        y = systolicDrawingHeight.roundToInt() - diastolicPlaceable.height - timePlaceable.height - (indicatorSpacing * 2 + 2.dp).roundToPx()
                    )
                    // The date row is centered on the bottom edge of the layout, so half of its
                    // height extends past the measured bounds.
                    indicatorPlaceable.place(
                        x = (layoutWidth - indicatorPlaceable.width) / 2,
                        y = constraints.maxHeight - indicatorPlaceable.height / 2
                    )
                }
            }
        }
    }


    Layout(
        content = {
            Spacer(
                modifier = Modifier
                    .then(
                        if (visible) {
                            // When the column is selected, a 1 dp ring in the status color is
                            // drawn first. The 2 dp padding that follows pulls the clipped fill
                            // inside it, leaving a visible gap.
                            Modifier
                                .border(
                                    width = 1.dp,
                                    color = Color(status.getIndicatorColor()),
                                    shape = CircleShape
                                )
                                .padding(2.dp)
                        } else {
                            Modifier
                        }
                    )
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color(status.getIndicatorColor()))
                    .clickable { onClick.invoke() },
            )

            Box {
                // The maxValue text slides up from half its own height below while fading in, and
                // it reverses this on exit.
                AnimatedVisibility(
                    visible = visible,
                    enter = slideInVertically { it / 2 } + fadeIn(),
                    exit = slideOutVertically { it / 2 } + fadeOut(),
                ) {
                    Text(
                        text = "${bloodPressure.maxValue}",
                        modifier = Modifier.background(Color.White),
                        color = Color.Black,
                        style = getStyleTitleSmall(),
                    )
                }
            }

            Box {
                // The negative offset makes the minValue text slide in from above, the mirror of
                // the maxValue animation.
                AnimatedVisibility(
                    visible = visible,
                    enter = slideInVertically { -it / 2 } + fadeIn(),
                    exit = slideOutVertically { -it / 2 } + fadeOut(),
                ) {
                    Text(
                        text = "${bloodPressure.minValue}",
                        modifier = Modifier.background(Color.White),
                        color = Color.Black,
                        style = getStyleTitleSmall(),
                    )
                }
            }

            Box {
                // Because visible is fixed to true, the date row is always shown. Only its color
                // and style follow the selection.
                AnimatedVisibility(
                    visible = true,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Month and day are formatted separately from createAt with the current
                        // app locale and laid out side by side.
                        Text(
                            text = monthFormatter(LocalAppLocale.current).format(bloodPressure.createAt),
                            color = if (visible) Color.Black else BloodPressureSilverGray,
                            style = if (visible) getSelectedDateStyle() else getDateStyle(),
                        )
                        Text(
                            text = dayFormatter(LocalAppLocale.current).format(bloodPressure.createAt),
                            color = if (visible) Color.Black else BloodPressureSilverGray,
                            style = if (visible) getSelectedDateStyle() else getDateStyle(),
                        )
                    }
                }
            }
            Box {
                // The status label appears and disappears together with the value texts when the
                // column is selected.
                AnimatedVisibility(
                    visible = visible,
                    enter = slideInVertically { it / 2 } + fadeIn(),
                    exit = slideOutVertically { it / 2 } + fadeOut(),
                ) {
                    Box(
                        modifier = Modifier
                            .customShadow(
                                8.dp,
                                2.dp,
                                Color.Black.copy(alpha = 0.1f),
                                cornerShape(12.dp)
                            )
                            .background(
                                color = BloodPressureEucalyptusGreen,
                                shape = cornerShape(12.dp)
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Downward pointer below the status label
                        Canvas(
                            modifier = Modifier
                                .size(12.dp)
                                .align(Alignment.BottomCenter)
                                .offset(y = 6.dp),
                        ) {
                            // The 12 dp canvas is aligned to the bottom center and offset by 6 dp,
                            // so half of the triangle hangs below the label box.
                            drawPath(
                                path = androidx.compose.ui.graphics.Path().apply {
                                    // The path runs top-left, then top-right, then to the bottom
                                    // midpoint, which gives a downward-pointing triangle in the
                                    // label's own color.
                                    moveTo(0f, 0f)
                                    lineTo(size.width, 0f)
                                    lineTo(size.width / 2, size.height)
                                    close()
                                },
                                color = BloodPressureEucalyptusGreen,
                            )
                        }

                        // The label text is looked up from the status's string resource, so it
                        // follows the app's language resources.
                        Text(
                            text = stringResource(status.getNameId()),
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = getStyleTitleSmall(),
                        )
                    }
                }
            }
        },
        measurePolicy = layoutMeasurePolicy,
    )
}

/**
 * It is called with bottomPadding as pMax and topPadding as pMin, so p equal to topPadding gives h
 * (the bottom) and p equal to bottomPadding gives 0 (the top).
 */
private fun mapValueToHeight(
    pMax: Float,
    pMin: Float,
    p: Int,
    h: Int,
): Float {
    // Float division, since p is Int and the paddings are Float. The result is capped at 1, so
    // values below the range sit at h rather than past it, but values above the range give
    // negative y. Example: bottomPadding 200, topPadding 40, p 120, h 500 gives (1 - 80/160) *
    // 500 = 250.
    return (1 - (p - pMin) / (pMax - pMin)).coerceAtMost(1f) * h
}
