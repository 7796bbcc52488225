/*
 * Builds a dashboard card around the blood sugar chart: a toolbar with filter, report and
 * annotations entry points, the chart, a min/max summary, an add-record button and a detail panel
 * for the record picked on the chart. Three remembered states hold the local UI state: whether the
 * filter sheet is open, whether the annotations sheet is open, and which record is selected. The
 * chart writes the selection and the detail panel reads it. The display unit comes from a shared
 * settings flow collected as state, so a unit change recomposes the value text. Both bottom sheets
 * are emitted after the card and are driven by their visibility flags, while filter choices go
 * back to the caller through onFilterChanged and are not stored here.
 */
package bloodsugar.dashboard.chart

import bloodsugar.chart.BloodSugarChart
import components.PrimaryButton
import app.ui.modifier.animatedClickable
import app.ui.modifier.clipRounded
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedShape
import component.BloodSugarStatusIndicator
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightStatusFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightTimeBaseFilter
import resources.R
import app.monitor.AppSettingsState
import theme.DateTextColor
import theme.DateTextStyle
import theme.DividerColor
import theme.IconTint
import theme.LabelTextStyle
import theme.LinkTextColor
import theme.UnitTextColor
import theme.UnitTextStyle
import theme.textStyle
import java.text.DateFormat

/**
 * The caller owns the records and both filters, so the filter sheet only ever shows the values
 * passed in here. enableAnimation is handed to the chart as its isDisplayEmptyView flag.
 */
@Composable
internal fun BloodSugarDashboardChart(
    chartRecords: List<BloodSugar>,
    timebaseFilter: SugarInsightTimeBaseFilter,
    statusFilter: SugarInsightStatusFilter,
    onReportClick: () -> Unit,
    onFilterChanged: (SugarInsightTimeBaseFilter, SugarInsightStatusFilter) -> Unit,
    onAddRecordClick: () -> Unit,
    onViewRecord: (BloodSugar) -> Unit,
    modifier: Modifier = Modifier,
    enableAnimation: Boolean = true
) {
    // The detail panel formats and labels the value with this unit, so changing the setting
    // updates the panel without any new records.
    val unit by AppSettingsState.bloodSugarUnit.collectAsState()
    val chartFilterPanelExpanded = remember { mutableStateOf(false) }
    val isAnnotationFilterSheetOpen = remember { mutableStateOf(false) }
    // Null means nothing is picked, and in that case the detail panel below is not composed at
    // all.
    val selectedChartRecord = remember { mutableStateOf<BloodSugar?>(null) }

    // Select the newest record whenever the chart data changes
    LaunchedEffect(chartRecords) {
        // The effect is keyed on the list by equality, so recomposing with an equal list keeps a
        // record the user tapped. An empty list gives null and hides the panel. Example: records
        // [a, b, c] select c, the user taps a, and a stays selected until a different list
        // arrives.
        selectedChartRecord.value = chartRecords.lastOrNull()
    }

    // Modifier order matters here. The shadow comes before the clip so it is not cut off, the
    // background comes after the clip so the white fill gets 26dp corners, and the padding comes
    // last so it insets the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .dropShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .clipRounded(26.dp)
            .background(Color.White)
            .padding(24.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_filter),
                contentDescription = stringResource(R.string.filter),
                modifier = Modifier.size(24.dp).animatedClickable(onClick = { chartFilterPanelExpanded.value = true }),
                tint = IconTint,
            )
            Icon(
                painter = painterResource(R.drawable.ic_report),
                contentDescription = stringResource(R.string.report),
                modifier = Modifier.size(24.dp).animatedClickable(onClick = { onReportClick() }),
                tint = IconTint,
            )
            // The weighted spacer takes the leftover width, which pushes the annotations link to
            // the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Clipping before clickable keeps the press feedback inside the 4dp corners, and
            // padding after clickable enlarges the touch area.
            Text(
                text = stringResource(R.string.annotations),
                modifier = Modifier
                    .clipRounded(4.dp)
                    .clickable { isAnnotationFilterSheetOpen.value = true }
                    .padding(horizontal = 2.dp, vertical = 4.dp),
                color = LinkTextColor,
                style = LabelTextStyle
            )
        }
        // Selection flows both ways: the chart receives the current record and reports taps
        // through onValueChange, which replaces it.
        BloodSugarChart(
            records = chartRecords,
            modifier = Modifier.fillMaxWidth().aspectRatio(1.6f),
            isDisplayEmptyView = enableAnimation,
            selectedBloodSugar = selectedChartRecord.value,
            onValueChange = { selectedChartRecord.value = it },
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            thickness = 1.dp,
            color = DividerColor
        )
        BloodSugarDashboardMinMax(
            records = chartRecords,
            modifier = Modifier.fillMaxWidth()
        )
        PrimaryButton(
            stringResource(R.string.add_record),
            { Icon(Icons.Default.Add, contentDescription = null) },
            onAddRecordClick,
            Modifier.padding(top = 14.dp).fillMaxWidth()
        )
        // Reading into a local val lets the null check smart-cast, and the click lambda then
        // captures this exact record.
        val currentRecord = selectedChartRecord.value
        if (currentRecord != null) {
            Column(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .clipRounded(12.dp)
                    .background(Color(0xFFFAFAFA))
                    .clickable { onViewRecord(currentRecord) }
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The value and its trailing space share one span style and the unit label gets
                // another, so both render on a single line in different styles.
                Text(
                    text = buildAnnotatedString {
                        withStyle(textStyle(22, 500, Color.Black).toSpanStyle()) {
                            append(currentRecord.getFormattedValueByUnit(unit))
                            append(" ")
                        }
                        withStyle(UnitTextStyle.copy(color = UnitTextColor).toSpanStyle()) {
                            append(unit.unit)
                        }
                    },
                    textAlign = TextAlign.Center
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = DividerColor
                )
                BloodSugarStatusIndicator(
                    status = currentRecord.status,
                )
                // A formatter with the default locale is created on each recomposition, using
                // medium date style and short time style.
                Text(
                    text = DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT
                    ).format(currentRecord.recordTime),
                    modifier = Modifier.align(Alignment.End),
                    color = DateTextColor,
                    style = DateTextStyle
                )
            }
        }
    }
    // onApply only forwards the chosen timebase and status pair, and the expanded flag is cleared
    // only through onDismissRequest.
    BloodSugarDashboardFilterBottomSheet(
        isVisible = chartFilterPanelExpanded.value,
        onDismissRequest = {
            chartFilterPanelExpanded.value = false
        },
        timebaseFilter = timebaseFilter,
        statusFilter = statusFilter,
        onApply = { timebase, status ->
            onFilterChanged(timebase, status)
        }
    )
    // Nothing from this sheet flows back into this function; it only reads and clears its
    // visibility flag.
    BloodSugarChartAnnotationsBottomSheet(
        isVisible = isAnnotationFilterSheetOpen.value,
        onDismissRequest = {
            isAnnotationFilterSheetOpen.value = false
        },
    )
}
