/*
 * Builds the prescription form's inputs as composables that write straight into a shared
 * PrescriptionTimeState instead of returning values: one time of day with its doses, the frequency
 * picker and the note. Each piece reads fields of the state (times, a time's dosages, frequency,
 * note) while composing. It changes them from click and text callbacks. Every dialog and bottom
 * sheet is called on each composition after its row and shown or hidden by a local remembered
 * flag. DosageRow also sends typed names to the search state from LocalSearchState and lists what
 * comes back.
 */
package zennoro.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.datetime.DateTimeFormats
import app.datetime.toDate
import app.ui.dialog2.AppTimePickerDialog
import app.ui.modifier.clickableWithScale
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import app.util.EventLogger
import app.util.formatDateTime
import form.DosageState
import form.PrescriptionTime2
import form.PrescriptionTimeState
import search.LocalSearchState
import theme.AppColors
import theme.AppTypography
import theme.primaryColor
import theme.subtitle
import java.time.LocalDate

/** The card frame the prescription inputs share. */
private fun Modifier.inputCard(): Modifier = this
    .fillMaxWidth()
    .dropShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
    .roundedClip(26.dp)
    .background(Color.White)
    .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp)

/** A 56dp outlined field, as the date and frequency rows draw it. */
private fun Modifier.inputField(): Modifier = this
    .fillMaxWidth()
    .height(56.dp)
    .roundedClip(22.dp)
    .border(1.5.dp, AppColors.borderColor(), roundedShape(22.dp))

/**
 * One time of the prescription ([index] in state.times): the time of day, which opens a time
 * picker, a remove icon for every time but the first, and its doses (medicine name, amount, unit)
 * with a row to add another dose.
 */
@Composable
fun PrescriptionMedicineDosageInput(
    state: PrescriptionTimeState,
    time: PrescriptionTime2,
    index: Int,
    onAddTimeClick: () -> Unit = {},
) {
    // This flag is local to this composable. AppTimePickerDialog below is called on every
    // composition and gets the flag as show.
    var isPickerOpen by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            modifier = Modifier
                .inputField()
                .clickable { isPickerOpen = true }
                .padding(start = 20.dp, end = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // timeOfDay counts minutes from midnight. For 450, 450 / 60 = 7 and 450 % 60 = 30, so
            // today's date at 07:30 is built only to be formatted. LocalDate.atTime throws for an
            // hour outside 0..23, so timeOfDay must lie in 0 until 1440.
            Text(
                text = formatDateTime(
                    LocalDate.now().atTime(time.timeOfDay / 60, time.timeOfDay % 60).toDate(),
                    DateTimeFormats.getTimeRange()
                ),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = AppTypography.captionStyle(),
            )
            // Index 0 gets no remove icon, so this row never offers to remove the first time. The
            // icon removes this PrescriptionTime2 object from state.times by value, not the entry
            // at index.
            if (index > 0) {
                Icon(
                    painter = painterResource(R.drawable.ic_remove),
                    contentDescription = stringResource(R.string.remove_time),
                    modifier = Modifier
                        .size(20.dp)
                        .clickableWithScale { state.times.remove(time) },
                    tint = AppColors.cardColor(),
                )
            }
        }
        // A dose gets a remove callback only while its time holds more than one dose, so the last
        // dose of a time can't be removed here. With two doses, removing one leaves the other
        // without an icon once this list is composed again.
        time.dosages.forEach { dosage ->
            DosageRow(dosage = dosage, onRemove = if (time.dosages.size > 1) ({ time.dosages.remove(dosage) }) else null)
        }
        Row(
            modifier = Modifier
                .clickableWithScale {
                    EventLogger.logEvent("add_edit_medicine_scr_add_dosage_click")
                    onAddTimeClick()
                    // Order: the event is logged, onAddTimeClick runs, then a new default
                    // DosageState is appended. The callback therefore runs while the list does not
                    // yet hold the new dose.
                    time.dosages.add(DosageState())
                },
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_add),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = primaryColor(),
            )
            Text(
                text = stringResource(R.string.medicine_name_hint),
                color = primaryColor(),
                style = AppTypography.captionStyle(),
            )
        }
    }

    // Hour and minute are split from timeOfDay the same way as the label. On confirm they are
    // joined back, so 14 and 5 give 14 * 60 + 5 = 845, and the picker closes. Dismissing only
    // closes it and leaves timeOfDay as it was.
    AppTimePickerDialog(
        show = isPickerOpen,
        onDismissRequest = { isPickerOpen = false },
        hour = time.timeOfDay / 60,
        minute = time.timeOfDay % 60,
        onConfirm = { hour, minute ->
            time.timeOfDay = hour * 60 + minute
            isPickerOpen = false
        }
    )
}

/**
 * A dose: the medicine's name, its amount and its unit (picked from a sheet). Typing a name searches
 * the medicine info ([LocalSearchState]) and lists the matches below the row; a pick fills the name
 * and its unit.
 */
