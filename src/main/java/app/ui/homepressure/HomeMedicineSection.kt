/*
 * Renders the home-screen medicine card, choosing between an empty prompt and a summary of one
 * group of medicine records. HomeMedicineSection picks the variant from whether a
 * MedicineRecordsAtTime is present, and both variants pass the same onClick to their clickable
 * modifier. For a present group, the epoch day and minute-of-day become a Date, which feeds both
 * the day label and formatDateTime, while the records are counted per PrescriptionType. Both cards
 * share height, corner radius, click handling and background, so swapping between them keeps the
 * card's footprint.
 */
package app.ui.homepressure

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import app.datetime.toDate
import app.ui.modifier.clipRoundedCorners
import app.ui.modifier.clipRoundedFull
import theme.captionStyle
import theme.headlineSmallStyle
import theme.textPrimaryColor
import theme.titleMediumStyle
import theme.titleSmallStyle
import util.dayLabel
import app.util.is24HourFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
private fun formatDateTime(date: Date): String {
    // The clock setting is used as a remember key, so switching between 12- and 24-hour display
    // reformats the text even when the date is unchanged.
    val is24Hour = is24HourFormat
    // The formatted string is cached per date and clock setting, so recomposing with the same date does not build a
    // new SimpleDateFormat.
    return remember(date, is24Hour) {
        // A 24-hour clock gives a time part like "14:30", a 12-hour clock gives "02:30 PM"; month
        // names and the AM/PM marker follow the default locale.
        val pattern = if (is24Hour) "MMM dd, yyyy HH:mm" else "MMM dd, yyyy hh:mm a"
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        formatter.format(date)
    }
}

@Composable
fun HomeMedicineSection(time: MedicineRecordsAtTime?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A null group means there is nothing to summarise, so the empty card is shown instead.
    if (time == null)
        HomeMedicineEmpty(onClick, modifier)
    else
        HomeMedicineRecord(time, onClick, modifier)
}

@Composable
private fun HomeMedicineEmpty(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The clip comes before clickable and background, so both the ripple and the fill stay inside
    // the rounded shape.
    Box(
            modifier = modifier
                    .height(181.dp)
                    .clipRoundedCorners(26.dp)
                    .clickable { onClick() }
                    .background(color = Color(0xFFF4EDFF))
    ) {
        // The add icon sits in the top-end corner, on top of the centered column that is declared
        // after it.
        Icon(
                painter = painterResource(id = R.drawable.ic_add),
                contentDescription = stringResource(id = R.string.cd_add),
                modifier = Modifier
                        .padding(18.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd),
                tint = Color(0xFF8C53FF)
        )

        Column(
                modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                    painter = painterResource(id = R.drawable.shape_medicine_24),
                    contentDescription = stringResource(id = R.string.medicine_records),
                    modifier = Modifier.size(64.dp)
            )

            Text(
                    text = stringResource(id = R.string.medicine_records),
                    color = Color.Black,
                    style = captionStyle()
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomeMedicineRecord(time: MedicineRecordsAtTime, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // timeOfDay is read as minutes since midnight, so 870 gives hours 14 and minutes 30; the Date
    // is rebuilt only when a different time object arrives.
    val date by remember(time) {
        derivedStateOf {
            val hours = time.timeOfDay / 60
            val minutes = time.timeOfDay % 60

            // Calendar.getInstance uses the default time zone and is lenient, so an hour value of
            // 24 or more rolls the result into a later day.
            val calendar = Calendar.getInstance()
            val day = LocalDate.ofEpochDay(time.epochDay)

            calendar.time = day.toDate()
            calendar.set(Calendar.HOUR_OF_DAY, hours)
            calendar.set(Calendar.MINUTE, minutes)
            // Seconds and milliseconds are cleared, so the result depends only on epochDay and
            // timeOfDay, and equal inputs give equal Dates for the remember key in formatDateTime.
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            calendar.time
        }
    }
    // Each count scans the whole record list once per new time object; a type with no records
    // shows as 0.
    val countBloodSugar by remember(time) {
        derivedStateOf { time.records.count { it.type == PrescriptionType.BloodSugar } }
    }
    val countBloodPressure by remember(time) {
        derivedStateOf { time.records.count { it.type == PrescriptionType.BloodPressure } }
    }
    val countOther by remember(time) {
        derivedStateOf { time.records.count { it.type == PrescriptionType.Other } }
    }

    // Padding is applied after the background, so the fill covers the whole card while the content
    // is inset by 24dp.
    Row(
            modifier = modifier
                    .height(181.dp)
                    .clipRoundedCorners(26.dp)
                    .clickable { onClick() }
                    .background(color = Color(0xFFF4EDFF))
                    .padding(24.dp)
    ) {
        // weight(1f) gives this column whatever width remains after the divider and the counts
        // column are measured.
        Column(
                modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
        ) {
            Image(
                    painter = painterResource(id = R.drawable.shape_medicine_24),
                    contentDescription = stringResource(id = R.string.medicine_records),
                    modifier = Modifier.size(40.dp)
            )

            Text(
                    text = stringResource(id = R.string.medicine_records),
                    modifier = Modifier,
                    color = textPrimaryColor(),
                    style = titleMediumStyle(),
            )

            // The row adds no spacing of its own, so the gap around the separator comes only from
            // the Spacer's horizontal padding.
            Row(
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                        text = stringResource(id = R.string.last_taken),
                        color = Color.Black,
                        style = titleMediumStyle(),
                )

                // Small vertical separator between the label and the day
                Spacer(
                        modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .height(14.dp)
                                .width(1.dp)
                                .clipRoundedFull()
                                .background(color = Color(0xFFDED0F8))
                )

                Text(
                        text = dayLabel(date),
                        color = Color.Black,
                        style = headlineSmallStyle()
                )
            }

            // With maxLines = 1, text that is too wide scrolls with basicMarquee rather than
            // wrapping; Int.MAX_VALUE iterations keep it scrolling, and this modifier is why the
            // function opts into ExperimentalFoundationApi.
            Text(
                    text = formatDateTime(date),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    color = textPrimaryColor(),
                    maxLines = 1,
                    style = titleSmallStyle(),
            )
        }

        // The brush has no keys, so it is built once per composition; it fades from transparent at
        // both ends to a translucent tint in the middle.
        val dividerBrush = remember {
            Brush.verticalGradient(
                    listOf(Color(0x009F70FF), Color(0x339F70FF), Color(0x009F70FF))
            )
        }
        // The thin vertical divider fills the row height between the summary column and the counts
        // column.
        Spacer(
                modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(brush = dividerBrush)
        )

        // The counts are listed as blood pressure, blood sugar, then other, each as the number
        // followed by its localized label.
        Column(
                modifier = Modifier
                        .padding(start = 28.dp)
                        .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
        ) {
            Text(
                    text = "$countBloodPressure ${stringResource(id = R.string.bps_entries)}",
                    color = Color.Black,
                    style = titleMediumStyle(),
            )

            Text(
                    text = "$countBloodSugar ${stringResource(id = R.string.rec6_entries)}",
                    color = Color.Black,
                    style = titleMediumStyle(),
            )

            Text(
                    text = "$countOther ${stringResource(id = R.string.recx_mtn_entries)}",
                    color = Color.Black,
                    style = titleMediumStyle(),
            )
        }
    }
}
