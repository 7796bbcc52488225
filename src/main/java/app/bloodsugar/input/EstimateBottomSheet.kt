/*
 * Renders a bottom sheet in which the user turns an estimate mode on or off, picks a blood sugar
 * measurement method and, while the mode is on, picks one of two options. Every choice is written
 * straight into the BloodSugarInput passed in. The sheet reads isEnabled, method and isVisible
 * back from that object when it composes, so the field, radio buttons and labels follow whatever
 * the object holds. EstimateBottomSheet only wraps the content in BaseBottomSheet, and the content
 * can also be used on its own. The Next button logs an event and hands control to the caller
 * without checking any of the choices.
 */
package app.bloodsugar.input

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ratings.BaseDropdownMenu
import app.ui.button.SimpleButton
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.theme.bodyTextStyle
import app.ui.theme.borderColor
import app.ui.theme.disabledTextColor
import app.ui.theme.iconColor
import app.ui.theme.inactiveColor
import app.ui.theme.labelTextStyle
import app.ui.theme.primaryColor
import app.ui.theme.textColor
import app.ui.theme.titleTextStyle
import app.util.logEvent
import app.util.stringIconDescResource
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

/**
 * Visibility and dismissal belong to the caller. The default sheetState passes
 * skipPartiallyExpanded = true, so the sheet has no half-expanded stop and opens fully.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EstimateBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    state: BloodSugarInput,
    onNextClick: () -> Unit,
) {
    // The three sheet parameters pass straight through, so a caller-supplied SheetState lets the
    // caller animate or hide the sheet itself.
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
    ) {
        EstimateBottomSheetContent(state = state, onNextClick = onNextClick)
    }
}

/**
 * Returns nothing and keeps no state of its own apart from the menu flags below. All user choices
 * are written into state in place, so the caller sees them as soon as they are made.
 */
