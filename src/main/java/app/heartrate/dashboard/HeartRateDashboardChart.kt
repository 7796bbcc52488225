/*
 * Draws a heart-rate dashboard card with a tappable description label, a chart of the supplied
 * records, a min/max summary, an add-record button and a detail panel for the selected record. The
 * selected record is held in local state here. It is shared with HeartRateChart through a getter
 * and a change callback, so picking a record in the chart changes the panel below. Whenever the
 * record list changes, the selection goes back to the list's first element.
 */
package app.heartrate.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.R
import app.heartrate.chart.HeartRateChart
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import java.text.DateFormat
import app.ui.button.SimpleButtonWithIcon
import app.heartrate.ui.HeartRateStatusIndicator

@Composable
fun HeartRateDashboardChart(
    recordsProvider: () -> List<HeartRate>,
    onAddRecordClick: () -> Unit,
    onViewRecord: (HeartRate) -> Unit,
    modifier: Modifier = Modifier
) {
    // Set to true only by tapping the description label and back to false only by the sheet's
    // dismiss callback at the end of this function.
    var showing by remember { mutableStateOf(false) }
    var currentRate by remember { mutableStateOf<HeartRate?>(null) }

    // The provider is invoked here during composition so the list can key the effect below. The
    // lambda itself, not this list, is what gets handed to the chart and the min/max summary.
    val records = recordsProvider()
    // A list that is not equal to the previous one restarts the effect and overwrites any
    // selection made in the chart with the first record. An empty list sets the selection to null,
    // which removes the detail panel. The effect runs after composition, so the first frame has no
    // selection.
    LaunchedEffect(records) {
        currentRate = records.firstOrNull()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(24.dp)
    ) {
        // 顶部标题行
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The weighted spacer takes all free width in the row, which pushes the label to the
            // right edge.
            Spacer(modifier = Modifier.weight(1f))
            // Clipping comes before clickable so the touch ripple stays inside the rounded
            // corners. The padding comes after clickable, so the small inset is part of the
            // tappable area.
            Text(
                text = stringResource(R.string.heart_rate_description),
                style = AppTypography.labelLargeStyle(),
                color = AppColors.textTertiary(),
                modifier = Modifier
                    .rounded(4.dp)
                    .clickable { showing = true }
                    .padding(horizontal = 2.dp, vertical = 4.dp)
            )

        }
        // Reading currentRate through a lambda and writing it back through the callback keeps the
        // chart and the detail panel bound to the same state value.
        HeartRateChart(
            recordsProvider = recordsProvider,
            selectedRecord = { currentRate },
            onSelectedRecordChange = { record -> currentRate = record },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6f)
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            thickness = 1.dp,
            color = AppColors.dividerColor()
        )
        HRDashboardMinMax(
            recordsProvider = recordsProvider,
            modifier = Modifier.fillMaxWidth()
        )
        // 添加记录按钮
        SimpleButtonWithIcon(
            text = stringResource(R.string.add_record),
            icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            onClick = onAddRecordClick,
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
        )

        // BPM 详细信息显示
        currentRate?.let { rate ->
            Column(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .rounded(12.dp)
                    .background(Color(0xFFFAFAFA))
                    .clickable { onViewRecord(rate) }
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The number and a trailing space are drawn in a larger weighted style. The unit
                // string follows in the smaller secondary caption style, so for example a bpm of
                // 72 renders as the large "72 " then the unit.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = AppTypography.textStyle(22, 500, Color.Black).toSpanStyle()
                        ) {
                            append("${rate.bpm} ")
                        }
                        withStyle(
                            style = AppTypography.captionStyle()
                                .copy(color = AppColors.secondaryTextColor())
                                .toSpanStyle()
                        ) {
                            append(stringResource(R.string.bpm_unit))
                        }
                    },
                    textAlign = TextAlign.Center
                )
                HorizontalDivider(
                    thickness = 1.dp,
                    color = AppColors.dividerColor()
                )
                HeartRateStatusIndicator(status = rate.status)
                // Uses the default locale's medium date and short time format. A new formatter is
                // created on each recomposition of this panel.
                Text(
                    text = DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT
                    ).format(rate.recordTime),
                    modifier = Modifier.align(Alignment.End),
                    color = AppColors.colorOnSecondary,
                    style = AppTypography.labelSmallBoldStyle()
                )
            }

        }
    }
    // This is a sibling of the card Column, so the card's padding and background do not apply to
    // it. It receives the current flag on every composition.
    HRDashboardAnnotationBottomSheet(
        showing,
        onDismissRequest = { showing = false }
    )
}
