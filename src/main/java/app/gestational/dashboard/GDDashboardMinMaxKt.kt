/*
 * Shows the lowest and highest record from the supplied list, each with a label and a number in
 * the current display unit. The list is read on every composition and the extreme records are
 * found by their valueInMGDL. Two effects then write each record's value, converted with
 * getValueByUnit, into saveable targets. The shown numbers are animated towards these targets and
 * formatted with the unit's pattern. Each label takes its colour from its record's status.
 */
package app.gestational.dashboard

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.monitor.AppSettingsState
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import theme.AppTypography
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing

@Composable
fun GDDashboardMinMax(recordsProvider: () -> List<SelveVan>, modifier: Modifier = Modifier) {
    // The provider is called during composition, and the remember blocks below are keyed on the
    // list it returns, so a list that is not equal to the previous one recomputes both extremes.
    val records = recordsProvider()
    // Collecting the unit as state means a unit switch recomposes this function and restarts both
    // effects, which re-convert the targets.
    val unitState = AppSettingsState.getUnitView().collectAsState()

    // Target values of the lowest and highest readings; the shown numbers animate towards them.
    val minValueState = rememberSaveable { mutableFloatStateOf(0f) }
    val maxValueState = rememberSaveable { mutableFloatStateOf(0f) }
    // The saved target starts at 0f, so on first display the number counts up from 0 to the real
    // value. After a configuration change the restored target shows at once.
    val minValueAnim by animateFloatAsState(
        targetValue = minValueState.floatValue,
        animationSpec = animationSpec
    )
    val maxValueAnim by animateFloatAsState(
        targetValue = maxValueState.floatValue,
        animationSpec = animationSpec
    )
    // Records are compared by the mg/dL value, so switching the unit never changes which record is
    // picked. minByOrNull gives null for an empty list and the first record on a tie.
    val minRecord = remember(records) {
        derivedStateOf {
            records.minByOrNull { it.valueInMGDL }
        }
    }
    val maxRecord = remember(records) {
        derivedStateOf {
            records.maxByOrNull { it.valueInMGDL }
        }
    }
    // Keyed on the list and the display unit, so switching units converts the target. An empty
    // list leaves the previous target in place.
    LaunchedEffect(records, unitState.value) {
        // Assigning the target is what starts the animation; a null record skips the assignment.
        minRecord.value?.let { minValueState.floatValue = it.getValueByUnit(unitState.value) }
    }
    LaunchedEffect(records, unitState.value) {
        maxRecord.value?.let { maxValueState.floatValue = it.getValueByUnit(unitState.value) }
    }
    // Emptiness is tested on the list rather than on the target, because the target keeps its last
    // value when the list empties. String.format uses the default locale, so the decimal separator
    // follows the device.
    val minValueText = if (records.isEmpty()) "--" else
        String.format(unitState.value.formatPattern, minValueAnim)
    val maxValueText = if (records.isEmpty()) "--" else
        String.format(unitState.value.formatPattern, maxValueAnim)

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both columns have weight 1f, so each takes half the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(
                    space = 0.dp,
                    alignment = Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When there is no record, or its status is null, the label falls back to opaque
                // black.
                Text(
                    text = stringResource(id = ResourceIds.minValueLabel) + " (" + unitState.value.unit + ")",
                    color = Color(minRecord.value?.status?.indicationColor
                        ?: 0xFF000000),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.labelLargeStyle()
                )
                Text(
                    text = minValueText, color = Color.Black, style = AppTypography
                        .labelLargeStyle(),
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(
                    space = 0.dp,
                    alignment = Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = ResourceIds.maxValueLabel) + " (" + unitState.value.unit + ")",
                    color = Color(
                        maxRecord.value?.status?.indicationColor
                            ?: 0xFF000000
                    ),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.labelLargeStyle()
                )
                Text(
                    text = maxValueText, color = Color.Black, style = AppTypography
                        .labelLargeStyle(),
                )
            }
        }
    }
}

/**
 * Linear easing moves the number at a constant rate, so a change from 0 to 120 shows 60 at 250 ms.
 */
private val animationSpec = tween<Float>(durationMillis = 500, easing = LinearEasing)
