/*
 * Shows a rounded white card with a title and a tappable row that displays state.recordTime as a
 * medium date and short time. Tapping the row raises a local showDatePicker flag and then calls
 * the caller's onClick. A date-time picker dialog, composed after the card, reads that flag.
 * Choosing a value writes the Date into state.recordTime and lowers the flag, while dismissing
 * only lowers it. The local flag and the recordTime field of state are the only state the card and
 * the dialog share.
 */
package prirovo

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dalvirel.SelveVanState
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.ui.dialog2.showDateTimePickerDialog as DateTimePickerDialog
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import java.text.DateFormat
import java.util.Date

/**
 * onClick defaults to a no-op, so callers that only need the picker can omit it.
 */
@Composable
fun AddEditGDDateTimeSection(
    state: SelveVanState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // remember keeps the flag across recompositions but not across configuration changes, so an
    // open picker closes on rotation.
    val (showDatePicker, setShowDatePicker) = remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = roundedShape(26.dp)
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The title string is also reused below as the icon's content description.
        Text(
            text = stringResource(R.string.date_time),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.labelLargeStyle(),
            color = Color.Black
        )

        // Keyed on onClick so a new callback from the caller replaces the cached lambda instead of
        // an old one being invoked.
        val onDateClicked = remember(onClick) {
            {
                // The flag is raised first, so the dialog is requested even if onClick throws.
                setShowDatePicker(true)
                // onClick only notifies the caller. Opening the dialog depends solely on the flag
                // set above.
                onClick()
            }
        }

        // The format follows the device's default locale and is recomputed on each recomposition
        // from the current recordTime.
        val dateText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            .format(state.recordTime)

        // The whole 46dp row is the tap target, and its border uses the same 18dp radius as the
        // clip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.colorBackground,
                    shape = roundedShape(18.dp)
                )
                .rounded(18.dp)
                .clickable(onClick = onDateClicked)
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text all the width the icon leaves, which keeps the calendar
            // icon at the row's right edge.
            Text(
                text = dateText,
                modifier = Modifier.weight(1f),
                style = AppTypography.captionStyle(),
                color = Color.Black
            )

            // The icon is drawn inside the clickable row, so tapping it also opens the picker.
            Icon(
                painter = painterResource(id = R.drawable.ic_calendar),
                contentDescription = stringResource(R.string.date_time),
                modifier = Modifier.size(20.dp),
                tint = AppColors.cardColor()
            )
        }
    }

    // Has no key because it only calls the state setter, which stays the same across
    // recompositions.
    val onDismiss = remember {
        {
            // Only closes the dialog; recordTime keeps its previous value.
            setShowDatePicker(false)
        }
    }

    // Keyed on state so that, if a different state object is passed in, selections are written to
    // that object and not to a stale one.
    val onDateSelected = remember(state) {
        { date: Date ->
            state.recordTime = date
            // The dialog closes only after the new Date is stored, so the row shows the chosen
            // time on the next composition.
            setShowDatePicker(false)
        }
    }

    // The dialog is always composed; its visibility follows showDatePicker
    DateTimePickerDialog(showDatePicker, onDismiss, state.recordTime, onDateSelected)
}
