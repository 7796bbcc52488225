/*
 * Splits each day's records into taken, missed (not taken and already due) and pending (the rest),
 * then draws them as stacked rounded bars on a Canvas, one equal slot per day. A header row
 * carries the title and report icon, and a footer shows the first and last dates. The split is
 * computed against the clock at composition time, so a dose moves from pending to missed only when
 * the chart recomposes.
 */
package medicine.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.animatedClickable
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState
import theme.AppColors
import theme.AppTypography
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Segment colours in drawing order from the bottom of a bar: taken, missed, pending.
 */
private val takenColor = Color(0xFF01D87D)
private val missedColor = Color(0xFFFF6259)
private val pendingColor = Color(0xFFE3E8EC)

/**
 * One bar per day, stacked from the bottom: taken doses, missed doses, then doses still to come.
 * Bars share one scale, the busiest day's dose count. The report icon sits above the bars.
 */
@Composable
fun MedicineChart(
    medicineDayStates: List<MedicineDayState>,
    onReportClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.medicine),
                color = Color.Black,
                style = AppTypography.labelMediumStyle()
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(R.drawable.ic_report),
                contentDescription = stringResource(R.string.report),
                modifier = Modifier.size(24.dp).animatedClickable(onClick = { onReportClick() }),
                tint = AppColors.primary,
            )
        }
        // The time is read once per composition, so every day is judged against the same moment.
        val now = java.util.Date()
        val counts = medicineDayStates.map { day ->
            val taken = day.medicineRecords.count { it.taken }
            // A dose counts as missed when it is not taken and its day plus minutes lies before
            // now.
            val missed = day.medicineRecords.count {
                !it.taken && app.datetime.fromEpochDayAndMinutes(it.epochDay, it.timeOfDay).before(now)
            }
            // Pending is the remainder. Example: 5 records with 2 taken and 1 missed leave 2
            // pending.
            Triple(taken, missed, day.medicineRecords.size - taken - missed)
        }
        // All bars share one scale, the largest daily total. The floor of 1 and the fallback of 1
        // keep the divisor above zero when every day is empty or there are no days.
        val maxCount = counts.maxOfOrNull { it.first + it.second + it.third }?.coerceAtLeast(1) ?: 1
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 12.dp)
        ) {
            // With no days there is no slot width to compute, so neither bars nor baseline are
            // drawn.
            if (counts.isEmpty()) return@Canvas
            val slot = size.width / counts.size
            // Example: 300 px width and 30 days give a 10 px slot and a 6 px bar. The bar is
            // capped at 24dp and never narrower than 1 px.
            val barWidth = (slot * 0.6f).coerceAtMost(24.dp.toPx()).coerceAtLeast(1f)
            // Pixels per dose. Example: height 200 with maxCount 5 gives 40, so the busiest day
            // fills the full height.
            val unit = size.height / maxCount
            val radius = CornerRadius(barWidth / 4, barWidth / 4)
            counts.forEachIndexed { index, (taken, missed, pending) ->
                val left = slot * index + (slot - barWidth) / 2
                var bottom = size.height
                // Each drawn segment moves bottom up by its height, so the order here sets the
                // stacking. Zero counts are skipped and draw no empty rectangles.
                listOf(taken to takenColor, missed to missedColor, pending to pendingColor).forEach { (count, color) ->
                    if (count > 0) {
                        val height = count * unit
                        drawRoundRect(color, Offset(left, bottom - height), Size(barWidth, height), radius)
                        bottom -= height
                    }
                }
            }
            // The baseline is drawn after the bars, so it lies over their bottom edge.
            drawLine(AppColors.divider(), Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
        }
        if (medicineDayStates.isNotEmpty()) {
            // Short localized date format, in the JVM default locale.
            val format = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = LocalDate.ofEpochDay(medicineDayStates.first().epochDay).format(format),
                    color = Color.Gray,
                    style = AppTypography.labelMediumStyle()
                )
                Text(
                    text = LocalDate.ofEpochDay(medicineDayStates.last().epochDay).format(format),
                    color = Color.Gray,
                    style = AppTypography.labelMediumStyle()
                )
            }
        }
    }
}
