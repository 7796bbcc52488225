/*
 * Shows a modal dialog after a heart-rate measurement in which the user enters a value from 1 to
 * 100 and picks one of the HeartRateMeasureState options. The public entry point opens a
 * non-dismissable Dialog, which hosts the private content composable. That composable keeps the
 * typed text and the chosen state in two remembered MutableState objects, read and written through
 * small extension accessors at the bottom of the file. When Next is tapped, onNextClick re-checks
 * the range with the same isInputInRange rule that drives the error display, and only then hands
 * the parsed number and state to onConfirm.
 */
package app.heartrate.measure

import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import resources.R
import theme.AppColors
import theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun HeartRateMeasureResultDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    heartRate: Int,
    previousValue: Int?,
    initialState: HeartRateMeasureState,
    onConfirm: (Int, HeartRateMeasureState) -> Unit = { _, _ -> },
    onMeasureAgain: () -> Unit = {}
) {
    // The dialog exists only while visible is true. Turning it off removes the content and its
    // remembered state, so the next opening starts again from previousValue and initialState.
    if (visible) {
        // Keyed on Unit, this logs once each time the dialog enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            EventLogger.logEvent("collect_data_hr_pop_up")
        }
        // Back press and outside taps are disabled, so the dialog stays up until the caller sets
        // visible to false, typically from onConfirm or onMeasureAgain.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            HeartRateMeasureResultDialogContent(
                heartRate = heartRate,
                previousValue = previousValue,
                initialState = initialState,
                onConfirm = onConfirm,
                onMeasureAgain = onMeasureAgain
            )
        }
    }
}

/**
 * Only text that passes the 1..100 check is confirmed. Blank, non-numeric or out-of-range text
 * leaves onConfirm uncalled, so the dialog stays open and the error display explains why.
 */
