/*
 * Lets the user pick how often a prescription repeats inside a bottom sheet, and writes the choice
 * back into a shared PrescriptionTimeState. The sheet wrapper only controls visibility and
 * dismissal, and it hands the content a save callback that simply dismisses. The content keeps
 * private draft copies of the frequency, weekdays and month days, and edits change only those
 * drafts. The Save button copies the drafts into the state object and then dismisses, so the state
 * sees nothing until Save is pressed.
 */
package zennoro.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datetime.daysOfWeek
import app.ui.button.SimpleButton
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import app.ui.modifier.containerBackground
import app.ui.component.ItemDivider
import locale.LocalLocale
import form.PrescriptionTimeState
import theme.AccentColor
import theme.BodyTextStyle
import theme.LabelTextStyle
import theme.PrimaryColor
import java.time.format.TextStyle

/**
 * The caller owns both the show flag and the state object; saving reuses onDismissRequest, so Save
 * and an outside dismissal both end in the same callback.
 */
@Composable
fun PrescriptionFrequencyBottomSheet(
    show: Boolean,
    onDismissRequest: () -> Unit,
    prescriptionInputState: PrescriptionTimeState
) {
    // BaseBottomSheet receives visibility and dismissal unchanged; its content is always the
    // frequency picker below.
    BaseBottomSheet(
        visible = show,
        onDismissRequest = onDismissRequest,
        containerColor = Color.White,
    ) {
        // By the time this callback runs, the content has already written the selection into
        // prescriptionInputState, so dismissing here happens after the save.
        PrescriptionFrequencyBottomSheetContent(
            inputState = prescriptionInputState,
            onSaveClick = { onDismissRequest() }
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PrescriptionFrequencyBottomSheetContent(
    inputState: PrescriptionTimeState,
    onSaveClick: () -> Unit
) {
    // These drafts are seeded from inputState only on first composition, because remember has no
    // key. If inputState changes while this composable stays in composition, the drafts do not
    // follow it.
    var selectedFrequency by remember { mutableStateOf(inputState.frequency) }
    // Spreading into a fresh state list means toggles change only this copy and never
    // inputState.weekDays directly; the copy also makes each toggle trigger recomposition.
    val weeks = remember { mutableStateListOf(*inputState.weekDays.toTypedArray()) }
    val months = remember { mutableStateListOf(*inputState.monthDays.toTypedArray()) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
                end = 12.dp,
                bottom = 24.dp
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One tappable row is built per RepeatFrequency entry in declaration order. Tapping a
            // row only changes the draft, and the row that equals selectedFrequency shows the
            // check mark.
            RepeatFrequency.entries.forEach { frequency ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            selectedFrequency = frequency
                        }
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = stringResource(frequency.nameId),
                        style = BodyTextStyle
                    )
                    if (selectedFrequency == frequency) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterEnd),
                            tint = PrimaryColor
                        )
                    }
                }
            }
        }
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
        // The panel below the list is keyed on the draft frequency, so switching frequencies
        // animates between panels. Each panel still reads the shared weeks and months drafts, so
        // switching away keeps their selections.
        AnimatedContent(
            targetState = selectedFrequency,
            label = ""
        ) { freq ->
            when (freq) {
                // Everyday needs no extra input, so no panel is shown and Save leaves both day
                // lists in inputState as they were.
                RepeatFrequency.Everyday -> {}

                RepeatFrequency.DayOfWeek -> {
                    Column(
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .containerBackground(RoundedCornerShape(10.dp))
                    ) {
                        // Each day from daysOfWeek() gets a row labelled with its full display
                        // name in the locale from LocalLocale.
                        daysOfWeek().forEach { week ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Toggles the day: removes it when selected, adds it otherwise
                                        if (!weeks.remove(week)) {
                                            weeks.add(week)
                                        }
                                    }
                                    .padding(horizontal = 12.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = week.getDisplayName(
                                        TextStyle.FULL,
                                        LocalLocale.current
                                    ),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 12.dp),
                                    style = BodyTextStyle
                                )
                                // Because weeks is a state list, the check mark appears or
                                // disappears on the next recomposition after a toggle.
                                if (weeks.contains(week)) {
                                    Icon(
                                        imageVector = Icons.Default.Check,
                                        contentDescription = null,
                                        modifier = Modifier.align(Alignment.CenterEnd),
                                        tint = Color.Black
                                    )
                                }
                                ItemDivider(modifier = Modifier.align(Alignment.BottomCenter))
                            }
                        }
                    }
                }

                RepeatFrequency.DayOfMonth -> {
                    // With at most seven cells per row, the days form a calendar-like grid: 31
                    // days fill four rows of 7 and leave 3 days in a fifth row.
                    FlowRow(
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .containerBackground(RoundedCornerShape(10.dp))
                            .padding(12.dp),
                        maxItemsInEachRow = 7
                    ) {
                        for (day in 1..31) {
                            // The remember slot is tied to this loop position, so each day keeps
                            // its own derived value. derivedStateOf reads months, so isSelected
                            // updates whenever that day is added or removed.
                            val isSelected by remember { derivedStateOf { months.contains(day) } }
                            // weight(1f) shares the row width equally, and aspectRatio(1f) turns
                            // each cell into a square that the circle clip makes round.
                            Box(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .weight(1f)
                                    .aspectRatio(1f)
                                    .clip(CircleShape)
                                    .clickable {
                                        // The check-then-add keeps months free of duplicates, and
                                        // days are stored in the order they were tapped, not
                                        // sorted.
                                        if (isSelected) {
                                            months.remove(day)
                                        } else {
                                            months.add(day)
                                        }
                                    }
                                    .background(if (isSelected) AccentColor else Color.LightGray),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "$day",
                                    modifier = Modifier,
                                    color = if (isSelected) Color.White else Color.Black,
                                    style = LabelTextStyle
                                )
                            }
                        }
                        // Empty cells fill up the last row
                        repeat(4) {
                            // The 3 day cells plus these 4 spacers make 7 weighted items, so the
                            // last row's cells match the width of the full rows.
                            Box(modifier = Modifier.weight(1f))
                        }
                    }
                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                    )
                }
            }
        }
        // Save always writes the frequency but replaces only the day list that matches it. For
        // example, saving DayOfWeek leaves inputState.monthDays untouched, even if month days were
        // toggled in this session.
        SimpleButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.save),
            onClick = {
                inputState.frequency = selectedFrequency
                if (selectedFrequency == RepeatFrequency.DayOfWeek) {
                    // Clearing and then adding all mutates the caller's list in place rather than
                    // replacing it, and the result follows the order in which days were tapped.
                    inputState.weekDays.clear()
                    inputState.weekDays.addAll(weeks)
                } else if (selectedFrequency == RepeatFrequency.DayOfMonth) {
                    // As with the weekdays, the caller's month list is replaced with the draft,
                    // which may be empty if every day was deselected.
                    inputState.monthDays.clear()
                    inputState.monthDays.addAll(months)
                }
                onSaveClick()
            }
        )
    }
}
