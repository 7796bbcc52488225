/*
 * Shows the lowest and highest heart rate in a list of records side by side. Each side has a label
 * tinted by that record's status color and a number that counts towards the new value. On each
 * composition the records are read, and derived states keyed on the list pick the extreme records.
 * Two LaunchedEffects then copy those records' bpm into saved int states, and animateIntAsState
 * tweens the shown numbers towards them. With an empty list both numbers show "--" while the saved
 * states keep their last values.
 */
package app.heartrate.dashboard

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing

import theme.dashboardTextStyle

/**
 * One linear half-second tween for both numbers, so a change from 60 to 80 bpm moves at an even
 * pace over 500 ms.
 */
private val rateSpec: TweenSpec<Int> = tween(durationMillis = 500, easing = LinearEasing)

@Composable
fun HRDashboardMinMax(recordsProvider: () -> List<HeartRate>, modifier: Modifier = Modifier) {
    // The provider is called during composition, and the remember and LaunchedEffect keys below
    // compare against this list.
    val records: List<HeartRate> = recordsProvider()
    // Last shown extremes; the animated values count towards them when the records change
    val minBpm: MutableIntState = rememberSaveable { newMinState() }
    val maxBpm: MutableIntState = rememberSaveable { newMaxState() }
    // The target comes from the saved state, not from the records. The number moves only after an
    // effect writes a new extreme, so on first composition it starts at 0 and then animates up.
    val animatedMinBpm: State<Int> = animateIntAsState(getMinBpm(minBpm), rateSpec)
    val animatedMaxBpm: State<Int> = animateIntAsState(getMaxBpm(maxBpm), rateSpec)
    // Keyed on records, so each new list gets a fresh derived state. derivedStateOf reads no other
    // state here.
    val minRate: State<HeartRate?> = remember(records) { derivedStateOf { findLowestRate(records) } }
    val maxRate: State<HeartRate?> = remember(records) { derivedStateOf { findHighestRate(records) } }
    // Runs after composition each time records changes. An empty list gives null, which leaves
    // minBpm unchanged rather than resetting it.
    LaunchedEffect(records) {
        val rate = minRateOf(minRate)
        if (rate != null) {
            updateMinBpm(minBpm, rate.bpm)
        }
    }
    LaunchedEffect(records) {
        val rate = maxRateOf(maxRate)
        if (rate != null) {
            updateMaxBpm(maxBpm, rate.bpm)
        }
    }
    // The check is on records, not on the stored value, so "--" hides a remembered extreme once
    // the list becomes empty.
    val minValue: String = if (records.isEmpty()) "--" else minValueOf(animatedMinBpm).toString()
    val maxValue: String = if (records.isEmpty()) "--" else maxValueOf(animatedMaxBpm).toString()

    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both columns use weight 1f, so the row splits evenly between minimum and maximum.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.min_heart_rate) + " (" + stringResource(R.string.heart_rate_unit) + ")",
                    // Black when there is no status color
                    color = Color(readMinRate(minRate)?.status?.indicationColor ?: 0xFF000000),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = dashboardTextStyle
                )
                Text(
                    text = minValue,
                    color = Color.Black,
                    style = dashboardTextStyle
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.max_heart_rate) + " (" + stringResource(R.string.heart_rate_unit) + ")",
                    // Black when there is no status color
                    color = Color(readMaxRate(maxRate)?.status?.indicationColor ?: 0xFF000000),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = dashboardTextStyle
                )
                Text(
                    text = maxValue,
                    color = Color.Black,
                    style = dashboardTextStyle
                )
            }
        }
    }
}

/**
 * Starting at 0 is why the first minimum animates up from zero.
 */
private fun newMinState(): MutableIntState {
    return mutableIntStateOf(0)
}

/**
 * A single pass from the first element returns null for an empty list. The strict comparison keeps
 * the earliest record on ties, so for 70, 60, 60 the second record is returned.
 */
private fun findLowestRate(records: List<HeartRate>): HeartRate? {
    val iterator = records.iterator()
    if (!iterator.hasNext()) {
        return null
    }
    var lowest: HeartRate = iterator.next()
    var lowestBpm: Int = lowest.bpm
    while (iterator.hasNext()) {
        val next: HeartRate = iterator.next()
        val bpm: Int = next.bpm
        if (lowestBpm > bpm) {
            lowest = next
            lowestBpm = bpm
        }
    }
    return lowest
}

private fun readMinRate(minRate: State<HeartRate?>): HeartRate? {
    return minRate.value
}

/**
 * Mirrors findLowestRate with a strict less-than, so the earliest record wins ties. For 90, 95, 95
 * the second record is returned and its status color tints the label.
 */
private fun findHighestRate(records: List<HeartRate>): HeartRate? {
    val iterator = records.iterator()
    if (!iterator.hasNext()) {
        return null
    }
    var highest: HeartRate = iterator.next()
    var highestBpm: Int = highest.bpm
    while (iterator.hasNext()) {
        val next: HeartRate = iterator.next()
        val bpm: Int = next.bpm
        if (highestBpm < bpm) {
            highest = next
            highestBpm = bpm
        }
    }
    return highest
}

private fun readMaxRate(maxRate: State<HeartRate?>): HeartRate? {
    return maxRate.value
}

private fun getMinBpm(state: MutableIntState): Int {
    return state.intValue
}

private fun newMaxState(): MutableIntState {
    return mutableIntStateOf(0)
}

private fun getMaxBpm(state: MutableIntState): Int {
    return state.intValue
}

private fun setMinBpm(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMaxBpm(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun minValueOf(minBpm: State<Int>): Int {
    return minBpm.value
}

private fun maxValueOf(maxBpm: State<Int>): Int {
    return maxBpm.value
}

/**
 * This public pass-through is read inside the effect, after composition.
 */
fun minRateOf(minRate: State<HeartRate?>): HeartRate? {
    return readMinRate(minRate)
}

fun maxRateOf(maxRate: State<HeartRate?>): HeartRate? {
    return readMaxRate(maxRate)
}

/**
 * Writing the state triggers recomposition, which retargets the min animation.
 */
fun updateMinBpm(state: MutableIntState, value: Int) {
    setMinBpm(state, value)
}

fun updateMaxBpm(state: MutableIntState, value: Int) {
    setMaxBpm(state, value)
}
