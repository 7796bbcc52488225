/*
 * Shows a card with two tappable rows for a prescription's start and end dates, and each row opens
 * its own date picker dialog. Two remembered booleans control which picker is visible. A row click
 * sets its flag, and that dialog clears the flag again on dismiss or confirm. A confirmed day is
 * written straight into the mutable PrescriptionTimeState, and the rows read that same state to
 * show the date. Each dialog bounds its selectable days by the other date, so the start and end
 * dates picked here keep their order.
 */
package zennoro.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

import app.R
import app.datetime.startOfDay
import app.datetime.toDate
import app.datetime.toLocalDate
import form.PrescriptionTimeState
import app.ui.dialog2.AppDatePickerDialog
import app.ui.dialog2.pickedDay
import app.ui.dialog2.pickerMillis
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import app.util.EventLogger
import app.util.formatDateTime

/**
 * Date input field with start and end date selection.
 *
 * @param modifier Compose modifier applied to the date input container.
 * @param state Current start and end date state.
 * @param onClick Action invoked before a date picker is opened.
 */
@Composable
fun PrescriptionDateInput(
    modifier: Modifier = Modifier,
    state: PrescriptionTimeState = PrescriptionTimeState(),
    onClick: () -> Unit = {}
) {
    // Picker visibility lives only in this composable, not in the state object. remember keeps
    // both flags across recompositions, and each flag is set independently by its own row.
    var isStartDatePickerVisible by remember { mutableStateOf(false) }
    var isEndDatePickerVisible by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .background(color = Color.White)
            .padding(
                start = 24.dp,
                top = 20.dp,
                end = 24.dp,
                bottom = 24.dp
            ),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The heading sits above both rows, and the Column's 14.dp spacing separates all three
        // children.
        Text(
            text = stringResource(id = R.string.prescription_date),
            color = Color.Black,
            style = AppTypography.labelLargeStyle
        )

        // The whole 56.dp row is the tap target for the start date, so the label, value and icon
        // all open the same picker.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .rounded(22.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.ColorBackground,
                    shape = roundedCornerShape(22.dp)
                )
                .clickable {
                    // The event name differs from the end row's, so the two taps can be told apart
                    // in the log. The order is log, then the caller's onClick, then show the
                    // picker, so the caller acts before the dialog appears.
                    EventLogger.logEvent("add_edit_medicine_scr_start_date_click")
                    onClick()
                    isStartDatePickerVisible = true
                }
                .padding(
                    start = 20.dp,
                    end = 14.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.start_date),
                color = AppColors.ColorText,
                style = AppTypography.fieldLabelStyle
            )

            // Vertical divider between the label and the date
            Spacer(
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp
                    )
                    .width(1.dp)
                    .height(16.dp)
                    .clipRectangle()
                    .background(AppColors.SolidBorderColor)
            )

            // startDate is read without a null check, so a start date is always shown. It is
            // formatted as a two-digit day, two-digit month and four-digit year separated by
            // slashes.
            Text(
                text = formatDateTime(
                    date = state.startDate,
                    pattern = "dd/MM/yyyy"
                ),
                color = Color.Black,
                modifier = Modifier.weight(1f),
                style = AppTypography.fieldValueStyle
            )

            // The calendar icon carries a content description for accessibility, even though
            // tapping it is the same as tapping the rest of the row.
            Icon(
                painter = painterResource(id = R.drawable.ic_calendar),
                tint = AppColors.Primary100,
                contentDescription = stringResource(id = R.string.select_date),
                modifier = Modifier.size(20.dp)
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .rounded(22.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.ColorBackground,
                    shape = roundedCornerShape(22.dp)
                )
                .clickable {
                    // The end row follows the same order as the start row (log, onClick, then show
                    // the picker), but it sets the end picker's flag.
                    EventLogger.logEvent("add_edit_medicine_scr_end_date_click")
                    onClick()
                    isEndDatePickerVisible = true
                }
                .padding(
                    start = 20.dp,
                    end = 14.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.end_date),
                style = AppTypography.fieldLabelStyle,
                color = AppColors.ColorText
            )

            // Vertical divider between the label and the date
            Spacer(
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp
                    )
                    .width(1.dp)
                    .height(16.dp)
                    .clipRectangle()
                    .background(AppColors.SolidBorderColor)
            )

            // When endDate is null, the row shows a dashed placeholder in the label colour instead
            // of a date. Once a date is set, it is shown in black like the start date.
            Text(
                text = state.endDate?.let { formatDateTime(date = it, pattern = "dd/MM/yyyy") } ?: "--/--/--",
                color = if (state.endDate == null) AppColors.ColorText else Color.Black,
                modifier = Modifier.weight(1f),
                style = AppTypography.fieldValueStyle
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_calendar),
                tint = AppColors.Primary100,
                contentDescription = stringResource(id = R.string.select_date),
                modifier = Modifier.size(20.dp)
            )
        }
    }

    // The start picker opens on the current start date. Dismissing it only hides the dialog.
    // Confirming it replaces startDate with the picked day and then hides the dialog. When no end
    // date is set, the selectable check returns true, so every day can be picked. Otherwise the
    // end date is cut to startOfDay first, so its time of day does not change the bound.
    AppDatePickerDialog(
        visible = isStartDatePickerVisible,
        onDismissRequest = {
            isStartDatePickerVisible = false
        },
        selectedDate = pickerMillis(state.startDate.toLocalDate()),
        // The start date may not fall on a day after a set end date
        isSelectableDate = { dateMs ->
            state.endDate?.let { pickedDay(dateMs).toDate().time <= it.startOfDay().time } ?: true
        },
        onConfirm = { dateMs ->
            state.startDate = pickedDay(dateMs).toDate()
            isStartDatePickerVisible = false
        }
    )
    // The end picker opens on the current end date, or on today when none is set. Its lower bound
    // is the start date cut to startOfDay, so the start day itself passes the >= test. The Clear
    // button is offered only when an end date exists. Pressing it sets endDate to null, and the
    // row goes back to the placeholder. Confirming stores the picked day and hides the dialog.
    AppDatePickerDialog(
        visible = isEndDatePickerVisible,
        onDismissRequest = {
            isEndDatePickerVisible = false
        },
        selectedDate = pickerMillis((state.endDate ?: java.util.Date()).toLocalDate()),
        // The end date may not fall on a day before the start date
        isSelectableDate = { dateMs ->
            pickedDay(dateMs).toDate().time >= state.startDate.startOfDay().time
        },
        dismissText = if (state.endDate != null) stringResource(id = R.string.clear) else null,
        onDismissAction = {
            state.endDate = null
        },
        onConfirm = { dateMs ->
            state.endDate = pickedDay(dateMs).toDate()
            isEndDatePickerVisible = false
        }
    )
}
