/*
 * Draws one prescription as a white card with a rounded shadow in Compose. Each entry of
 * prescriptionTimes becomes a time row followed by its dosages, with a divider before each entry
 * after the first and the edit icon only on the first. Below come the frequency summary, the start
 * date, the optional end date and a non-blank note. The frequency text is built inside remember
 * from the prescription, context and locale, and the two private helpers at the end supply the
 * day-number and short weekday strings it joins. Tapping the edit icon calls onClick, and the card
 * itself has no click handler.
 */
package prescriptionlist.ui

import android.icu.text.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.datetime.DateConverter
import app.locale.LocalLocale
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import theme.AppColors
import theme.AppTypography
import app.ui.component.AppDivider
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.util.formatTimeShort
import app.util.stringIconDescResource
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * onClick defaults to a no-op and is wired only to the edit icon, not to the card.
 */
@Composable
fun PrescriptionItemView(
    prescription: Prescription,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Context is captured here because stringResource is composable and cannot be called inside
    // the derivedStateOf lambda, so getString is used there.
    val context = LocalContext.current
    val locale = LocalLocale.current
    // remember is keyed on the prescription, context and locale, so the frequency text is
    // rebuilt when any of them changes. derivedStateOf recomputes only when snapshot
    // state read inside it changes.
    val frequencyText by remember(prescription, context, locale) {
        derivedStateOf {
            val freq = prescription.frequency
            // This when is the lambda's result, so it must cover every RepeatFrequency case, and a
            // new case will not compile until a branch is added.
            when (freq) {
                // Everyday uses only the frequency's own nameId, ignoring both day lists.
                RepeatFrequency.Everyday -> context.getString(freq.nameId)
                RepeatFrequency.DayOfWeek -> {
                    if (prescription.daysOfWeek.isNotEmpty()) {
                        // Days keep their stored order and are not sorted. Names are short and
                        // follow LocalLocale, e.g. "Mon, Wed" in English.
                        prescription.daysOfWeek.joinToString(", ") { getDayOfWeekShortName(locale, it) }
                    } else {
                        // An empty weekday list falls back to the same noDaysSelected string as
                        // the day-of-month branch.
                        context.getString(ResourceIds.noDaysSelected)
                    }
                }
                RepeatFrequency.DayOfMonth -> {
                    // Days are sorted ascending into a new list, leaving prescription.daysOfMonth
                    // unchanged, then joined after the label, e.g. stored [15, 1, 7] shows as the
                    // label, ": ", then "1, 7, 15".
                    if (prescription.daysOfMonth.isNotEmpty()) {
                        "${context.getString(ResourceIds.daysOfMonthLabel)}: " + prescription.daysOfMonth.sortedWith(IntAscendingComparator()).joinToString(", ", transform = ::intToText)
                    } else {
                        context.getString(ResourceIds.noDaysSelected)
                    }
                }
            }
        }
    }
    // Modifiers apply from outer to inner: the shadow comes first, then rounding and the white
    // background, with padding last, so the padding lies inside the white area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
    ) {
        // TIME + EDIT ICON
        Column(Modifier.fillMaxWidth()) {
            // Times appear in stored order, and with an empty prescriptionTimes neither time rows
            // nor the edit icon are drawn.
            prescription.prescriptionTimes.forEachIndexed { index, time ->
                if (index > 0) {
                    // The divider is drawn only before the second and later entries, so the first
                    // block sits at the top of the card.
                    AppDivider(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 14.dp),
                        color = AppColors.lightGradientStart
                    )
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // timeOfDay goes through DateConverter.toDate, and the .time value of the
                    // result is what formatTimeShort receives.
                    val time1 = DateConverter.toDate(time.timeOfDay).time
                    Text(
                        text = formatTimeShort(time1),
                        color = Color.Black,
                        style = AppTypography.createTextStyleDefaults(22, 600),
                    )
                    // Limiting the icon to index 0 keeps one edit icon per card, however many
                    // times there are.
                    if (index == 0) {
                        Icon(
                            painterResource(DrawableRes.edit),
                            stringIconDescResource(ResourceIds.edit), Modifier
                                .size(24.dp)
                                .rippleClickable(onClick = onClick),
                            tint = Color.Black
                        )
                    }
                }
                // This divider follows every time row, including the first, and separates it from
                // that time's dosages.
                HorizontalDivider(
                    Modifier
                        .padding(vertical = 14.dp),
                    1.dp,
                    color = AppColors.dividerColor
                )

                // DOSAGES
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each dosage gets its own row, spaced 8 dp apart, in stored order.
                    time.dosages.forEach { dosage ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // weight(1f) gives the name all space left after the amount, so the
                            // amount stays at the right edge at its natural width.
                            Text(
                                text = dosage.name,
                                modifier = Modifier.weight(1f),
                                color = Color.Black,
                                style = AppTypography.captionStyle()
                            )
                            // "3.0" becomes "3" and "2.50" becomes "2.5", while "10" has no '.'
                            // and stays "10" instead of losing its zero, and then a space and the
                            // unit's localized name follow.
                            Text(
                                // Drop trailing zeros of the fraction only, keeping integer digits
                                text = dosage.amount.toString().let { if ('.' in it) it.trimEnd('0').trimEnd('.') else it } + " " + stringResource(dosage.unit.nameId),
                                color = AppColors.amountColor,
                                style = AppTypography.labelLargeStyle()
                            )
                        }
                    }
                }
            }
        }
        // Divider
        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 14.dp),
            1.dp,
            color = AppColors.dividerColor
        )

        // FREQUENCY, DURATION, AND NOTE
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "${stringResource(ResourceIds.frequencyLabel)}",
                    color = AppColors.chipColor,
                    style = AppTypography.captionStyle()
                )
                // The frequency text takes the rest of the row, aligns right and is cut to one
                // line with an ellipsis, so a long weekday list never wraps.
                Text(
                    frequencyText,
                    modifier = Modifier.weight(1f),
                    color = Color.Black,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.captionStyle()
                )
            }
            // The start date row is always shown, unlike the end date row below.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(ResourceIds.startDateLabel),
                    color = AppColors.chipColor,
                    style = AppTypography.captionStyle()
                )
                // The date uses the MEDIUM style of the LocalLocale locale, so its wording and
                // order follow that locale.
                Text(
                    DateFormat.getDateInstance(DateFormat.MEDIUM, LocalLocale.current)
                        .format(prescription.startDate), color = Color.Black, style = AppTypography.captionStyle()
                )
            }
            // The end date row appears only when endDate is non-null, and it is formatted in the
            // same MEDIUM style as the start date.
            prescription.endDate?.let {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "${stringResource(ResourceIds.endDateLabel)}",
                        color = AppColors.chipColor,
                        style = AppTypography.captionStyle()
                    )
                    Text(
                        DateFormat.getDateInstance(DateFormat.MEDIUM, LocalLocale.current)
                            .format(prescription.endDate), color = Color.Black, style = AppTypography.captionStyle()
                    )
                }
            }

            // A note that is empty or only whitespace draws nothing, so the card adds no blank
            // line for it.
            if (!prescription.note.isBlank()) {
                Text(
                    prescription.note,
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }
        }
    }
}

/**
 * Plain decimal text for a day number, passed as the transform to joinToString, with no padding or
 * suffix.
 */
private fun intToText(int: Int) = int.toString()
/**
 * Uses the java.time SHORT display name for the given locale, so the text depends on the locale
 * data available at runtime.
 */
private fun getDayOfWeekShortName(locale: Locale, dayOfWeek: DayOfWeek) = dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