private fun onNextClick(onConfirm: (Int, HeartRateMeasureState) -> Unit, inputText: MutableState<String>, selectedState: MutableState<HeartRateMeasureState>) {
    // The click is logged before validation, so taps with invalid input are counted too.
    EventLogger.logEvent("collect_data_hr_pop_up_next_click")
    if (!inputText.isInputInRange()) return
    // Any exception from parsing or from onConfirm itself is printed and swallowed, which leaves
    // the dialog open.
    try {
        onConfirm(inputText.getInputText().toInt(), selectedState.getSelectedState())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Composable
private fun HeartRateMeasureResultDialogContent(
    heartRate: Int,
    previousValue: Int?,
    initialState: HeartRateMeasureState,
    onConfirm: (Int, HeartRateMeasureState) -> Unit = { _, _ -> },
    onMeasureAgain: () -> Unit = {}
) {
    // The field starts from previousValue, for example 72 gives "72", or from an empty string,
    // which shows the empty-input error at once. Because remember has no keys, later changes to
    // previousValue or initialState are ignored while the dialog stays composed.
    val inputText = remember { mutableStateOf(previousValue?.toString() ?: "") }
    val selectedState = remember { mutableStateOf(initialState) }
    // derivedStateOf reads inputText.value, so the range check reruns only when the text changes,
    // not on every recomposition.
    val inputInRange by remember { derivedStateOf { inputText.isInputInRange() } }
    var hasSubmitted by remember { mutableStateOf(false) }

    fun onState(state: HeartRateMeasureState) {
        selectedState.setSelectedState(state)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .rounded(32.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp)
    ) {
        Text(
            text = stringResource(id = R.string.heart_rate_result_title),
            modifier = Modifier
                .padding(bottom = 20.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = AppTypography.labelLargeStyle()
        )

        Text(
            text = stringResource(id = R.string.heart_rate_measured),
            color = Color.Black,
            style = AppTypography.captionStyle()
        )
        // This field is read-only: it is disabled and ignores edits. The measured heartRate is
        // shown here but never passed to onConfirm; onConfirm receives only the typed value.
        OutlinedTextField(
            value = "$heartRate ${stringResource(id = R.string.heart_rate_unit)}",
            onValueChange = { },
            enabled = false,
            textStyle = AppTypography.createTextStyle(18, 400, Color.Black),
            shape = roundedCornerShape(22.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledContainerColor = AppColors.backgroundColor(),
                focusedBorderColor = Color(0xFFDDDDDD),
                unfocusedBorderColor = Color(0xFFEEEEEE),
                disabledBorderColor = Color(0xFFF5F5F5),
                focusedPlaceholderColor = AppColors.placeholderColor(),
                unfocusedPlaceholderColor = AppColors.placeholderColor()
            ),
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
        )

        Text(
            text = stringResource(id = R.string.heart_rate_input) + "*",
            modifier = Modifier
                .padding(top = 12.dp),
            color = Color.Black,
            style = AppTypography.captionStyle()
        )
        OutlinedTextField(
            value = inputText.getInputText(),
            onValueChange = {
                hasSubmitted = true
                // Input is limited to at most four characters
                if (it.length < 5) {
                    // A change that would reach five or more characters is dropped entirely, so
                    // the previous text stays. The Number keyboard does not filter characters, so
                    // pasted text such as "7a" is kept and then fails the range check.
                    inputText.setInputText(it)
                }
            },
            placeholder = { Text(text = "0") },
            isError = !inputInRange,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            textStyle = AppTypography.createTextStyle(18, 400, Color.Black),
            shape = roundedCornerShape(22.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledContainerColor = AppColors.backgroundColor(),
                focusedBorderColor = Color(0xFFDDDDDD),
                unfocusedBorderColor = Color(0xFFEEEEEE),
                disabledBorderColor = Color(0xFFF5F5F5),
                errorBorderColor = AppColors.errorColor(),
                focusedPlaceholderColor = AppColors.placeholderColor(),
                unfocusedPlaceholderColor = AppColors.placeholderColor()
            ),
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
        )
        // The same check that blocks Next decides the message. Blank text gets the empty message.
        // Any other failure, such as "0", "101" or "abc", gets the out-of-range message.
        if (!inputInRange) {
            Text(
                text = if (inputText.getInputText().isBlank()) stringResource(id = R.string.heart_rate_input_empty) else stringResource(
                    id = R.string.heart_rate_input_out_of_range
                ),
                modifier = Modifier
                    .padding(top = 4.dp),
                style = AppTypography.createTextStyle(14, 400, AppColors.errorColor())
            )
        }

        Text(
            text = stringResource(id = R.string.heart_rate_state),
            modifier = Modifier
                .padding(top = 12.dp),
            color = Color.Black,
            style = AppTypography.captionStyle()
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One equal-width tile is drawn per enum entry, in declaration order. Exactly one tile
            // is highlighted, the one equal to selectedState.
            HeartRateMeasureState.entries.forEach { state ->
                val isSelected = selectedState.getSelectedState() == state
                // A selected tile gets a thicker 1.5 dp border in the selected color. Unselected
                // tiles get a 1 dp border in the background color, so it barely shows.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .rounded(24.dp)
                        .clickable { onState(state) }
                        .border(
                            width = if (isSelected) 1.5.dp else 1.dp,
                            color = if (isSelected) AppColors.selectedBorderColor() else AppColors.backgroundColor(),
                            shape = roundedCornerShape(24.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = state.iconId),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp)
                    )
                    Text(
                        text = stringResource(id = state.titleId),
                        color = Color.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.captionStyle()
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(top = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(55.dp)
                    .rounded(22.dp)
                    .border(1.5.dp, AppColors.borderColor(), roundedCornerShape(22.dp))
                    .clickable {
                        // Measure again does not validate or clear the input. It only logs the
                        // event and defers to the caller.
                        EventLogger.logEvent("collect_data_hr_pop_up_measure_again")
                        onMeasureAgain()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.measure_again),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(55.dp)
                    .rounded(22.dp)
                    .background(AppColors.gradientStart())
                    .clickable { onNextClick(onConfirm, inputText, selectedState) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.next),
                    color = Color.White,
                    style = AppTypography.labelLargeStyle()
                )
            }
        }
    }
}

/**
 * The accessors in this block read or write value directly. Writing value triggers recomposition
 * of every composable that read it, which is how typing and tile clicks update the screen.
 */
private fun MutableState<String>.getInputText(): String {
    return value
}

private fun MutableState<String>.setInputText(value1: String) {
    value = value1
}

private fun MutableState<HeartRateMeasureState>.getSelectedState(): HeartRateMeasureState {
    return value
}

private fun MutableState<HeartRateMeasureState>.setSelectedState(value1: HeartRateMeasureState) {
    value = value1
}

// Input is valid when it parses to a value in 1..100
private fun MutableState<String>.isInputInRange(): Boolean {
    // toInt throws for blank text, non-digits and numbers too large for Int, and each of those
    // becomes false here. A leading zero still parses: "0072" gives 72 and passes, while "-5"
    // parses but falls outside the range. With the four-character limit, the largest possible
    // entry is 9999, which is rejected.
    return try {
        getInputText().toInt() in 1..100
    } catch (e: Exception) {
        false
    }
}
