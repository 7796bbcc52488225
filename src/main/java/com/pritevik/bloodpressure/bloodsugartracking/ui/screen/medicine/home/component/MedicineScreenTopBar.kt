/*
 * Draws the medicine screen's top bar: a date title, month arrows, a list button and an
 * expand/collapse label. The selected day comes from the LocalSelectedDate composition local as an
 * epoch-day value. The title is derived from that value and rebuilt whenever it changes. The bar
 * keeps no state of its own: every tap goes to a callback, and the caller must flip isExpanded for
 * the arrows and the toggle label to change.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datetime.toDate
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import locals.LocalSelectedDate
import app.ui.modifier.clickableWithEffect
import app.ui.modifier.clipCircle
import app.ui.modifier.clipRounded
import resources.R
import theme.AccentColor
import theme.IconColor
import theme.captionStyle
import theme.labelSmallStyle

@Composable
fun MedicineScreenTopBar(
    isExpanded: Boolean,
    onPreviousMonthClick: () -> Unit,
    onNextMonthClick: () -> Unit,
    onListClick: () -> Unit,
    onExpandClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The value is compared with LocalDate epoch days, so despite the name it holds a single day,
    // not a month.
    val monthState = LocalSelectedDate.current

    // Today's epoch day comes from the system clock and default time zone; for example, 1970-01-02
    // gives 1.
    val today = LocalDate.now().toEpochDay()

    val context = LocalContext.current

    // remember is keyed only on the selected day, so the derived title and the captured today and
    // context are rebuilt only when that day changes.
    val getTitle by remember(monthState.value) {
        derivedStateOf {
            // When today is selected, the title is the localized today string, a comma, and the
            // current month and year in MMM yyyy form, built from Date() rather than from the
            // selected day.
            if (monthState.value == today) {
                String.format(
                    context.getString(R.string.today) + ", %s",
                    SimpleDateFormat(
                        "MMM yyyy",
                        Locale.getDefault()
                    ).format(Date())
                )
            } else {
                // For any other day, the epoch day is turned into a Date and formatted as day,
                // short month and year in the default locale.
                SimpleDateFormat(
                    "dd MMM yyyy",
                    Locale.getDefault()
                ).format(LocalDate.ofEpochDay(monthState.value).toDate())
            }
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The padding keeps 4dp before the title and 8dp between it and the arrows or spacer.
        Text(
            text = getTitle,
            color = Color.Black,
            style = captionStyle(),
            modifier = Modifier
                .padding(start = 4.dp, end = 8.dp)
        )

        // The previous and next month arrows appear only in the expanded state.
        if (isExpanded) {
            Icon(
                painter = painterResource(R.drawable.ic_previous_month),
                contentDescription = stringResource(R.string.previous_month),
                modifier = Modifier
                    .size(24.dp)
                    .clickableWithEffect { onPreviousMonthClick() },
                tint = IconColor
            )

            Icon(
                painter = painterResource(R.drawable.ic_next_month),
                contentDescription = stringResource(R.string.next_month),
                modifier = Modifier
                    .size(24.dp)
                    .clickableWithEffect { onNextMonthClick() },
                tint = IconColor
            )
        }

        // The weighted spacer takes all leftover width, pushing the list icon, the divider and the
        // toggle to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            painter = painterResource(R.drawable.ic_list),
            contentDescription = stringResource(R.string.list),
            modifier = Modifier
                .size(24.dp)
                .clickableWithEffect { onListClick() },
            tint = IconColor
        )

        // Vertical divider
        Spacer(
            modifier = Modifier
                .padding(start = 10.dp, end = 6.dp)
                .width(1.dp)
                .height(12.dp)
                .clipCircle()
                .background(Color(0xFFC6D6DC))
        )

        // The label text switches with isExpanded. clipRounded comes before clickable so the
        // ripple gets rounded corners. The padding comes after clickable, so the 4dp padding is
        // part of the tap area.
        Text(
            text = if (isExpanded) {
                stringResource(R.string.top_bar_expanded)
            } else {
                stringResource(R.string.top_bar_collapsed)
            },
            color = AccentColor,
            style = labelSmallStyle(),
            modifier = Modifier
                .clipRounded(4.dp)
                .clickable { onExpandClick() }
                .padding(4.dp)
        )
    }
}
