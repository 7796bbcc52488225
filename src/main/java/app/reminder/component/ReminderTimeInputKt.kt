/*
 * Renders a card for editing a ReminderForm's list of daily reminder times, stored as minutes
 * since midnight, with an optional error line below. ReminderTimeInput splits each value into hour
 * and minute for a time picker and writes the picked time back into the same list slot.
 * TimingField formats one value as a clock time and passes taps and removals to its caller, which
 * edits the form's list directly.
 */
package app.reminder.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import app.datetime.DateTimeFormats
import app.datetime.toDate
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.reminder.ReminderForm
import app.ui.dialog2.AppTimePickerDialog
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.util.formatDateTime
import app.util.stringIconDescResource
import theme.AppColors
import theme.AppTypography
import java.time.LocalDate

@Composable
fun ReminderTimeInput(
    inputState: ReminderForm,
    modifier: Modifier = Modifier,
) {
    // Padding comes after the white background, so the background fills the whole rounded card and
    // only the content is inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                8.dp,
                3.dp,
                Color.Black.copy(alpha = 0.1f),
                roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {

        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = stringResource(ResourceIds.reminder_times_title),
                color = Color(0xFF1D1D1F),
                style = AppTypography.labelMediumStyle (),
            )
        }

        // remember has no key here, so each open flag is tied to its position in this loop, not to
        // the time value at that position.
        inputState.times.forEachIndexed { index, time ->

            var isPickerOpen by remember { mutableStateOf(false) }

            // Index 0 never gets a remove icon, so this card offers no way to delete the first
            // time. Removal deletes the first entry equal to this value, so with duplicate times
            // the earliest one goes.
            TimingField(
                minutesOfDay = time,
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = {
                    isPickerOpen = true
                },
                showRemove = index > 0,
                onRemove = {
                    inputState.times.remove(time)
                }
            )

            // The stored minute count is split for the dialog: 870 gives hour 870 / 60 = 14 and
            // minute 870 % 60 = 30.
            AppTimePickerDialog(
                show = isPickerOpen,
                onDismissRequest = {
                    isPickerOpen = false
                },
                hour = time / 60,
                minute = time % 60,
                onConfirm = { hour, minute ->
                    try {
                        // The result replaces the slot at this index instead of being appended:
                        // picking 9:05 stores 9 * 60 + 5 = 545.
                        inputState.times[index] = (hour * 60) + minute
                    } catch (e: Exception) { }
                    isPickerOpen = false
                }
            )
        }

        // The error line appears only while the form exposes a non-null string resource id.
        inputState.errorRes?.let { errorRes ->
            Text(
                text = stringResource(errorRes),
                color = Color.Red,
                style = AppTypography.labelSmallBoldStyle (),
            )
        }
    }
}

/**
 * Holds no state of its own and leaves every change to the onClick and onRemove callbacks.
 */
@Composable
private fun TimingField(
    minutesOfDay: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    showRemove: Boolean = true,
    onRemove: () -> Unit = { },
) {
    Row(
        modifier = modifier
            .height(56.dp)
            .rounded(22.dp)
            .border(1.5.dp, AppColors.borderColor(), roundedCornerShape(22.dp))
            .clickable { onClick.invoke() }
            .padding(start = 20.dp, end = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Today's date only carries the time here: 75 becomes 01:15. Values outside 0 to 1439
        // produce an hour or minute that LocalDate.atTime rejects with an exception.
        val time = LocalDate.now().atTime (minutesOfDay/60, minutesOfDay%60)
        Text(
            modifier = Modifier.weight(1f),
            text = formatDateTime(time.toDate(),
                patterns = DateTimeFormats.getTimeRange()
            ),
            color = Color.Black,
            style = AppTypography.overlineStyle ()
        )

        // The remove icon has its own click handler, separate from the row's onClick that opens
        // the picker.
        if (showRemove) {
            Icon(
                painter = painterResource(DrawableRes.ic_remove),
                contentDescription = stringIconDescResource(ResourceIds.remove_time),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable(onClick = onRemove),
                tint = AppColors.successColor(),
            )
        }

        // This icon has no click handler of its own, so a tap on it reaches the row's onClick.
        Icon(
            painter = painterResource(DrawableRes.ic_time),
            contentDescription = stringIconDescResource(ResourceIds.time_icon),
            modifier = Modifier
                .size(24.dp),
            tint = AppColors.cardColor(),
        )
    }
}
