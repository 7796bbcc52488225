/*
 * Shows a dialog where the user picks a calendar day and a time of day, then hands back the
 * combined moment as a Date. The outer function composes a Dialog only while isVisible is true.
 * The public picker function forwards to the private builder, which keeps hour, minute and second
 * as editable strings plus an AM/PM flag. Those strings are filled once from the given date after
 * the first composition and are changed by arrow taps or typing. They are read again only when
 * Confirm is pressed, which writes the selected day and the time fields into a fresh Calendar.
 */
package app.ui.dialog2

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.ui.modifier.noRippleClickable
import app.ui.modifier.pressClickable
import app.ui.modifier.roundedCorner
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import app.util.is24HourFormat
import app.datetime.toLocalDate
import java.util.Calendar
import java.util.Date

/**
 * Nothing is composed while isVisible is false, so the remembered picker state is dropped when the
 * dialog hides and rebuilt from date each time it shows again. The default date is the current
 * moment at the time of the call.
 */
@Composable
fun showDateTimePickerDialog(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    date: Date = Date(),
    onConfirm: (Date) -> Unit
) {
    if (isVisible) {
        // usePlatformDefaultWidth is off so the 95 percent width on the picker's root column is
        // measured against the window rather than the platform's default dialog width. Dismissing
        // from outside the card goes to onDismissRequest, the same callback that Cancel uses.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            showDateTimePicker(
                date = date,
                onConfirm = onConfirm,
                onDismiss = onDismissRequest
            )
        }
    }
}

/**
 * Composes the picker alone, without a Dialog window, for callers that host it in their own
 * container.
 */
