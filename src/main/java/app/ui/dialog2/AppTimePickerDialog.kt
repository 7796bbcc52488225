/*
 * Shows a modal time picker while show is true and reports the chosen hour and minute through
 * onConfirm. The picker state starts from the hour, minute and the is24HourFormat flag, and the
 * confirm button reads that state only when it is clicked. Neither button hides the dialog on its
 * own. Cancel, back press and outside tap all call onDismissRequest. The caller owns show and must
 * set it to false after either callback.
 */
package app.ui.dialog2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import theme.AppColors
import app.util.is24HourFormat

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTimePickerDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    hour: Int = 12,
    minute: Int = 0,
    onConfirm: (hour: Int, minute: Int) -> Unit,
) {
    if (show) {
        // The state is created when the dialog enters composition. Changing hour or minute while
        // the dialog stays open does not reset the picker. The state is dropped when show turns
        // false, so the next opening starts again from the given values.
        val state = rememberTimePickerState(initialHour = hour, initialMinute = minute, is24Hour = is24HourFormat)

        // Back press or a tap outside the dialog calls onDismissRequest, the same callback as the
        // cancel button.
        Dialog(onDismissRequest = onDismissRequest) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Selected selector, period and time fields use the theme's onSurfaceColor. The
                // dial and the unselected fields share one fixed color, and all field text stays
                // black.
                TimePicker(
                    state = state,
                    modifier = Modifier.fillMaxWidth(),
                    colors = TimePickerDefaults.colors(
                        clockDialColor = Color(0xFFDDDDDD),
                        clockDialSelectedContentColor = Color.White,
                        clockDialUnselectedContentColor = Color.Black,
                        selectorColor = AppColors.onSurfaceColor(),
                        containerColor = Color.White,
                        periodSelectorSelectedContainerColor = AppColors.onSurfaceColor(),
                        periodSelectorUnselectedContainerColor = Color(0xFFDDDDDD),
                        periodSelectorSelectedContentColor = Color.Black,
                        periodSelectorUnselectedContentColor = Color.Black,
                        timeSelectorSelectedContainerColor = AppColors.onSurfaceColor(),
                        timeSelectorUnselectedContainerColor = Color(0xFFDDDDDD),
                        timeSelectorSelectedContentColor = Color.Black,
                        timeSelectorUnselectedContentColor = Color.Black,
                    ),
                )
                // spacedBy with Alignment.End packs both buttons against the trailing edge with
                // 8dp between them.
                Row(
                    modifier = Modifier.align(Alignment.End).fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                ) {
                    // Cancel forwards straight to onDismissRequest, so it acts like a back press
                    // and reports no time.
                    TextButton(onClick = onDismissRequest, content = AppTimePickerComposables.firstButtonContent)
                    // state.hour is on a 0–23 scale whatever format is shown, so onConfirm gets
                    // 24-hour values. Confirming does not close the dialog.
                    TextButton(
                        onClick = { onConfirm(state.hour, state.minute) },
                        content = AppTimePickerComposables.secondButtonContent,
                    )
                }
            }
        }
    }
}
