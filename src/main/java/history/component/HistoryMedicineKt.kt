/*
 * Draws one history card for the medicines due at a single time: a medicine icon, a taken/total
 * count for each prescription type that has any dosage, a taken or not-taken badge, the formatted
 * date and time, and a forward arrow. The composable reads the record through private extension
 * helpers at the bottom. They turn the epoch day and minute-of-day into a Date and sum scheduled
 * and taken dosage per PrescriptionType. Each value is remembered against the record, and the
 * badge state is derived from the six dosage counts.
 */
package history.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datetime.toDate
import app.navigation.actions.Drawables
import app.navigation.actions.Strings
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedFull
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord.Companion.getTotalDosageByType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord.Companion.getActualTakenDosageByType
import java.text.DateFormat
import java.time.LocalDate
import java.util.Date

/**
 * Tapping anywhere on the card calls action, which defaults to a no-op, so callers that pass
 * nothing get a card that shows a ripple but does nothing.
 */
@Composable
fun HistoryMedicine(recordByTime: MedicineRecordsAtTime, action: () -> Unit = { }) {

    // Each remember is keyed on recordByTime, so a new record instance rebuilds the value and
    // recompositions with the same instance reuse the cached one.
    val dateTime by remember(recordByTime) {
        derivedStateOf { recordByTime.toDateTime() }
    }
    val bloodPressureTotalDosage by remember(recordByTime) {
        derivedStateOf { recordByTime.totalBloodPressureDosage() }
    }
    val bloodPressureActualTakenDosage by remember(recordByTime) {
        derivedStateOf { recordByTime.actualBloodPressureTaken() }
    }
    val bloodSugarTotalDosage by remember(recordByTime) {
        derivedStateOf { recordByTime.totalBloodSugarDosage() }
    }
    val bloodSugarActualTakenDosage by remember(recordByTime) {
        derivedStateOf { recordByTime.actualBloodSugarTaken() }
    }
    val otherTotalDosage by remember(recordByTime) {
        derivedStateOf { recordByTime.totalOtherDosage() }
    }
    val otherActualTakenDosage by remember(recordByTime) {
        derivedStateOf { recordByTime.actualOtherTaken() }
    }
    // True only when every type's taken count equals its total; a type with total 0 and taken 0
    // counts as complete, so a record with no dosage at all shows the taken badge. Blood pressure
    // 2/2 with blood sugar 1/2 gives false.
    val allDosageTaken by remember(recordByTime) {
        derivedStateOf {
            bloodPressureTotalDosage == bloodPressureActualTakenDosage &&
                bloodSugarTotalDosage == bloodSugarActualTakenDosage &&
                otherTotalDosage == otherActualTakenDosage
        }
    }

    // In Compose, modifier order matters: the shadow comes before rounded and clickable in the
    // chain. The padding comes last, so the white background and the click area both include the
    // 16dp side padding.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 140.dp)
            .outerShadow(8.dp, 1.dp, Color.Black.copy(alpha = 0.2f), roundedShape(20.dp))
            .rounded(20.dp)
            .clickable {
                action()
            }
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(Drawables.icMedicine),
            contentDescription = stringResource(Strings.medicine),
            modifier = Modifier.size(48.dp)
        )
        // Vertical separator between the icon and the dosage summary
        Spacer(
            Modifier
                .padding(horizontal = 18.dp)
                .width(1.dp)
                .height(80.dp)
                .roundedFull()
                .background(AppColors.separatorColor())
        )
        // Weight 1 gives the text column all the width left between the 48dp image, the separator
        // and the trailing 20dp arrow.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The type columns and the spacers below all use weight 1, so the row always holds
                // three equal slots. Present types are packed from the left in the order blood
                // sugar, blood pressure, other. With only blood pressure scheduled, it fills the
                // first third and two spacers fill the rest.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (bloodSugarTotalDosage > 0) {
                        Column(
                            Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(Strings.bloodSugar),
                                color = Color.Black,
                                style = AppTypography.labelSmallBoldStyle()
                            )
                            // This renders as taken over total, for example 1/3 when one of three
                            // blood sugar doses was taken.
                            Text(
                                text = "$bloodSugarActualTakenDosage/$bloodSugarTotalDosage",
                                color = Color.Black,
                                style = AppTypography.displayMediumStyle()
                            )
                        }
                    }
                    if (bloodPressureTotalDosage > 0) {
                        Column(
                            Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(Strings.bloodPressure),
                                color = Color.Black,
                                style = AppTypography.labelSmallBoldStyle()
                            )
                            Text(
                                text = "$bloodPressureActualTakenDosage/$bloodPressureTotalDosage",
                                color = Color.Black,
                                style = AppTypography.displayMediumStyle()
                            )
                        }
                    }
                    if (otherTotalDosage > 0) {
                        Column(
                            Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(Strings.other),
                                color = Color.Black,
                                style = AppTypography.labelSmallBoldStyle()
                            )
                            Text(
                                text = "$otherActualTakenDosage/$otherTotalDosage",
                                color = Color.Black,
                                style = AppTypography.displayMediumStyle()
                            )
                        }
                    }
                    // Empty slots keep the remaining columns aligned
                    if (bloodSugarTotalDosage == 0) {
                        // Only a total of exactly zero adds a spacer. The column above needs a
                        // total above zero, so a negative total would produce neither.
                        Spacer(Modifier.weight(1f))
                    }
                    if (bloodPressureTotalDosage == 0) {
                        Spacer(Modifier.weight(1f))
                    }
                    if (otherTotalDosage == 0) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
            // The badge is clipped to a pill before the background is drawn, and the padding is
            // applied after, so the green or orange fill surrounds the text with 10dp by 6dp of
            // margin.
            Text(
                text = stringResource(if (allDosageTaken) Strings.taken else Strings.notTaken),
                modifier = Modifier
                    .roundedFull()
                    .background(if (allDosageTaken) AppColors.Green else Color(0xFFFFA851))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.White,
                style = AppTypography.titleLargeStyle()
            )
            // The formatter uses the default locale, with a medium date style and a short time
            // style.
            Text(
                text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(dateTime),
                color = AppColors.dividerColor(),
                style = AppTypography.labelSmallBoldStyle()
            )
        }
        // The arrow is decorative, but its content description gives accessibility services a
        // label for the card's tap action.
        Icon(
            painter = painterResource(Drawables.icForward),
            contentDescription = stringResource(Strings.viewDetails),
            modifier = Modifier.size(20.dp),
            tint = AppColors.surfaceVariant()
        )
    }
}

