/*
 * Shows a white, shadowed card holding a label and a clickable field that displays the view
 * model's startDate as a localized date and time. Tapping the field first calls the caller's
 * callback and then sets a local flag that opens a date-time picker dialog. The dialog receives
 * the current startDate, writes the chosen value straight back into the view model on confirm, and
 * clears the flag on confirm or dismiss. The field text then recomposes with the new value.
 */
package addsugar.component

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
import app.bloodsugar.state.BloodSugarViewModel
import app.ui.dialog2.showDateTimePickerDialog
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.theme.borderColor
import app.ui.theme.iconTint
import app.ui.theme.labelTextStyle
import app.ui.theme.valueTextStyle
import com.pritevik.bloodpressure.bloodsugartracking.R
import java.text.DateFormat

@Composable
fun AddEditSugarDateTime(
    state: BloodSugarViewModel,
    modifier: Modifier = Modifier,
    onDateFieldClick: () -> Unit = ::doNothing,
) {
    // The only switch for the picker dialog. remember keeps it across recompositions, but it
    // resets to false when the composable leaves composition. It is not stored in the view model.
    var isDatePickerShown by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = roundedCornerShape(26.dp),
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Field Label
        Text(
            text = stringResource(R.string.date_time_title),
            color = Color.Black,
            style = labelTextStyle,
            modifier = Modifier.fillMaxWidth(),
        )

        // Date Field
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .border(width = 1.5.dp, color = borderColor, shape = roundedCornerShape(18.dp))
                .rounded(18.dp)
                .clickable {
                    // The callback runs before the flag flips, in the same click handler. Clicking
                    // again while the dialog is open just sets the flag to true again.
                    onDateFieldClick()
                    isDatePickerShown = true
                }
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A new formatter is built on every recomposition, using the default locale with a
            // medium date and a short time. DateFormat.format accepts a Date or a Number of epoch
            // milliseconds, so startDate must be one of these.
            Text(
                text = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,
                    DateFormat.SHORT,
                ).format(state.startDate),
                color = Color.Black,
                style = valueTextStyle,
                modifier = Modifier.weight(1f),
            )
            Icon(
                painter = painterResource(R.drawable.ic_date_time),
                contentDescription = stringResource(R.string.date_time_title),
                modifier = Modifier.size(20.dp),
                tint = iconTint,
            )
        }
    }

    // This is called on every recomposition, outside the Column, and isVisible decides whether
    // anything is shown. onConfirm assigns the picked value to state.startDate before hiding the
    // dialog.
    showDateTimePickerDialog(
        isVisible = isDatePickerShown,
        onDismissRequest = { isDatePickerShown = false },
        date = state.startDate,
        onConfirm = {
            state.startDate = it
            isDatePickerShown = false
        },
    )
}

/**
 * Serves as the default for onDateFieldClick, so callers may leave out the click callback.
 */
private fun doNothing() {}