@Composable
private fun DosageRow(dosage: DosageState, onRemove: (() -> Unit)?) {
    var isUnitSheetOpen by remember { mutableStateOf(false) }
    // Every use of search goes through ?. so with a null search state, typing only edits the name
    // and no suggestions appear.
    val search = LocalSearchState.current
    // isSearching and amountText are keyed on dosage, so they start over when this row gets a
    // different DosageState; isUnitSheetOpen is not keyed.
    var isSearching by remember(dosage) { mutableStateOf(false) }
    // Kept as typed so a half-written number ("1.") is not lost; the dose takes it once it parses.
    var amountText by remember(dosage) { mutableStateOf(dosage.amount.toString().removeSuffix(".0")) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .inputField()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The hint is a separate Text in the same Box as the field and is shown only while the
            // name is empty.
            if (dosage.name.isEmpty()) {
                Text(stringResource(R.string.medicine_name_hint), color = AppColors.cardColor(), style = AppTypography.captionStyle())
            }
            // Each edit stores the name, marks this row as searching and sends the new text to the
            // search, including when the field is cleared.
            BasicTextField(
                value = dosage.name,
                onValueChange = {
                    dosage.name = it
                    isSearching = true
                    search?.onSearch(it)
                },
                singleLine = true,
                textStyle = AppTypography.captionStyle(),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The amount box is 64dp wide and the unit box 88dp; the name box takes the rest of the
        // row through weight.
        Box(
            modifier = Modifier
                .width(64.dp)
                .inputField()
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // amountText starts from dosage.amount with a trailing ".0" removed, so 2.0 shows as
            // "2" and 2.5 as "2.5". Each keystroke updates the text, but the dose changes only
            // when the text parses as a Float. Clearing the field therefore leaves the previous
            // amount in the dose.
            BasicTextField(
                value = amountText,
                onValueChange = { text ->
                    amountText = text
                    text.toFloatOrNull()?.let { dosage.amount = it }
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                textStyle = AppTypography.captionStyle(),
            )
        }
        Box(
            modifier = Modifier
                .width(88.dp)
                .inputField()
                .clickable { isUnitSheetOpen = true }
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The unit shown comes from either the unit sheet or a picked search match.
            Text(stringResource(dosage.unit.nameId), color = Color.Black, style = AppTypography.captionStyle(), maxLines = 1)
        }
        // A null onRemove leaves out the icon altogether; the caller passes null for a time's only
        // dose.
        if (onRemove != null) {
            Icon(
                painter = painterResource(R.drawable.ic_remove),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickableWithScale { onRemove() },
                tint = AppColors.cardColor(),
            )
        }
    }
    // This is the search state's current list, or an empty list when search or its state value is
    // null.
    val matches = search?.state?.value.orEmpty()
    // The list shows only after typing in this row has set isSearching. Every DosageRow under the
    // same provider reads the same search state, so another row with isSearching still true shows
    // these matches too.
    if (isSearching && matches.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .roundedClip(22.dp)
                .border(1.5.dp, AppColors.borderColor(), roundedShape(22.dp))
        ) {
            matches.forEach { info ->
                Text(
                    text = info.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // A pick copies the match's name and unit into the dose and hides the
                            // list. The amount stays as typed, and no new search is sent.
                            dosage.name = info.name
                            dosage.unit = info.unit
                            isSearching = false
                        }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    color = Color.Black,
                    style = AppTypography.captionStyle(),
                )
            }
        }
    }
    // The unit sheet is called on every composition with the flag. Picking a unit writes it into
    // the dose and closes the sheet; dismissing leaves the unit as it was.
    MedicineUnitBottomSheet(
        showBottomSheet = isUnitSheetOpen,
        onDismissRequest = { isUnitSheetOpen = false },
        selectedUnit = dosage.unit,
        onSelectedUnitChange = {
            dosage.unit = it
            isUnitSheetOpen = false
        }
    )
}

/**
 * How often the prescription repeats: the chosen frequency, which opens the frequency sheet.
 * [onPrescriptionAction] runs before the sheet opens.
 */
@Composable
fun frequencyInput(
    modifier: Modifier = Modifier,
    state: PrescriptionTimeState = PrescriptionTimeState(),
    onPrescriptionAction: () -> Unit = {},
) {
    var isSheetOpen by remember { mutableStateOf(false) }
    Column(modifier = modifier.inputCard(), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(
            text = stringResource(R.string.prescription_frequency),
            color = Color.Black,
            style = subtitle(),
        )
        Row(
            modifier = Modifier
                .inputField()
                .clickable {
                    // The click event is logged before the caller's action runs.
                    EventLogger.logEvent("add_edit_medicine_scr_frequency_click")
                    onPrescriptionAction()
                    isSheetOpen = true
                }
                .padding(start = 20.dp, end = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This text is the only part of the frequency shown here; any change to it happens
            // inside the sheet.
            Text(
                text = stringResource(state.frequency.nameId),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = AppTypography.captionStyle(),
            )
            Icon(
                painter = painterResource(R.drawable.expand_icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.cardColor(),
            )
        }
    }
    // The sheet gets the whole state and no change callback, so the frequency is changed inside
    // the sheet; this composable only opens and closes it.
    PrescriptionFrequencyBottomSheet(
        show = isSheetOpen,
        onDismissRequest = { isSheetOpen = false },
        prescriptionInputState = state,
    )
}

/** The prescription's free-text note. */
@Composable
fun PrescriptionNoteInput(
    modifier: Modifier = Modifier,
    state: PrescriptionTimeState = PrescriptionTimeState(),
) {
    // Uses the same card frame as the frequency input.
    Column(modifier = modifier.inputCard(), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(
            text = stringResource(R.string.note),
            color = Color.Black,
            style = subtitle(),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .roundedClip(22.dp)
                .border(1.5.dp, AppColors.borderColor(), roundedShape(22.dp))
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            // The hint sits under the field in the same Box and shows only while the note is
            // empty.
            if (state.note.isEmpty()) {
                Text(stringResource(R.string.reminder_note_hint), color = AppColors.cardColor(), style = AppTypography.captionStyle())
            }
            // Each keystroke goes straight into state.note. singleLine is left at its default of
            // false, so the note can hold line breaks and has no length limit.
            BasicTextField(
                value = state.note,
                onValueChange = { state.note = it },
                textStyle = AppTypography.captionStyle(),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
