/*
 * Shows the lowest and highest blood sugar readings from a list side by side, each number counting
 * toward its new value over half a second. Records are compared by their mg/dL value, so which
 * record is chosen does not depend on the display unit. The chosen records are then converted to
 * the unit currently held in the app settings flow. Saved float state feeds the two animations,
 * and two effects update that state whenever the list or the unit changes.
 */
package bloodsugar.dashboard.chart

import androidx.compose.animation.core.LinearEasing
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import app.monitor.AppSettingsState
import app.resources.R
import app.theme.bodyTextStyle

/**
 * Shared by both animations, so the min and max values move at the same linear rate and finish
 * together.
 */
private val animationSpec = tween<Float>(durationMillis = 500, easing = LinearEasing)

@Composable
fun BloodSugarDashboardMinMax(records: List<BloodSugar>, modifier: Modifier = Modifier) {
    // Collected as state, so a unit change in settings recomposes this view and restarts both
    // effects below.
    val unit by AppSettingsState.bloodSugarUnit.collectAsState()

    // Saved across configuration changes, so the animations resume from the last shown value; on
    // first display they start at 0 and count up.
    var minValue by rememberSaveable { mutableFloatStateOf(0f) }
    var maxValue by rememberSaveable { mutableFloatStateOf(0f) }

    val animatedMin by animateFloatAsState(minValue, animationSpec)
    val animatedMax by animateFloatAsState(maxValue, animationSpec)

    // Keyed on the list instance, so a new list recomputes the pick. On ties the first matching
    // record wins, and an empty list yields null.
    val minRecord by remember(records) { derivedStateOf { records.minByOrNull { it.valueInMGDL } } }
    val maxRecord by remember(records) { derivedStateOf { records.maxByOrNull { it.valueInMGDL } } }

    // When the list is empty the record is null, so the old value is kept; the text below hides
    // it.
    LaunchedEffect(records, unit) {
        minRecord?.let {
            minValue = it.getValueByUnit(unit)
        }
    }

    LaunchedEffect(records, unit) {
        maxRecord?.let {
            maxValue = it.getValueByUnit(unit)
        }
    }

    // Shows "--" for an empty list, since the animated value may still hold a stale number.
    // String.format uses the default locale, so the decimal separator follows the device.
    val minText = if (records.isEmpty()) "--" else String.format(unit.formatPattern, animatedMin)
    val maxText = if (records.isEmpty()) "--" else String.format(unit.formatPattern, animatedMax)

    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label takes the record's status color, falling back to opaque black (ARGB
                // 0xff000000) when there is no record or status.
                Text(
                    text = stringResource(R.string.min_value) + " (" + unit.unit + ")",
                    color = Color(minRecord?.status?.indicatorColor ?: 0xff000000),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bodyTextStyle
                )
                Text(text = minText, color = Color.Black, style = bodyTextStyle)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.max_value) + " (" + unit.unit + ")",
                    color = Color(maxRecord?.status?.indicatorColor ?: 0xff000000),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bodyTextStyle
                )
                Text(
                    text = maxText,
                    color = Color.Black,
                    style = bodyTextStyle
                )
            }
        }
    }
}
