/*
 * Shows a dashboard card for blood pressure readings. The card has a header with a report icon and
 * an annotation link, a chart of the given records, an add-record button, and a detail panel for
 * the selected record. Selection lives here: it resets to the first record whenever the list
 * changes, and chart taps write back to it, so the panel always matches the chart's highlighted
 * point. A local flag, set by the header link and cleared by the sheet's dismiss callback, opens
 * the annotation bottom sheet. Status comes from the guideline in app-wide settings, and the date
 * is formatted in the default locale (medium date, short time).
 */
package app.bloodpressure.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.monitor.AppSettingsState
import app.ui.button.SimpleButtonWithIcon
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.bloodpressure.component.BPStatusIndicator
import theme.AppColors
import theme.AppTypography
import bloodpressure.chart.BloodPressureChart as Chart
import app.bloodpressure.sheet.BloodPressureAnnotationBottomSheet as annotationBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure

/**
 * Records are only read and the callbacks are only invoked, so the caller owns the data and every
 * navigation step; with an empty list the chart gets nothing and no detail panel is shown.
 */
@Composable
fun BloodPressureDashboardChart(
    chartRecords: List<BloodPressure>,
    onReportClick: () -> Unit,
    onAddRecordClick: () -> Unit,
    onViewRecord : (BloodPressure) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Collected as state so that changing the guideline in settings recomposes this card and
    // re-runs getStatus for the shown record without any other trigger.
    val guideline by AppSettingsState.guidelineView.collectAsState()
    // Held with remember, not rememberSaveable, so an open annotation sheet closes again after a
    // configuration change recreates the composition.
    var showDetails by remember { mutableStateOf(false) }
    // Starts as null, and LaunchedEffect runs only after the first composition, so the first frame
    // draws no detail panel even when records exist.
    var selectedRecord by remember { mutableStateOf<BloodPressure?>(null) }

    // Khi chartRecords thay đổi, cập nhật selectedRecord
    LaunchedEffect(chartRecords) {
        // The effect key is compared by equality, so a new list with the same contents keeps the
        // user's chosen point, while any change of contents resets it to the first element, or to
        // null for an empty list.
        selectedRecord = chartRecords.firstOrNull()
    }

    // Modifier order matters: the shadow is drawn first so it sits outside the 26 dp shape, the
    // white background follows the rounding, and padding comes last so the background also covers
    // the 24 dp inset around the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = 26.dp.roundedCornerShape,
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 24.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The report icon is the only entry point for onReportClick; it is tinted and sized to
            // 24 dp and handles taps through the app's ripple modifier, not the stock clickable.
            Icon(
                painter = painterResource(R.drawable.ic_report),
                contentDescription = stringResource(R.string.report),
                tint = AppColors.cardColor,
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable {
                        onReportClick()
                    }

            )

            // The weighted spacer takes all width the icon and label leave over, which pushes the
            // annotation label to the right edge of the card.
            Spacer(Modifier.weight(1f))

            // clickable comes before padding, so the 2 by 4 dp padding is part of the tap target,
            // and the 4 dp rounding is applied before both.
            Text(
                text = stringResource(R.string.annotation),
                color = AppColors.surfaceVariant,
                style = AppTypography.labelLarge,
                modifier = Modifier
                    .rounded(4.dp)
                    .clickable {
                        // Only sets the flag; the sheet at the end of this function reads it as
                        // its visible parameter.
                        showDetails = true
                    }
                    .padding(horizontal = 2.dp, vertical = 4.dp)
            )
        }

        /* -------------- OK, chart here: -------------------- */
        Chart(
            chartRecords,
            selectedRecord,
            { record ->
                selectedRecord = record // Update khi click point
            },
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.2f)
        )

        // Placed between the chart and the detail panel; the add action is forwarded unchanged, so
        // this card never creates a record itself.
        SimpleButtonWithIcon(
            stringResource(R.string.add_record),
            {
                // The description is null because the button's text label already carries the
                // meaning for accessibility.
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                )
            },
            onAddRecordClick,
            modifier = Modifier.fillMaxWidth()
        )

        /* ------------------ Then, show details of selected record, the at the bottom ever ------------------ */
        selectedRecord?.let { record ->
            /* ------------- OK, selectedRecord here : -------------- */
            Column(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .rounded(12.dp)
                    .background(Color(0xFFFAFAFA))
                    .clickable {
                        /**
                         * Passes the record captured in this let block, which is the one selected
                         * at the last recomposition, not a copy of it.
                         */
                        onViewRecord(record)
                    }
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The three value columns share the row equally by weight, after the two 1 dp
                // separators take their fixed width; for example a 300 dp row gives each column
                // about 99.3 dp.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    /* ----------- Column show Systolic here -------------- */
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The caption label sits above its number, and the column centres both
                        // horizontally with 2 dp between them.
                        Text(
                            text = stringResource(R.string.systolic),
                            color = AppColors.textPrimary,
                            style = AppTypography.caption,
                        )
                        // this is value of systolic
                        Text(
                            text = record.systolic.toString(),
                            color = Color.Black,
                            style = AppTypography.labelLarge,
                        )
                    }

                    // Vertical separator
                    Spacer(
                        Modifier
                            .width(1.dp)
                            .height(45.dp)
                            .clipRectangle()
                            .background(AppColors.dividerColor)
                    )

                    /* ----------- Column show Diastolic here -------------- */
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Same layout as the systolic column; the value is shown through toString
                        // with no unit or formatting.
                        Text(
                            text = stringResource(R.string.diastolic),
                            color = AppColors.textPrimary,
                            style = AppTypography.caption,
                        )
                        // this is value of diastolic
                        Text(
                            text = record.diastolic.toString(),
                            color = Color.Black,
                            style = AppTypography.labelLarge,
                        )
                    }

                    // The second separator, between diastolic and pulse, matches the first in size
                    // and colour.
                    Spacer(
                        Modifier
                            .width(1.dp)
                            .height(45.dp)
                            .clipRectangle()
                            .background(AppColors.dividerColor)
                    )

                    /* ----------- Column show Pulse here -------------- */
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The pulse column closes the row; status, divider and date follow below
                        // it in the outer column.
                        Text(
                            text = stringResource(R.string.pulse),
                            color = AppColors.textPrimary,
                            style = AppTypography.caption,
                        )
                        // this is value of pulse
                        Text(
                            text = record.pulse.toString(),
                            color = Color.Black,
                            style = AppTypography.labelLarge,
                        )
                    }
                }
                /* ---------- For divider here ------------- */
                HorizontalDivider(
                    thickness = 1.dp,
                    color = AppColors.dividerColor
                )
                /* ------------ Well, the status of blood pressure record here --------------- */
                BPStatusIndicator(
                    status = record.getStatus(guideline)
                )
                /* ------------- Finally, is date of blood pressure record here --------------------*/
                Text(
                    text = java.text.DateFormat.getDateTimeInstance(
                        java.text.DateFormat.MEDIUM,
                        java.text.DateFormat.SHORT
                    ).format(record.createAt),
                    modifier = Modifier.align(Alignment.End),
                    color = AppColors.dateColor,
                    style = AppTypography.headline
                )
            }
        }
    }

    // Emitted after the card's Column, not inside it, so the sheet is laid out independently of
    // the card; onDismiss must reset the flag, or the annotation link could not open it again.
    annotationBottomSheet(
        visible = showDetails,
        onDismiss = {
            showDetails = false
        },
    )

}
