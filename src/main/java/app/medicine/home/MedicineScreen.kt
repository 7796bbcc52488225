/*
 * Renders the medicine home screen: a top bar, a calendar that can expand or collapse, a divider,
 * and below them either an empty-state prompt or the three grouped prescription lists. Two pieces
 * of saveable state are read by both the top bar and the calendar: whether the calendar is
 * expanded, and which month index it shows. A click in the top bar therefore redraws the calendar.
 * Month clicks also write the chosen month into the shared selected-date holder, and list or add
 * clicks log an event before navigating or calling the caller's handler.
 */
package app.medicine.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.base.BaseHomeScreen
import app.util.EventLogger
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import calendar.rememberCalendarMonths
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.CollapsibleCalendar
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.EmptyPrescriptionView
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.MedicineScreenTopBar
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component.PrescriptionView
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Starts collapsed; it is wrapped in rememberSaveable below, so the flag survives configuration
 * changes.
 */
private fun createBooleanState() = mutableStateOf(false)

private fun getExpanded(state: MutableState<Boolean>) = state.value

private fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The month index starts at 0, the first entry of the calendar month list.
 */
private fun createIndexState() = mutableIntStateOf(0)

private fun getIndex(state: MutableIntState) = state.intValue

private fun setIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Default for onAddFirstClick, so a caller without a handler gets a no-op.
 */
private fun doNothing() = Unit

@Composable
fun MedicineScreenContent(
    firstList: ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>> = persistentListOf(),
    secondList: ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>> = persistentListOf(),
    thirdList: ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>> = persistentListOf(),
    onAddFirstClick: () -> Unit = { doNothing() }
) {
    // The navigation controller from the composition local is used only by the list click.
    val navController = locals.LocalNavController.current
    val expanded = rememberSaveable() { createBooleanState() }
    val index = rememberSaveable() { createIndexState() }
    val months = rememberCalendarMonths()
    // This holder is shared through a composition local and written only by the month clicks
    // below, as an epoch day.
    val selectedDate = LocalSelectedDate.current
    BaseHomeScreen(backgroundColor = Color(0xFFF8FDFF)) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Previous and next clicks change the index first and then read the month at the new
            // index, so the selected date follows the month just shown. For example, from index 2
            // a next click sets 3 and stores months[3].date().toEpochDay().
            MedicineScreenTopBar(
                isExpanded = getExpanded(expanded),
                onPreviousMonthClick = {
                    setIndex(index, getIndex(index).dec())
                    selectedDate.value = months[getIndex(index)].date().toEpochDay()
                },
                onNextMonthClick = {
                    setIndex(index, getIndex(index).inc())
                    selectedDate.value = months[getIndex(index)].date().toEpochDay()
                },
                onListClick = {  EventLogger.logEvent("medicine_scr_list_click"); NavActions.navigateIfValid(navController, MedicineDefaults.createDefault()) },
                onExpandClick = { setExpanded(expanded, !getExpanded(expanded)) },
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            )
            // Receives the same expanded flag and index as the top bar, so toggling or paging
            // there changes how much of the calendar is shown and which month.
            CollapsibleCalendar(
                expanded = getExpanded(expanded),
                modifier = Modifier,
                index = getIndex(index),
                monthList = months,
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                thickness = 1.5.dp,
                color = Color(0xFFE1F1F8)
            )
            // weight(1f) lets this area take the height left after the top bar, calendar and
            // divider.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                // The empty-state view appears only when all three lists are empty; any single
                // non-empty list switches to PrescriptionView.
                if (firstList.isEmpty() && secondList.isEmpty() && thirdList.isEmpty()) {
                    EmptyPrescriptionView(
                        onClick = {
                            EventLogger.logEvent("medicine_scr_add_first_prescr_click")
                            onAddFirstClick()
                        },
                    )
                } else {
                    // The first, second and third lists map to the upcoming, taken and missed
                    // groups, in that order.
                    PrescriptionView(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        upcomingGroups = firstList,
                        takenGroups = secondList,
                        missedGroups = thirdList
                    )
                }
            }
        }
    }
}