/**
 * epochDay counts days from 1970-01-01 and timeOfDay is minutes past midnight; 870 becomes hour
 * 14, minute 30. LocalTime validation in atTime throws DateTimeException when timeOfDay is 1440 or
 * more, or negative. The LocalDateTime is then converted by toDate.
 */
private fun MedicineRecordsAtTime.toDateTime(): Date {
    return LocalDate.ofEpochDay(epochDay).atTime(timeOfDay / 60, timeOfDay % 60).toDate()
}

/**
 * This pair and the two below give the denominator and numerator for one type's count. Each
 * delegates to the MedicineRecord companion functions with the prescription type fixed.
 */
private fun MedicineRecordsAtTime.totalBloodPressureDosage(): Int {
    return records.getTotalDosageByType(PrescriptionType.BloodPressure)
}

private fun MedicineRecordsAtTime.actualBloodPressureTaken(): Int {
    return records.getActualTakenDosageByType(PrescriptionType.BloodPressure)
}

/**
 * This pair supplies the blood sugar column and its part of the badge check.
 */
private fun MedicineRecordsAtTime.totalBloodSugarDosage(): Int {
    return records.getTotalDosageByType(PrescriptionType.BloodSugar)
}

private fun MedicineRecordsAtTime.actualBloodSugarTaken(): Int {
    return records.getActualTakenDosageByType(PrescriptionType.BloodSugar)
}

/**
 * This pair supplies the other column, which covers prescriptions of type Other.
 */
private fun MedicineRecordsAtTime.totalOtherDosage(): Int {
    return records.getTotalDosageByType(PrescriptionType.Other)
}

private fun MedicineRecordsAtTime.actualOtherTaken(): Int {
    return records.getActualTakenDosageByType(PrescriptionType.Other)
}
