/*
 * Lets the user choose how often a reminder repeats from a bottom sheet.
 * ReminderFrequencyBottomSheet hands visibility and dismissal to BaseBottomSheet and fills the
 * sheet with one row for each ReminderFrequency entry. Tapping a row writes that frequency into
 * the shared ReminderForm and then closes the sheet. The row that matches the form's
 * selectedFrequency shows a check mark. Because the sheet reads and writes the form directly, the
 * caller owns the selection and only controls whether the sheet is shown.
 */
package app.reminder.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import app.reminder.ReminderForm
import theme.AppColors
import theme.AppTypography

@Composable
fun ReminderFrequencyBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    reminderInputState: ReminderForm
) {
    BaseBottomSheet(
        visible,
        onDismissRequest,
        header = { BottomSheetDefaults.DragHandle() },
    ) {
        ReminderFrequencyBottomSheetContent(reminderInputState, onDismissRequest)
    }
}

/**
 * The empty default for onDismissRequest lets this content run without closing anything, but the
 * sheet above always passes its own callback.
 */
@Composable
private fun ReminderFrequencyBottomSheetContent(
    reminderForm: ReminderForm,
    onDismissRequest: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 0.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Rows follow the order of the enum's declared entries, so adding a ReminderFrequency
            // constant adds a row here with no other change.
            ReminderFrequency.entries.forEach { frequency ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The form is updated before the sheet is dismissed. For example, if
                            // the user taps the second entry, the form already holds that value
                            // when the sheet closes, and the check mark moves there the next time
                            // the sheet opens.
                            reminderForm.updateFrequency(frequency)
                            onDismissRequest()
                        }
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Label
                    Text(
                        text = stringResource(frequency.titleId),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 0.dp, horizontal = 0.dp),
                        color = Color.Black,
                        style = AppTypography.captionStyle()
                    )
                    // The check mark is chosen by equality with the form's current value, so at
                    // most one row shows it. If no entry matches, no row is checked.
                    if(reminderForm.selectedFrequency == frequency) {
                        // Check mark for the selected frequency
                        Icon(
                            painter = painterResource(R.drawable.ic_check),
                            null,
                            modifier = Modifier.align(alignment = Alignment.CenterEnd),
                            tint = AppColors.primary()
                        )
                    }
                }
            }
        }
    }
}
