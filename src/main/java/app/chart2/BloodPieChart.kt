/*
 * Shows the share of records per status as a ring chart, with a centre count and a legend of
 * percentages. BloodPieChart keeps one StatusDistribution and fills it from the records inside a
 * LaunchedEffect. The ring, the centre count and each legend row then read their values back from
 * that same object through its getters. drawSlices paints the ring behind a fixed-size box, and
 * formatPercent builds each legend row's text.
 */
package app.chart2

import android.icu.text.DecimalFormat
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.monitor.AppSettingsState
import app.navigation.actions.ResourceIds
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import theme.AppColors
import theme.AppTypography

/**
 * Takes a list of any record type. If the first record matches none of the four branches, the when
 * has no else, so nothing runs and the previous distribution stays on screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BloodPieChart(
    records: List<Any>,
    modifier: Modifier = Modifier
) {
    // Having no keys keeps the same StatusDistribution for the life of this composition. The
    // effect updates it in place instead of replacing it.
    val statusDistribution = remember { StatusDistribution() }

    LaunchedEffect(records) {
        // The type of the first record selects which update runs. filterIsInstance then drops any
        // records of other types. The effect reruns whenever records changes; an empty list clears
        // the readings shown before.
        when (records.firstOrNull()) {
            null -> statusDistribution.getMeasurementEntries().clear()

            is BloodSugar -> {
                statusDistribution.updateBloodSugar(records.filterIsInstance<BloodSugar>())
            }

            is BloodPressure -> {
                statusDistribution.updateBloodPressure(
                    records.filterIsInstance<BloodPressure>(),
                    AppSettingsState.guidelineView.value as BloodPressureGuideline
                )
            }

            is SelveVan -> {
                statusDistribution.updateSelveVan(records.filterIsInstance<SelveVan>())
            }

            is HeartRate -> {
                statusDistribution.updateHeartRate(records.filterIsInstance<HeartRate>())
            }
        }
    }

    // Shows "--" when there are no measurement entries, otherwise their count; for example, seven
    // entries display "7".
    val totalText = remember {
        derivedStateOf {
            if (statusDistribution.getMeasurementEntries().isEmpty()) {
                "--"
            } else {
                statusDistribution.getMeasurementEntries().size.toString()
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(8.dp, 3.dp, Color.Black.copy(0.1f), roundedCornerShape(26.dp)).rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(ResourceIds.chartTitle),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = AppTypography.labelLargeStyle()
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Draws the ring behind a 105dp box inside 10dp of padding, and the centred column
            // covers its middle.
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .size(105.dp)
                    .drawBehind {
                        drawSlices(statusDistribution, this)
                    },
                contentAlignment = Alignment.Center
            ) {
                // Two circle backgrounds with 6dp padding between them give a thin off-white rim
                // around a white disc, sized to 80% of the box width.
                Column(
                    modifier = Modifier.fillMaxWidth(0.8f)
                        .background(Color(0xFFFCFCFC), CircleShape)
                        .padding(6.dp)
                        .background(Color.White, CircleShape),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        totalText.value,
                        color = Color.Black,
                        style = AppTypography.displayLargeStyle()
                    )
                    val totalTitle = stringResource(ResourceIds.totalLabel)
                    // The marquee repeats without end, so a label wider than the disc keeps
                    // scrolling.
                    Text(
                        totalTitle,
                        modifier = Modifier.fillMaxWidth().basicMarquee(iterations = Int.MAX_VALUE),
                        color = Color(0xFF686868),
                        style = AppTypography.titleSmallStyle(),
                        textAlign = TextAlign.Center
                    )
                }

            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Builds one legend row per status entry, in the order getStatusEntries returns
                // them; the index is not used.
                statusDistribution.getStatusEntries().forEachIndexed { _, status ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .background(Color(status.color), CircleShape)
                        )
                        Text(
                            stringResource(status.name),
                            modifier = Modifier.weight(1f).basicMarquee(iterations = Int.MAX_VALUE),
                            color = AppColors.colorOnSecondary,
                            maxLines = 1,
                            style = AppTypography.labelSmallBoldStyle()
                        )
                        // Keyed on status, so if a different status lands at this position the
                        // derived text is rebuilt for it.
                        val percentText = remember(status) {
                            derivedStateOf {
                                formatPercent(statusDistribution, status)
                            }
                        }
                        Text(
                            percentText.value,
                            color = Color.Black,
                            style = AppTypography.titleMediumStyle()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Finds the percentage whose pieDefine equals status and uses 0 when none matches. The "#.#"
 * pattern keeps at most one decimal: 33.333 gives "33.3%" and 50.0 gives "50%".
 */
private fun formatPercent(
    statusDistribution: StatusDistribution,
    status: PieDefine
): String {
    return DecimalFormat("#.#").format(
        statusDistribution.getPercentages().firstOrNull { it.pieDefine == status }?.percent
            ?: 0f
    ) + "%"
}

private fun drawSlices(
    statusDistribution: StatusDistribution,
    drawScope: DrawScope
) {
    // Despite its name, this value is used as the stroke width. For a 105dp box it is 105 / 2 *
    // 0.3 = 15.75dp.
    val radius = drawScope.size.minDimension / 2 * 0.3f

    // Draws a full grey circle first so the slices paint over it; it is all that shows when there
    // are no percentages. Its stroke is 1.1 times the slice width (about 17.3dp here), so the
    // track shows a little on both edges of each slice.
    drawScope.drawArc(
        color = Color(0xFFEEEEEE),
        startAngle = 0f,
        sweepAngle = 360f,
        useCenter = false,
        style = Stroke(width = radius * 1.1f)
    )

    // drawArc measures angles clockwise from the 3 o'clock position, so the first slice starts at
    // the upper left.
    var startAngle = -135f
    if (statusDistribution.getPercentages().size > 1) {
        // leave a small gap between adjacent slices
        statusDistribution.getPercentages().forEach { (status, percent) ->
            val sweepAngle = percent * 360 / 100
            // Each slice starts 1 degree later and sweeps 2 degrees less. A 90-degree share
            // therefore covers start+1 to start+89, with the round caps added at both ends.
            drawScope.drawArc(
                color = Color(status.color),
                startAngle = startAngle + 1,
                sweepAngle = sweepAngle - 2,
                useCenter = false,
                style = Stroke(width = radius, miter = 100f, cap = StrokeCap.Round)
            )
            // Advances by the full, unshortened sweep, so each slice still begins at its true
            // share boundary and the insets do not add up around the ring.
            startAngle += sweepAngle
        }
    } else {
        // With one slice or none, no inset is applied; a single 100% share draws the whole
        // 360-degree circle with no gap.
        statusDistribution.getPercentages().forEach { (status, percent) ->
            val sweepAngle = percent * 360 / 100
            drawScope.drawArc(
                color = Color(status.color),
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                style = Stroke(width = radius, miter = 100f, cap = StrokeCap.Round)
            )
            // Advances the start angle the same way as in the multi-slice branch.
            startAngle += sweepAngle
        }
    }
}
