/*
 * Shows the recap for one scheduled medicine time: a translucent white panel with icon, title,
 * divider and a list of every dosage, placed above a white box that states when that dose is due.
 * The outer column spaces the two parts 10dp apart and gives the panel weight 1f, so the panel
 * takes whatever height the time box leaves. Inside the panel the dosage list also takes weight 1f
 * and scrolls when its rows overflow. Every value shown comes from the passed
 * MedicineRecordsAtTime, and nothing is stored or changed.
 */
package recap.pressure

import android.icu.text.DecimalFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import app.datetime.toCalendar
import app.util.formatTimeShort
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The caller's modifier is applied only to the outer column, so size and padding set by the caller
 * frame both the panel and the time box.
 */
@Composable
fun RecapMedicineContent(
    nextMedicine: MedicineRecordsAtTime,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(
                    color = Color.White.copy(alpha = 0.9f),
                    shape = 14.dp.roundedCornerShape()
                )
                .padding(24.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // RecapType.Medicine supplies the one title string used both as the image's content
            // description and as the visible heading.
            val type = RecapType.Medicine
            Image(
                painter = painterResource(DrawableRes.medicineIcon),
                contentDescription = stringResource(type.titleId),
                modifier = Modifier.size(70.dp)
            )
            Text(
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.createTextStyle(20, 400),
                text = stringResource(type.titleId),
            )

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 24.dp),
                thickness = 1.dp,
                color = Color(0xFFD5F1FA)
            )

            // Weight here bounds the list's height, which verticalScroll needs in order to scroll
            // instead of pushing the panel's content out of view.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The two loops flatten records into one row per dosage, so two records with two
                // and one dosages give three rows, and a time with no dosages leaves the list
                // empty.
                nextMedicine.records.forEach { record ->
                    record.dosages.forEach { dosage ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Weight 1f lets the name take the width the amount does not use and
                            // wrap there, so the amount keeps its natural width at the right edge.
                            Text(
                                dosage.name,
                                modifier = Modifier.weight(1f),
                                color = Color.Black,
                                style = AppTypography.captionStyle(),
                            )
                            // The "#.##" pattern drops trailing zeros and keeps at most two
                            // decimals, so 2.50 shows as "2.5" and 1.0 as "1", before a space and
                            // the unit's name.
                            Text(
                                DecimalFormat("#.##").format(dosage.amount) + " " +
                                    stringResource(dosage.unit.nameId),
                                color = AppColors.surfaceVariant(),
                                style = AppTypography.labelLargeStyle()
                            )
                        }
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .rounded(12.dp)
                .background(Color.White)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label and the time use separate span styles, while the text-level style still
            // applies wherever a span does not override it.
            Text(
                text = buildAnnotatedString {
                    withStyle(AppTypography.overlineStyle().toSpanStyle()) {
                        append(stringResource(ResourceIds.medicineTimeLabel))
                        append(" ")
                    }
                    withStyle(AppTypography.displayLargeStyle().toSpanStyle()) {
                        // The time of day is turned into a Calendar and then a Date for
                        // formatTimeShort, while the date comes from epochDay, formatted as a
                        // two-digit day and a short month in the default locale.
                        append(formatTimeShort(nextMedicine.timeOfDay.toCalendar().time))
                        append(", " + LocalDate.ofEpochDay(nextMedicine.epochDay).format(DateTimeFormatter.ofPattern("dd MMM")))
                    }
                },
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = AppTypography.createTextStyle(16, 400),
            )
        }
    }

}
