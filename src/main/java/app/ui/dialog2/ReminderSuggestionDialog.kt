/*
 * Shows a modal reminder suggestion built with Jetpack Compose, where the user can adjust a time
 * and type a note before confirming. ReminderSuggestionDialog only decides whether the Dialog
 * exists, and ReminderSuggestionDialogLayout holds all the editable state. That state is the
 * picked date-time, its hour and minute, the note text and whether the time picker is open. The
 * picker writes new hour and minute values back into that state. The confirm button then reads
 * them and passes them to onConfirm together with the note.
 */
package app.ui.dialog2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.datetime.DateTimeFormats
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.button.SimpleButton
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import app.util.formatDateTime as formatDateTimeWithPatterns
import java.util.Calendar
import java.util.Date

/**
 * Wraps the layout in a Compose Dialog, so tapping outside or pressing back calls onDismiss, just
 * as the close icon does.
 */
@Composable
fun ReminderSuggestionDialog(
    visible: Boolean,
    onDismiss: (() -> Unit) = { },
    targetTimeMillis: Long,
    type: String,
    onConfirm: ((hour: Int, minute: Int, input: String) -> Unit)
) {
    // When visible is false nothing is composed, so the layout's remembered note and time are
    // dropped and start fresh on the next show.
    if (visible) {
        Dialog(
            onDismissRequest = onDismiss,
            content = {
                ReminderSuggestionDialogLayout(
                    targetTimeMillis = targetTimeMillis,
                    type = type,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm
                )
            }
        )
    }
}