@Composable
fun EstimateBottomSheetContent(
    state: BloodSugarInput,
    onNextClick: () -> Unit,
) {
    // The column has no top padding, so the title starts at the top edge of the sheet content. The
    // 16dp applies only to the sides and bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.estimate_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            color = Color.Black,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Center,
            style = titleTextStyle
        )
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.estimate_method_label),
                color = Color.Black,
                style = labelTextStyle
            )

            // The Box gives the mode field and BaseDropdownMenu a shared parent, so the menu is
            // placed relative to the field.
            Box {
                // The open/closed flag is local to this composition and is not stored in state. It
                // starts closed each time the content enters composition.
                var unitDropdownExpanded by remember { mutableStateOf(false) }
                var fieldWidth by remember { mutableIntStateOf(0) }
                // clickable comes after border but before the inner padding, so a tap anywhere
                // inside the bordered 56dp field opens the menu, including the padded margins
                // around the text.
                Row(
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .rounded(22.dp)
                        .border(1.5.dp, borderColor, roundedCornerShape(22.dp))
                        .clickable { unitDropdownExpanded = true }
                        .onSizeChanged { fieldWidth = it.width }
                        .padding(start = 20.dp, end = 14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field shows the current mode from state.isEnabled rather than a separate
                    // selection, so the menu and the field cannot disagree.
                    Text(
                        text = stringResource(
                            if (state.isEnabled) R.string.estimate_mode_enabled else R.string.estimate_mode_disabled
                        ),
                        color = Color.Black,
                        style = bodyTextStyle
                    )
                    // The arrow is decorative and has no click handler of its own, so taps on it
                    // reach the row's clickable.
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = stringIconDescResource(R.string.dropdown_icon_description),
                        modifier = Modifier.size(24.dp),
                        tint = iconColor
                    )
                }
                // Each item writes isEnabled and then closes the menu. Picking the mode that is
                // already active still closes the menu and leaves state as it was. Dismissing the
                // menu by tapping outside changes nothing in state.
                BaseDropdownMenu(
                    expanded = unitDropdownExpanded,
                    onDismissRequest = { unitDropdownExpanded = false },
                    content = {
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.estimate_mode_enabled)) },
                            onClick = {
                                state.isEnabled = true
                                unitDropdownExpanded = false
                            }
                        )
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.estimate_mode_disabled)) },
                            onClick = {
                                state.isEnabled = false
                                unitDropdownExpanded = false
                            }
                        )
                    }
                )
            }

            // Each BloodSugarMethod entry gets one cell of equal weight, so the cells share the
            // row width evenly whatever the entry count.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp)
            ) {
                // The whole cell is clickable with no ripple, and it is disabled while estimate
                // mode is on, so the method cannot change then. A tap on the cell calls
                // selectMethod, and a tap on the radio itself calls selectMethodOption. Both have
                // the same effect.
                BloodSugarMethod.entries.forEachIndexed { index, method ->
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = !state.isEnabled,
                                onClick = { selectMethod(state, method) }
                            ),
                        // First item aligns to the start, last to the end, the rest are centered
                        horizontalArrangement = Arrangement.spacedBy(
                            8.dp,
                            when (index) {
                                0 -> Alignment.Start
                                // Worked case: with three entries the indexes 0, 1 and 2 map to
                                // Start, CenterHorizontally and End. With a single entry, index 0
                                // matches the first branch before the size-minus-one branch, so it
                                // aligns to Start. With two entries they map to Start and End.
                                BloodSugarMethod.entries.size - 1 -> Alignment.End
                                else -> Alignment.CenterHorizontally
                            }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // While the estimate mode is on, the method is fixed to FPG
                        RadioButton(
                            selected = if (state.isEnabled) method == BloodSugarMethod.FPG else state.method == method,
                            onClick = { selectMethodOption(state, method) },
                            modifier = Modifier.size(20.dp),
                            enabled = !state.isEnabled,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = primaryColor,
                                unselectedColor = inactiveColor,
                                disabledSelectedColor = primaryColor,
                                disabledUnselectedColor = inactiveColor
                            )
                        )
                        // The label is the enum constant's name, not a string resource, so it
                        // reads the same in every locale.
                        Text(
                            text = method.name,
                            color = if (state.isEnabled) {
                                // While the mode is on, only FPG keeps black text. The other
                                // methods are greyed, matching their disabled radios.
                                if (method == BloodSugarMethod.FPG) Color.Black else disabledTextColor
                            } else {
                                // While the mode is off, every method label uses the same
                                // textColor, whichever method is selected.
                                textColor
                            },
                            style = bodyTextStyle
                        )
                    }
                }
            }
        }

        // The option choice is shown only while estimate mode is on. Turning the mode off hides it
        // but leaves state.isVisible unchanged.
        AnimatedVisibility(visible = state.isEnabled) {
            // The 14dp spacing separates the option label from the row of two radio choices.
            Column(
                modifier = Modifier.padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Text(
                    text = stringResource(R.string.estimate_option_label),
                    color = Color.Black,
                    style = labelTextStyle
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The two radios are driven by one Boolean, isVisible and its negation, so
                        // exactly one of them is always selected. Neither radio is disabled, so
                        // they accept taps whenever this block is shown.
                        RadioButton(
                            selected = state.isVisible,
                            onClick = { state.isVisible = true },
                            modifier = Modifier.size(20.dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = primaryColor,
                                unselectedColor = inactiveColor,
                                disabledSelectedColor = primaryColor,
                                disabledUnselectedColor = inactiveColor
                            )
                        )
                        // The label Text has no click handler, so only the radio itself changes
                        // the option.
                        Text(
                            text = stringResource(R.string.estimate_option_first),
                            color = Color.Black,
                            style = bodyTextStyle
                        )
                    }
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Selected when isVisible is false. Tapping it sets isVisible to false;
                        // tapping it again when it is already selected writes the same value.
                        RadioButton(
                            selected = !state.isVisible,
                            onClick = { state.isVisible = false },
                            modifier = Modifier.size(20.dp),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = primaryColor,
                                unselectedColor = inactiveColor,
                                disabledSelectedColor = primaryColor,
                                disabledUnselectedColor = inactiveColor
                            )
                        )
                        // The second option's label, placed in the second equal-weight half of the
                        // row.
                        Text(
                            text = stringResource(R.string.estimate_option_second),
                            color = Color.Black,
                            style = bodyTextStyle
                        )
                    }
                }
            }
        }

        // SimpleButton takes its arguments by position here: the label, then the click handler,
        // then the modifier.
        SimpleButton(
            stringResource(R.string.next),
            {
                // The event is logged before onNextClick runs, so it is recorded whatever the
                // callback does next. The button does not dismiss the sheet; closing it is up to
                // the caller.
                logEvent("convert_unit_scr_popup_est_next_click")
                onNextClick()
            },
            Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * Picking HbA1c switches the unit to Percentage, converting the typed value. Other methods leave
 * state.unit as it was, so a unit set by an earlier HbA1c pick carries over.
 */
private fun selectMethod(state: BloodSugarInput, method: BloodSugarMethod) {
    // The method is written before the unit change. For any method other than HbA1c, this is the
    // only change made.
    state.method = method
    if (method == BloodSugarMethod.HbA1c) {
        state.changeUnit(BloodSugarUnit.Percentage)
    }
}

/**
 * Used by the radio button's onClick and performs the same two steps as selectMethod, so a tap on
 * the radio and a tap on its cell leave state identical.
 */
private fun selectMethodOption(state: BloodSugarInput, method: BloodSugarMethod) {
    // The method is assigned first, and only an HbA1c pick goes on to change the unit.
    state.method = method
    if (method == BloodSugarMethod.HbA1c) {
        state.changeUnit(BloodSugarUnit.Percentage)
    }
}
