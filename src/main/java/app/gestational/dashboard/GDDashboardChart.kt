/*
 * Draws a dashboard card of records with a chart, a min/max summary, an add button and a detail
 * panel for one chosen record. The record list comes from a provider lambda, and the card passes
 * that lambda on to the chart and the summary. The card, the chart and the detail panel share one
 * selection state: the chart reads and writes it through lambdas, and the panel shows whichever
 * record it holds. A separate flag opens the annotation bottom sheet from the info link and closes
 * it again.
 */
package app.gestational.dashboard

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.chart.GDChart
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import app.ui.button.SimpleButtonWithIcon
import app.ui.modifier.clipRounded
import app.ui.modifier.customShadow
import app.ui.modifier.roundedShape
import java.text.DateFormat
import app.navigation.actions.Strings
import app.monitor.AppSettingsState
import app.gestational.indicator.GDStatusIndicator
import theme.BodyTextStyle
import theme.CaptionTextStyle
import theme.DividerColor
import theme.LabelTextStyle
import theme.PrimaryColor
import theme.SecondaryTextColor
import theme.UnitTextColor
import theme.textStyle

@Composable
fun GDDashboardChart(
    recordsProvider: () -> List<SelveVan>,
    onAddRecordClick: () -> Unit,
    onViewRecord: (SelveVan) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collected once here and read inside the detail text, so a unit change recomposes the value
    // and its unit label together.
    val unit = AppSettingsState.bloodSugarUnit.collectAsState()
    // Becomes true only through the info link, and becomes false only through the dismiss lambda
    // given to the bottom sheet.
    val expanded = remember { mutableStateOf(false) }
    // Null means no detail panel. It is reset whenever the list changes and is otherwise changed
    // by the chart.
    val selectedRecord = remember { mutableStateOf<SelveVan?>(null) }

    // The provider is called during composition so the effect below can key on the list. A new
    // list that is equal to the old one does not restart the effect, so the current selection
    // stays.
    val records = recordsProvider()

    // Reselect the first record whenever the list changes
    LaunchedEffect(records) {
        // An empty list gives null, which hides the detail panel until a record exists.
        selectedRecord.value = records.firstOrNull()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .customShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .clipRounded(26.dp)
            .background(Color.White)
            .padding(top = 24.dp, bottom = 24.dp, start = 24.dp, end = 24.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted spacer takes the free width and pushes the info link to the end of the
            // row.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(Strings.chartInfo),
                modifier = Modifier
                    .clipRounded(4.dp)
                    .clickable { expanded.value = true }
                    .padding(vertical = 4.dp, horizontal = 2.dp),
                color = PrimaryColor,
                style = LabelTextStyle,
            )
        }

        // The chart gets the provider rather than the list it returned, plus a getter and a setter
        // over the shared selection.
        GDChart(
            recordsProvider,
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.6f),
            { selectedRecord.value },
            { selectedRecord.value = it },
        )

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            thickness = 1.dp,
            color = DividerColor,
        )

        GDDashboardMinMax(recordsProvider, Modifier.fillMaxWidth())

        SimpleButtonWithIcon(
            stringResource(Strings.addRecord),
            { Icon(Icons.Default.Add, contentDescription = null) },
            onAddRecordClick,
            Modifier
                .padding(top = 14.dp)
                .fillMaxWidth(),
        )

        // `it` is the selected record captured at composition, so a click opens the record that is
        // currently shown.
        selectedRecord.value?.let {
            Column(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .clipRounded(12.dp)
                    .background(Color(0xFFFAFAFA))
                    .clickable { onViewRecord(it) }
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = buildAnnotatedString {
                        // The formatted value and a trailing space go in the large span, and the
                        // unit's suffix follows in the smaller unit-colored span.
                        withStyle(textStyle(22, 500, Color.Black).toSpanStyle()) {
                            append(it.getFormattedValueByUnit(unit.value))
                            append(" ")
                        }
                        withStyle(BodyTextStyle.copy(color = UnitTextColor).toSpanStyle()) {
                            append(unit.value.unit)
                        }
                    },
                    textAlign = TextAlign.Center,
                )
                HorizontalDivider(thickness = 1.dp, color = DividerColor)
                GDStatusIndicator(it.status)
                // Formats with the default locale, using a medium date and a short time, and
                // builds a new formatter on each recomposition.
                Text(
                    text = DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT
                    ).format(it.recordTime),
                    modifier = Modifier.align(Alignment.End),
                    color = SecondaryTextColor,
                    style = CaptionTextStyle,
                )
            }
        }
    }

    // Called after the card's column rather than inside it, so the sheet is not laid out within
    // the card's padding and clip.
    GDDashboardAnnotationBottomSheet(expanded.value, { expanded.value = false })
}