@Composable
fun ReminderSuggestionDialogLayout(
    targetTimeMillis: Long,
    type: String,
    onDismiss: (() -> Unit) = { },
    onConfirm: ((hour: Int, minute: Int, input: String) -> Unit)
) {
    // These states are remembered without keys, so they are created once per showing. A later
    // change to targetTimeMillis does not reset them.
    val isOpenTimePicker = remember { mutableStateOf(false) }
    val suggestionFocusRequester = remember { FocusRequester() }
    val inputValue: MutableState<String> = remember { mutableStateOf("") }
    val selectedDate = remember { mutableStateOf(Date(targetTimeMillis)) }
    // The 12:00 defaults only cover the first frame, because the effect below replaces them with
    // the target's time.
    val selectedHour = remember { mutableIntStateOf(12) }
    val selectedMinute = remember { mutableIntStateOf(0) }
    // The lambda reads the state holders when it is invoked, not when it is built, so it always
    // sends the latest picked time and note. onDismiss runs before onConfirm.
    val onConfirmButtonClick: () -> Unit = remember(onDismiss, onConfirm) {
        { onDismiss()
            onConfirm(selectedHour.intValue, selectedMinute.intValue, inputValue.value)
        }
    }

    // Keyed on Unit, so this runs once per composition of the layout. It uses the device's default
    // time zone, so a target of 09:30 local gives hour 9 and minute 30.
    LaunchedEffect(Unit) {
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate.value
        selectedHour.intValue = calendar.get(Calendar.HOUR_OF_DAY)
        selectedMinute.intValue = calendar.get(Calendar.MINUTE)
    }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .rounded(radius = 24.dp)
            .background(color = Color.White)
            .padding(horizontal = 20.dp, vertical = 20.dp)
    ) {
        // The title is centred across the full width, and the close icon is pinned to the end edge
        // at the same vertical centre.
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(ResourceIds.reminderSuggestionTitle),
                color = Color.Black,
                style = AppTypography.titleStyle(),
                modifier = Modifier
                    .align(BiasAlignment(0f, 0f))
            )

            Icon(
                painter = painterResource(DrawableRes.icClose),
                contentDescription = stringResource(ResourceIds.close),
                tint = AppColors.closeIconTint(),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable(onClick = onDismiss)
                    .align(BiasAlignment(1f, 0f))
            )
        }

        // With an empty type the whole suggestion sentence is left out. A 24dp spacer keeps the
        // title from touching the time field.
        if (type.isNotEmpty()) {
            Text(
                text = buildAnnotatedString {
                    // The outer span styles the prefix, the connector and the spaces. The nested
                    // span overrides it so only the type text gets the emphasis style.
                    withStyle(style = AppTypography.bodyStyle().copy(color = Color.Black).toSpanStyle()) {
                        append(stringResource(ResourceIds.reminderSuggestionPrefix))
                        append(" ")

                        withStyle(style = AppTypography.emphasisStyle().copy(color = Color.Black).toSpanStyle()) {
                            append(type)
                        }

                        append(" ")
                        append(stringResource(ResourceIds.reminderSuggestionConnector))
                        append(" ")
                    }

                    // This uses targetTimeMillis rather than selectedDate, so the sentence keeps
                    // the original time even after the user edits the field below.
                    withStyle(style = SpanStyle(color = AppColors.accent(), fontSize = 15.sp, fontWeight = FontWeight(700), fontFamily = AppTypography.messageFontFamily())) {
                        append(formatDateTimeWithPatterns(Date(targetTimeMillis), DateTimeFormats.reminderDateTime()))
                    }

                    // The question mark and the question text share the accent colour at a lighter
                    // weight than the date before them.
                    withStyle(style = SpanStyle(color = AppColors.accent(), fontSize = 15.sp, fontWeight = FontWeight(500), fontFamily = AppTypography.messageFontFamily())) {
                        append("?")
                        append(stringResource(ResourceIds.reminderSuggestionQuestion))
                    }
                },
                color = Color.Black,
                style = AppTypography.bodyStyle(),
                modifier = Modifier.padding(vertical = 24.dp),
            )
        } else { Spacer(modifier = Modifier.height(24.dp)) }

        // Tapping anywhere on this row, or on its edit icon, only raises the flag. The picker
        // dialog at the bottom of the layout reacts to it.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .rounded(radius = 20.dp)
                .clickable(onClick = { isOpenTimePicker.value = true })
                .background(color = AppColors.fieldBackground())
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            // This recomposes after the picker confirms, because selectedDate is replaced with a
            // new Date.
            Text(
                text = formatDateTimeWithPatterns(selectedDate.value, DateTimeFormats.reminderDateTime()),
                color = Color.Black,
                style = AppTypography.valueStyle()
            )

            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painter = painterResource(DrawableRes.icEdit),
                contentDescription = stringResource(ResourceIds.edit),
                tint = AppColors.accent(),
                modifier = Modifier
                    .rippleClickable(onClick = { isOpenTimePicker.value = true })
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .rounded(radius = 20.dp)
                .clickable(onClick = { suggestionFocusRequester.requestFocus() })
                .background(color = AppColors.fieldBackground())
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            // The note is capped at two visible lines, and its value lives in inputValue so
            // confirm can read it.
            BasicTextField(
                value = inputValue.value,
                modifier = Modifier.focusRequester(suggestionFocusRequester),
                textStyle = AppTypography.valueStyle().copy(color = Color.Black),
                onValueChange = {
                    inputValue.value = it
                },
                maxLines = 2,
                decorationBox = @Composable { innerTextField ->
                if (inputValue.value.isBlank()) {
                    Text(
                        text = stringResource(ResourceIds.reminderNoteHint),
                        color = Color(0xFF909090),
                        style = AppTypography.bodyStyle()
                    )
                }

                // The inner field is always emitted, even while the hint shows, so the cursor and
                // typed text keep working.
                innerTextField()
            },
            )

            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painter = painterResource(DrawableRes.icEdit),
                contentDescription = stringResource(ResourceIds.edit),
                tint = AppColors.accent(),
                modifier = Modifier
                    .rippleClickable(onClick = {
                        suggestionFocusRequester.requestFocus()
                    })
            )
        }

        // The confirm button goes through onConfirmButtonClick, so the dialog closes before the
        // caller gets the values.
        SimpleButton(
            text = stringResource(ResourceIds.reminderSuggestionConfirm),
            onClick = onConfirmButtonClick,
            modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
        )

        // A second, text-only way to dismiss, using the same onDismiss as the close icon and
        // outside taps.
        Row(
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .rounded(radius = 24.dp)
                .clickable(onClick = onDismiss)
                .padding(top = 16.dp, bottom = 4.dp)
        ) {
            Text(
                text = stringResource(ResourceIds.reminderSuggestionDismiss),
                color = AppColors.secondaryText(),
                style = AppTypography.actionStyle()
            )
        }
    }


    // The picker is always composed and shown or hidden through show. It opens on the current hour
    // and minute, so reopening it starts from the last confirmed choice.
    AppTimePickerDialog(
        show = isOpenTimePicker.value,
        onDismissRequest = { isOpenTimePicker.value = false },
        hour = selectedHour.intValue,
        minute = selectedMinute.intValue,
        onConfirm = { h, m ->
            isOpenTimePicker.value = false
            val c = Calendar.getInstance()
            c.time = selectedDate.value  // Lấy ngày hiện tại
            c.set(Calendar.HOUR_OF_DAY, h)  // Thay giờ
            c.set(Calendar.MINUTE, m)       // Thay phút
            selectedDate.value = c.time     // Lưu lại ngày giờ mới

            selectedHour.intValue = h
            selectedMinute.intValue = m
        }
    )
}