@Composable
fun showDateTimePicker(date: Date, onConfirm: (Date) -> Unit, onDismiss: () -> Unit) {
    buildDateTimePicker(date, onConfirm, onDismiss)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun buildDateTimePicker(date: Date, onConfirm: (Date) -> Unit, onDismiss: () -> Unit) {
    // Used by the root column's tap handler to end text editing when the user taps outside the
    // time fields.
    val focusManager = LocalFocusManager.current
    // The picker starts on the local day of date, given as that day's UTC midnight millis.
    val datePickerState = rememberDatePickerState(pickerMillis(date.toLocalDate()))
    // Decides which Calendar hour field is read and written, and whether hours run 0..23 or 0..11.
    val is24Hr = is24HourFormat
    // The time parts are strings rather than numbers so that a field can be empty while the user
    // retypes it. They start as "0" and show that value until the effect below replaces them.
    val hour = remember { mutableStateOf("0") }
    val minute = remember { mutableStateOf("0") }
    val second = remember { mutableStateOf("0") }
    // Recomputed when one of the three strings changes. It is false as soon as any of them is
    // empty or not an integer. It only changes the color of the Confirm button.
    val isTimeValid = remember {
        derivedStateOf {
            try {
                hour.value.toInt()
                minute.value.toInt()
                second.value.toInt()
                true
            } catch (e: Exception) {
                false
            }
        }
    }
    // true while the time is before noon; only used in 12-hour mode
    val isAm = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once after the first composition. Later changes to date while the
    // picker stays composed do not reset the fields. The same holds for the date picker state,
    // whose initial value is read only once.
    LaunchedEffect(Unit) {
        val cal = Calendar.getInstance()
        cal.time = date
        // In 12-hour mode, Calendar.HOUR yields 0..11. A time of 12:30 PM therefore loads as hour
        // "0" with isAm false, which matches the 0..11 range that the arrows and the text field
        // keep.
        hour.value = cal.get(if (is24Hr) Calendar.HOUR_OF_DAY else Calendar.HOUR).toString()
        minute.value = cal.get(Calendar.MINUTE).toString()
        second.value = cal.get(Calendar.SECOND).toString()
        // Calendar.AM_PM is 0 for AM and 1 for PM. The flag is set in both modes but is only shown
        // and used when the 12-hour column is present.
        isAm.value = cal.get(Calendar.AM_PM) == 0
    }
    // Tapping empty space in the card clears focus, which ends editing of a time field.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.95f)
            .roundedCorner(24.dp)
            .noRippleClickable { focusManager.clearFocus() }
            .background(Color.White)
    ) {
        //date picker
        DatePicker(
            state = datePickerState,
            modifier = Modifier.fillMaxWidth(),
            title = null,
            headline = null,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = Color.White,
                navigationContentColor = AppColors.navigationIcon,
                currentYearContentColor = AppColors.primary,
                selectedYearContentColor = Color.White,
                selectedYearContainerColor = AppColors.primary,
                dayContentColor = Color.Black,
                selectedDayContentColor = Color.White,
                selectedDayContainerColor = AppColors.primary,
                todayContentColor = AppColors.primary,
                todayDateBorderColor = AppColors.primary
            )
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            thickness = 1.dp,
            color = AppColors.divider
        )
        //input time
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_up),
                    contentDescription = stringResource(R.string.arrow),
                    modifier = Modifier
                        .size(24.dp)
                        .pressClickable(onClick = {
                            try {
                                if (is24Hr) {
                                    // Wraps past the top: from 23 the increment gives 24 % 24 = 0,
                                    // and in 12-hour mode 11 steps to 0. If the field is empty,
                                    // toInt throws, and the tap only prints the stack trace.
                                    hour.value = ((hour.value.toInt() + 1) % 24).toString()
                                } else {
                                    hour.value = ((hour.value.toInt() + 1) % 12).toString()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }),
                    tint = AppColors.iconTint
                )
                BasicTextField(
                    value = hour.value,
                    onValueChange = {
                        try {
                            // An empty string is accepted so the field can be cleared before a new
                            // value is typed. It makes isTimeValid false until a digit is entered.
                            if (it.isEmpty()) {
                                hour.value = it
                                return@BasicTextField
                            }
                            // Non-numeric text, such as a pasted letter, throws here, and the
                            // catch leaves the previous value in place.
                            val value = it.toInt()
                            // Any number out of range, including a negative one, is replaced by
                            // the range maximum rather than rejected. For example, typing "25" in
                            // 24-hour mode gives "23". Leading zeros are kept, so "07" is stored
                            // as typed.
                            if (is24Hr) {
                                if (value in 0..23) {
                                    hour.value = it
                                } else {
                                    hour.value = "23"
                                }
                            } else {
                                if (value in 0..11) {
                                    hour.value = it
                                } else {
                                    hour.value = "11"
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    },
                    modifier = Modifier.width(24.dp),
                    textStyle = AppTypography.body.copy(color = Color.Black, textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = stringResource(R.string.arrow),
                    modifier = Modifier
                        .size(24.dp)
                        .pressClickable(onClick = {
                            try {
                                if (is24Hr) {
                                    // Adding the modulus before subtracting keeps the left operand
                                    // non-negative, because Kotlin's % keeps the sign of the
                                    // dividend. From 0 the result is (0 + 24 - 1) % 24 = 23,
                                    // whereas (0 - 1) % 24 would give -1.
                                    hour.value = ((hour.value.toInt() + 24 - 1) % 24).toString()
                                } else {
                                    hour.value = ((hour.value.toInt() + 12 - 1) % 12).toString()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }),
                    tint = AppColors.iconTint
                )
            }
            Text(
                text = ":",
                modifier = Modifier.width(24.dp),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = AppTypography.body
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_up),
                    contentDescription = stringResource(R.string.arrow),
                    modifier = Modifier
                        .size(24.dp)
                        .pressClickable(onClick = {
                            try {
                                // Wraps the same way as the hour: 59 steps up to 0.
                                minute.value = ((minute.value.toInt() + 1) % 60).toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }),
                    tint = AppColors.iconTint
                )
                BasicTextField(
                    value = minute.value,
                    onValueChange = {
                        try {
                            if (it.isEmpty()) {
                                minute.value = it
                                return@BasicTextField
                            }
                            val value = it.toInt()
                            // Out-of-range minutes clamp to "59", so "75" becomes "59".
                            if (value in 0..59) {
                                minute.value = it
                            } else {
                                minute.value = "59"
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    },
                    modifier = Modifier.width(24.dp),
                    textStyle = AppTypography.body.copy(color = Color.Black, textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = stringResource(R.string.arrow),
                    modifier = Modifier
                        .size(24.dp)
                        .pressClickable(onClick = {
                            try {
                                // From 0 the decrement gives (0 + 60 - 1) % 60 = 59.
                                minute.value = ((minute.value.toInt() + 60 - 1) % 60).toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }),
                    tint = AppColors.iconTint
                )
            }
            // The AM/PM column exists only in 12-hour mode. Seconds have no column in either mode,
            // so the second loaded from date passes to the result unchanged.
            if (!is24Hr) {
                Text(
                    text = ":",
                    modifier = Modifier.width(24.dp),
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both arrows flip the flag, because there are only two values to cycle
                    // through.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_up),
                        contentDescription = stringResource(R.string.arrow),
                        modifier = Modifier
                            .size(24.dp)
                            .pressClickable(onClick = { isAm.value = !isAm.value }),
                        tint = AppColors.iconTint
                    )
                    Text(
                        text = if (isAm.value) "AM" else "PM",
                        color = Color.Black,
                        style = AppTypography.body
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_down),
                        contentDescription = stringResource(R.string.arrow),
                        modifier = Modifier
                            .size(24.dp)
                            .pressClickable(onClick = { isAm.value = !isAm.value }),
                        tint = AppColors.iconTint
                    )
                }
            }
        }
        // Cancel and Confirm split the row width equally through their weights, and the row sits
        // at the end edge of the card.
        Row(
            modifier = Modifier
                .align(Alignment.End)
                .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Cancel calls onDismiss without reading any of the picker state.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .roundedCorner(20.dp)
                    .border(1.5.dp, AppColors.border, roundedShape(20.dp))
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = Color.Black,
                    style = AppTypography.body
                )
            }
            // The gradient or the disabled gray reflects isTimeValid, but the click handler below
            // runs in either case. With an unparsable field it stops at the first toInt call that
            // fails, and onConfirm is not reached.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .roundedCorner(20.dp)
                    .background(
                        brush = if (isTimeValid.value) AppColors.primaryGradient else SolidColor(AppColors.disabled)
                    )
                    .clickable {
                        try {
                            // When no day is selected, the tap returns without calling onConfirm.
                            val millis = datePickerState.selectedDateMillis ?: return@clickable
                            // pickedDay turns the picker's selected millis back into a day value,
                            // whose year, month and day are copied into the calendar below.
                            val day = pickedDay(millis)
                            val cal = Calendar.getInstance()
                            // monthValue is taken as 1-based while Calendar months are zero-based,
                            // so 3 becomes Calendar month 2. The calendar starts from the current
                            // moment, so each time field that matters is overwritten explicitly
                            // below.
                            cal.set(day.year, day.monthValue - 1, day.dayOfMonth)
                            // Without this line, the milliseconds from the moment getInstance ran
                            // would stay in the result.
                            cal.set(Calendar.MILLISECOND, 0)
                            if (is24Hr) {
                                cal.set(Calendar.HOUR_OF_DAY, hour.value.toInt())
                            } else {
                                // In 12-hour mode, hour "3" with isAm false sets HOUR 3 and AM_PM
                                // 1, which gives 15:00. Hour "0" with isAm true gives 00:00,
                                // midnight.
                                cal.set(Calendar.HOUR, hour.value.toInt())
                                cal.set(Calendar.AM_PM, if (!isAm.value) 1 else 0)
                            }
                            cal.set(Calendar.MINUTE, minute.value.toInt())
                            // The seconds come straight from the loaded date, because no control
                            // edits them.
                            cal.set(Calendar.SECOND, second.value.toInt())
                            // Reached only after every field above has parsed. Nothing here closes
                            // the dialog; closing is left to whoever supplies onConfirm.
                            onConfirm(cal.time)
                        } catch (e: Exception) {
                            // Any parse or Calendar exception ends the tap here, with no result
                            // and the picker left as it was.
                            e.printStackTrace()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.confirm),
                    color = Color.White,
                    style = AppTypography.buttonLabel
                )
            }
        }
    }
}
