/*
 * Shows a white Material 3 date picker dialog while visible is true and passes the chosen day to
 * onConfirm as picker milliseconds. pickerMillis and pickedDay convert between LocalDate and the
 * midnight-UTC millis the picker stores, so callers can build selectedDate and read the confirmed
 * value as a calendar day. The selection state exists only while the dialog is shown. The caller
 * owns visibility and must clear it after onConfirm.
 */
package app.ui.dialog2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import theme.AppColors
import theme.AppTypography
import app.navigation.actions.ResourceIds
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

/** The picker keeps its days as midnight UTC: [pickerMillis] gives a day in that form, [pickedDay] reads one back. */
fun pickerMillis(day: LocalDate): Long = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
/**
 * For example, 86,400,000 and 172,799,999 both read back as the day after the epoch day, and
 * pickerMillis of that day returns 86,400,000, so values round-trip regardless of the device zone.
 */
fun pickedDay(utcMillis: Long): LocalDate = Instant.ofEpochMilli(utcMillis).atZone(ZoneOffset.UTC).toLocalDate()

/**
 * selectedDate defaults to the current instant rather than a UTC midnight, so pass
 * pickerMillis(day) when an exact day value matters. isSelectableDate allows every day by default,
 * and a null dismissText falls back to the cancel string.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppDatePickerDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    selectedDate: Long = Date().time,
    isSelectableDate: (Long) -> Boolean = { true },
    dismissText: String? = null,
    onDismissAction: () -> Unit = {},
    onConfirm: (Long) -> Unit,
) {
    if (visible) {
        // The state is remembered inside the visible branch, so hiding the dialog drops it and the
        // next opening starts again from selectedDate instead of the last pick.
        val state = rememberDatePickerState(
            initialSelectedDateMillis = selectedDate,
            selectableDates = object : SelectableDates {
                // Each day the picker asks about goes to the caller's lambda as UTC midnight
                // millis, which pickedDay can turn into a LocalDate.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    return isSelectableDate.invoke(utcTimeMillis)
                }
            }
        )
        androidx.compose.material3.DatePickerDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                ) {
                    // Both buttons sit in the confirm slot's Row, right-aligned 8dp apart with
                    // cancel first. Cancel runs onDismissAction before onDismissRequest, so the
                    // caller's cleanup happens before visibility is cleared.
                    TextButton(onClick = {
                        onDismissAction()
                        onDismissRequest()
                    }) {
                        Text(
                            text = dismissText ?: stringResource(ResourceIds.cancel),
                            color = AppColors.colorPrimary,
                            textDecoration = TextDecoration.Underline,
                            style = AppTypography.headlineStyle(),
                        )
                    }
                    // Falls back to the initial date when nothing is selected
                    TextButton(onClick = { onConfirm(state.selectedDateMillis ?: selectedDate) }) {
                        // Confirming reports the day but does not call onDismissRequest, so the
                        // dialog stays open until the caller sets visible to false.
                        Text(
                            text = stringResource(ResourceIds.confirm),
                            color = AppColors.colorPrimary,
                            style = AppTypography.headlineStyle(),
                        )
                    }
                }
            },
            shape = RoundedCornerShape(10.dp),
            colors = DatePickerDefaults.colors(containerColor = Color.White),
            properties = DialogProperties(),
        ) {
            DatePicker(
                state = state,
                modifier = Modifier.fillMaxWidth(),
                colors = DatePickerDefaults.colors(
                    containerColor = Color.White,
                    currentYearContentColor = AppColors.colorPrimary,
                    selectedYearContentColor = Color.White,
                    selectedYearContainerColor = AppColors.colorPrimary,
                    selectedDayContentColor = Color.White,
                    selectedDayContainerColor = AppColors.colorPrimary,
                    todayContentColor = AppColors.colorPrimary,
                    todayDateBorderColor = AppColors.colorPrimary,
                ),
            )
        }
    }
}
