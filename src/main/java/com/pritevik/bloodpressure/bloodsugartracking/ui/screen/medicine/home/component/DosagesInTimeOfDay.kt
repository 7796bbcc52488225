/*
 * Renders one card for a time of day that lists every dosage of the given medicine records, under
 * a header with the formatted time and an optional missed or complete label. The round check
 * button in the header logs an event and passes the whole records list, with the negated
 * completion flag, to the callback object taken from a composition local. Tapping a dosage row
 * stores that record and dosage in remembered state and opens the edit dialog. The dialog's close
 * callback clears those values again, and the dialog reads them on each recomposition.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import app.ui.component.SectionDivider
import app.datetime.DateTimeFormats
import kotlinx.collections.immutable.ImmutableList
import locals.LocalMedicineCallbackObj
import locals.LocalSelectedTime
import app.ui.modifier.circleClip
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import res.R
import strings.removeTrailingZeros
import theme.AlertColor
import theme.CompleteColor
import theme.PendingColor
import theme.PendingIconColor
import theme.SecondaryTextColor
import theme.SkippedColor
import theme.primaryTextStyle
import theme.secondaryTextStyle
import theme.textStyle
import app.util.EventLogger
import app.util.formatTimeShort as formatTime
import app.common.localizedString
import java.util.Date

@Composable
fun DosagesInTimeOfDay(
    time: Date,
    records: ImmutableList<MedicineRecord>,
    modifier: Modifier = Modifier,
    isAlert: Boolean = false,
    isComplete: Boolean = false,
) {
    // The callbacks come from a composition local, so an enclosing provider must supply them. A
    // status change passes every record at this time together, so all of them are marked done or
    // undone at once.
    val callbackObj = LocalMedicineCallbackObj.current

    // These three states are remembered across recompositions and change together. A row click
    // sets the record and dosage before opening the dialog, and onClose resets all three.
    val dialogOpen: MutableState<Boolean> = remember { mutableStateOf(false) }
    val editingRecord: MutableState<MedicineRecord?> = remember { mutableStateOf(null) }
    val editingDosage: MutableState<MedicineDosageRecord?> = remember { mutableStateOf(null) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .dropShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .roundedClip(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = buildString {
                    append(formatTime(time))
                    // isAlert is checked first, so when both flags are true the missed label and
                    // AlertColor win over the complete ones.
                    if (isAlert) append(" - ${stringResource(R.string.screen_medicine_home_missed_dosage_label)}")
                    else if (isComplete) append(" - ${stringResource(R.string.screen_medicine_home_complete_dosage_label)}")
                },
                style = textStyle(
                    size = 22, weight = 600
                ),
                color = if (isAlert) AlertColor
                else if (isComplete) CompleteColor
                else Color.Black
            )
            // The weighted spacer takes the free width, which pushes the check button to the right
            // end of the header row.
            Spacer(modifier = Modifier.weight(1f))

            // The done toggle is only offered up to the current day
            if (LocalSelectedTime.current.value <= DateTimeFormats.todayMillis()) {
                // The button toggles. When isComplete is true it logs the undone event and
                // requests false; otherwise it logs the done event and requests true.
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .circleClip()
                        .clickable(
                            onClick = {
                                EventLogger.logEvent(
                                    if (isComplete) "medicine_scr_undone_click"
                                    else "medicine_scr_done_click"
                                )
                                callbackObj.onUpdateStatus(records, !isComplete)
                            }
                        )
                        .background(
                            color = if (isComplete) CompleteColor
                            else PendingColor
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_check_record),
                        contentDescription = localizedString(R.string.core_done_title),
                        modifier = Modifier.size(16.dp),
                        tint = if (isComplete) Color.White else PendingIconColor
                    )
                }
            }
        }

        SectionDivider(modifier = Modifier.padding(vertical = 16.dp))

        Column(
            verticalArrangement = spacedBy(8.dp)
        ) {
            // Rows are flattened across records. A record with two dosages plus another with one
            // dosage yield three rows, and each row opens the dialog with its own record and
            // dosage pair.
            for (record in records) {
                for (dosage in record.dosages) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                onClick = {
                                    EventLogger.logEvent("medicine_scr_edit_med")

                                    editingRecord.value = record
                                    editingDosage.value = dosage
                                    dialogOpen.value = true
                                }
                            ),
                        horizontalArrangement = spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(
                                when (record.type) {
                                    // Blood pressure and blood sugar prescriptions use the icon of
                                    // their type, while any other type falls back to the icon
                                    // stored on the record itself.
                                    PrescriptionType.BloodPressure -> PrescriptionType.BloodPressure.iconId
                                    PrescriptionType.BloodSugar -> PrescriptionType.BloodSugar.iconId
                                    else -> record.icon.drawableId
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                            modifier = Modifier.weight(1f),
                            text = buildString {
                                append(dosage.name)
                                // A skipped dosage gets a suffix label, and SkippedColor is
                                // applied to both its name and its amount text.
                                if (dosage.skip) append(" (${stringResource(R.string.screen_medicine_home_skipped_label)})")
                            },
                            style = primaryTextStyle(),
                            color = if (dosage.skip) SkippedColor else Color.Black
                        )
                        // The amount is formatted to two decimals with String.format in the
                        // default locale, so 2.5 becomes "2.50" before removeTrailingZeros runs.
                        // The decimal separator follows the device locale, and the localized unit
                        // name follows after a space.
                        Text(
                            text = "${String.format("%.2f", dosage.amount).removeTrailingZeros()} ${stringResource(dosage.unit.nameId)}",
                            style = secondaryTextStyle(),
                            color = if (dosage.skip) SkippedColor else SecondaryTextColor
                        )
                    }
                }
            }

        }
    }
    // The dialog is composed outside the card Column on every recomposition, and isOpen controls
    // whether it shows. The record and dosage it receives stay null until a row is clicked and
    // return to null on close.
    EditMedicineRecordDialog(
        isOpen = dialogOpen.value,
        onClose = {
            dialogOpen.value = false

            editingRecord.value = null
            editingDosage.value = null
        },
        medicineRecord = editingRecord.value,
        medicineDosage = editingDosage.value
    )
}
