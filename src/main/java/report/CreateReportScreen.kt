/*
 * Renders a report-setup form whose only lasting state is the caller's ReportState. Tapping a type
 * card writes reportType. Tapping a date row opens one shared date picker, and the local
 * pickingStart flag decides which bound it edits. The picker's selectable-day rule reads the other
 * bound from reportState, and confirming writes startDate or endDate back. The bottom button calls
 * onCreate with no arguments, so whatever runs next must read the choices from reportState.
 */
package report

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.report.ui.ReportState
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.compose.LocalNavController
import app.ui.dialog2.AppDatePickerDialog
import app.ui.dialog2.pickedDay
import app.ui.dialog2.pickerMillis
import app.navigation2.navigateUpSafely
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.component.ReportType
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BasicTopBarWithBackButton
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The create-report screen: the report type (sugar, pressure, medicine) and an optional date range
 * held in [reportState]; [onCreate] opens the chosen report.
 */
@Composable
fun showCreateReportScreen(reportState: ReportState, onCreate: () -> Unit) {
    val navController = LocalNavController.current
    // Which date the picker sets: true for the start, false for the end, null while it is closed.
    var pickingStart by remember { mutableStateOf<Boolean?>(null) }
    // Remembered so the pattern is parsed once, not on every recomposition; the month abbreviation
    // follows the device's default locale.
    val formatter = remember { DateTimeFormatter.ofPattern("dd MMM yyyy") }
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.report_title),
                onBackClick = { navController.navigateUpSafely() },
            )
        },
        bottomBar = {
            Column {
                SimpleButton(
                    text = stringResource(R.string.report),
                    onClick = onCreate,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                )
                BaseBannerAdContent(AdsProvider.getBannerAll())
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Builds one card per ReportType constant, in declaration order. A card gets a 2 dp
            // primary border instead of a 1 dp grey one when its constant equals
            // reportState.reportType, and tapping it stores that constant.
            ReportType.entries.forEach { type ->
                val selected = reportState.reportType == type
                // clip comes before background and clickable so the fill and the touch ripple both
                // follow the rounded corners; padding comes after clickable so the padded area is
                // tappable too.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .border(if (selected) 2.dp else 1.dp, if (selected) AppColors.primary else Color(0xFFEFEFEF), RoundedCornerShape(16.dp))
                        .clickable { reportState.reportType = type }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Image(painter = painterResource(type.iconId), contentDescription = null, modifier = Modifier.size(32.dp))
                    Text(text = stringResource(type.titleId), style = AppTypography.labelLargeStyle)
                }
            }
            // A missing date is passed as null and DateRow shows a placeholder; each row only sets
            // which bound the picker edits.
            DateRow(stringResource(R.string.start_date), reportState.startDate?.format(formatter)) { pickingStart = true }
            DateRow(stringResource(R.string.end_date), reportState.endDate?.format(formatter)) { pickingStart = false }
        }
    }
    // Copied into a local val so the checks and lambdas below all see one fixed value for this
    // composition.
    val start = pickingStart
    // The dialog stays in the composition and is only toggled through visible; its initial
    // selection is the date being edited, or today when that bound is unset.
    AppDatePickerDialog(
        visible = start != null,
        onDismissRequest = { pickingStart = null },
        selectedDate = pickerMillis((if (start == true) reportState.startDate else reportState.endDate) ?: LocalDate.now()),
        // No date after today; the end no earlier than the start and the start no later than the end.
        isSelectableDate = { millis ->
            val day = pickedDay(millis)
            !day.isAfter(LocalDate.now()) && if (start == true) {
                // When picking the start with an end already set, only days up to the end are
                // allowed. The end day itself passes because isAfter is strict, so a one-day range
                // is possible; with no end set, every day up to today passes.
                reportState.endDate?.let { !day.isAfter(it) } ?: true
            } else {
                // Picking the end mirrors this: days before the start are rejected, and the start
                // day itself is allowed.
                reportState.startDate?.let { !day.isBefore(it) } ?: true
            }
        },
        onConfirm = { millis ->
            val day = pickedDay(millis)
            if (start == true) reportState.startDate = day else reportState.endDate = day
            pickingStart = null
        },
    )
}

/**
 * The label has weight 1, so it takes the free width and pushes the value to the right edge; a
 * null value shows as "--".
 */
@Composable
private fun DateRow(label: String, value: String?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, style = AppTypography.labelLargeStyle, modifier = Modifier.weight(1f))
        Text(text = value ?: "--", style = AppTypography.captionStyle)
    }
}
