/*
 * Shows the blood pressure form's date and time in a white rounded card and lets the user change
 * it through a picker dialog. The value shown is read from state.date and formatted at composition
 * time. Tapping the inner row calls onFieldClick and then raises the local pickerShown flag.
 * showDateTimePickerDialog is called on every composition with that flag as its visibility.
 * Confirming writes the chosen Date back into state.date and lowers the flag, while dismissing
 * only lowers it.
 */
package app.galnenix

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bloodpressure.create.BloodPressureFormState
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.dialog2.showDateTimePickerDialog
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import java.text.DateFormat
import java.util.Date

/**
 * Date and time selection component for blood pressure entry.
 *
 * Displays the selected date/time in medium date, short time format.
 * Opens a date-time picker dialog when tapped.
 *
 * @param state Form state containing the date value
 * @param modifier Modifier for layout adjustments
 * @param onFieldClick Called when the picker is opened
 */
@Composable
fun GalneNixDateTime(
    state: BloodPressureFormState,
    modifier: Modifier = Modifier,
    onFieldClick: () -> Unit = {}
) {
    // This flag alone controls whether the dialog is visible. remember keeps it across
    // recompositions; without remember it would reset to false each time and the dialog could not
    // stay open.
    var pickerShown: Boolean by remember { mutableStateOf(false) }

    // The shadow is applied before rounded and background, so the white fill follows the 26dp
    // corners. Padding comes last, so it insets only the label and row, not the white surface.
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
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The same label string is reused below as the icon's content description.
        Text(
            text = stringResource(ResourceIds.dateTimeLabel),
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            style = AppTypography.labelLargeStyle
        )

        // clickable is placed before padding, so the whole 46dp row, including its 18dp side
        // padding, is the tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.colorBackground,
                    shape = roundedCornerShape(18.dp)
                )
                .rounded(18.dp)
                .clickable {
                    // The caller's callback runs before the dialog is requested to show. By
                    // default it does nothing.
                    onFieldClick()
                    // Setting this flag triggers recomposition, and the dialog call below then
                    // receives isVisible = true.
                    pickerShown = true
                }
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A new formatter is built on each composition. It uses the default locale, with a
            // medium-length date and a short time.
            val formattedDate = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT
            ).format(state.date)

            // weight(1f) gives the text the width left after the 20dp icon and 10dp gap, which
            // pushes the icon to the row's end.
            Text(
                text = formattedDate,
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = AppTypography.captionStyle
            )

            // The icon uses the card colour as its tint.
            Icon(
                painter = painterResource(DrawableRes.dateTimeIcon),
                contentDescription = stringResource(ResourceIds.dateTimeLabel),
                modifier = Modifier.size(20.dp),
                tint = AppColors.cardColor
            )
        }
    }

    // Date-time picker dialog
    showDateTimePickerDialog(
        isVisible = pickerShown,
        onDismissRequest = { pickerShown = false },
        date = state.date,
        onConfirm = { selected: Date ->
            state.date = selected
            pickerShown = false
        }
    )
}
