/*
 * Edits one dosage in a dialog whose state lives only while shown. The text field keeps the raw
 * string typed, while DosageEditState holds the parsed amount and judges it: its error drives the
 * field's error look and message, and isValid enables Save. Delete and Skip fire a callback from
 * LocalMedicineCallbacks, Save fires one only for a changed amount, and all three then close
 * through onClose.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import locals.LocalMedicineCallbacks
import res.R
import strings.removeTrailingZeros
import theme.primaryTextStyle

/**
 * Dialog for one dosage of a medicine record: its amount can be changed and saved, the dosage
 * skipped (or un-skipped), or the record deleted. Nothing is shown while [isOpen] is false or no
 * dosage is selected.
 */
@Composable
fun EditMedicineRecordDialog(
    isOpen: Boolean,
    onClose: () -> Unit,
    medicineRecord: MedicineRecord?,
    medicineDosage: MedicineDosageRecord?,
) {
    // Returning before the remember calls means no edit state is kept while closed, so reopening
    // starts again from the dosage's stored amount.
    if (!isOpen || medicineRecord == null || medicineDosage == null) return
    val callbacks = LocalMedicineCallbacks.current
    // Keyed on the dosage, so choosing another dosage while open resets both the state and the
    // text.
    val state = remember(medicineDosage) { DosageEditState(medicineDosage) }
    var text by remember(medicineDosage) {
        // "%.2f" caps the shown amount at two decimals, e.g. 2.5 becomes "2.50" before
        // removeTrailingZeros; it formats in the default locale, which may use a comma.
        mutableStateOf(String.format("%.2f", medicineDosage.amount).removeTrailingZeros())
    }
    // Dismissing outside the buttons only closes, so a typed amount is dropped without saving.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(text = medicineDosage.name, style = primaryTextStyle()) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Commas become dots so "1,5" parses as 1.5; text that does not parse,
                    // including an empty field, is passed on as 0.
                    OutlinedTextField(
                        value = text,
                        onValueChange = { value ->
                            text = value
                            state.setAmount(value.replace(',', '.').toFloatOrNull() ?: 0f)
                        },
                        modifier = androidx.compose.ui.Modifier.weight(1f),
                        singleLine = true,
                        isError = state.getAmountError() != null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    )
                    Text(text = stringResource(medicineDosage.unit.nameId))
                }
                state.getAmountError()?.let { Text(text = stringResource(it)) }
            }
        },
        confirmButton = {
            TextButton(
                enabled = state.isValid(),
                onClick = {
                    if (state.getAmount() != state.getInitialAmount()) {
                        // Compared as floats against the amount the dialog opened with, so saving
                        // an unchanged amount only closes the dialog.
                        callbacks.onUpdateDosage(medicineRecord, medicineDosage, state.getAmount())
                    }
                    onClose()
                }
            ) { Text(stringResource(R.string.save)) }
        },
        dismissButton = {
            Row {
                // Deletes the whole record, wrapped in a one-item list, not just this dosage.
                TextButton(onClick = {
                    callbacks.onDeleteMedicine(listOf(medicineRecord))
                    onClose()
                }) { Text(stringResource(R.string.delete)) }
                // Sends the opposite of the current skip flag, so the same button skips or
                // un-skips while its label stays the same.
                TextButton(onClick = {
                    callbacks.onSkipDosage(medicineRecord, medicineDosage, !medicineDosage.skip)
                    onClose()
                }) { Text(stringResource(R.string.skip)) }
            }
        },
    )
}
