/*
 * Renders a card where the user picks where a blood sugar reading was taken and which measurement
 * method was used, writing both choices straight into the shared BloodSugarViewModel. A dropdown
 * switches state.fasting between Home (true) and Hospital (false). That flag drives the method
 * row, which is disabled at Home and shows FPG as selected whatever state.method holds. Picking a
 * method through the row or its radio button sets state.method and derives state.unit from it.
 * Each choice also sends a Firebase Analytics event and mirrors it to Logcat under the
 * EventTracking tag.
 */
package addsugar.component

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.Firebase
import app.ratings.BaseDropdownMenu
import app.common.localizedString as localizedStringResource
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import app.monitor.AppSettingsState
import theme.disabledColor
import theme.highlightColor
import theme.labelTextStyle
import theme.optionTextStyle
import theme.primaryColor
import theme.textColor
import app.bloodsugar.state.BloodSugarViewModel

/**
 * Keeps no selection state of its own except the dropdown's open flag; every other read and write
 * goes through state, so the UI only refreshes if the view model exposes those properties as
 * observable Compose state. onConfirm defaults to a no-op.
 */
@Composable
fun AddEditSugarMethod(
    state: BloodSugarViewModel,
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit = {},
) {
    // The shadow is applied before clipping so it stays outside the rounded 26 dp shape, and the
    // white background comes after the clip so its corners are rounded too.
    Column(
        modifier
            .fillMaxWidth()
            .dropShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .roundedClip(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.method),
                color = Color.Black,
                style = labelTextStyle
            )

            Box {
                // Kept across recompositions but not when the card leaves the composition, so the
                // menu starts closed each time the card reappears.
                val expanded = remember { mutableStateOf(false) }

                // Tapping the current location opens the menu and also calls onConfirm at once,
                // before any new location is picked.
                Row(
                    modifier = Modifier
                        .roundedClip(4.dp)
                        .clickable { expanded.value = true ;onConfirm() },
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label mapping is fixed: fasting true reads as Home and false as
                    // Hospital, matching the two menu items below.
                    Text(
                        text = if (state.fasting) {
                            stringResource(id = R.string.home)
                        } else {
                            stringResource(id = R.string.hospital)
                        },
                        color = highlightColor,
                        style = labelTextStyle
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_dropdown),
                        contentDescription = localizedStringResource(R.string.dropdown_icon),
                        modifier = Modifier.size(20.dp),
                        tint = highlightColor
                    )
                }

                BaseDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    // Choosing Home sets fasting, which disables the method row, but leaves
                    // state.method untouched, so the earlier method shows again if Hospital is
                    // chosen later.
                    DropdownMenuItem(
                        onClick = {
                            logHomeEvent()
                            state.fasting = true
                            expanded.value = false
                        },
                        text = {
                            Text("Home")
                        }
                    )

                    // Hospital clears fasting and re-enables method selection without changing
                    // state.method or state.unit.
                    DropdownMenuItem(
                        onClick = {
                            logHospitalEvent()
                            state.fasting = false
                            expanded.value = false
                        },
                        text = {
                            Text("Hospital")
                        }
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The when blocks below cover OGTT, FPG and HbA1c with no else branch, so there are
            // exactly three entries, and each one gets an equal third of the width.
            BloodSugarMethod.entries.forEachIndexed { index, entry ->
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = !state.fasting
                        ) {
                            // params exists only so its bundle can be printed in the debug log;
                            // the event sent to Firebase builds its own matching name parameter.
                            val params = ParametersBuilder().apply { param("name", entry.name) }
                            Log.d("EventTracking", "logEvent: add_gluco_scr_method_click with ${params.bundle}")
                            Firebase.analytics.logEvent("add_gluco_scr_method_click") {
                                param("name", entry.name)
                            }
                            // The row click is disabled while fasting, so these writes only happen
                            // at Hospital; unlike the radio button, this path does not call
                            // onConfirm.
                            state.method = entry
                            // HbA1c is always stored as a percentage, while OGTT and FPG take the
                            // unit from the app settings; the cast throws ClassCastException if
                            // that setting holds anything other than a BloodSugarUnit.
                            state.unit = when (entry) {
                                BloodSugarMethod.OGTT -> AppSettingsState.bloodSugarUnit.value as BloodSugarUnit
                                BloodSugarMethod.FPG -> AppSettingsState.bloodSugarUnit.value as BloodSugarUnit
                                BloodSugarMethod.HbA1c -> BloodSugarUnit.Percentage
                            }
                        },
                    // First option sticks to the start, last to the end, the rest are centered
                    horizontalArrangement = Arrangement.spacedBy(
                        8.dp,
                        when (index) {
                            0 -> Alignment.Start
                            // With three entries, indices 0, 1 and 2 resolve to Start,
                            // CenterHorizontally and End in turn.
                            BloodSugarMethod.entries.size - 1 -> Alignment.End
                            else -> Alignment.CenterHorizontally
                        }
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The button is enabled only at Hospital. The disabled selected colour matches
                    // primaryColor, so the forced FPG selection at Home still looks selected.
                    RadioButton(
                        // At home only the fasting method is available
                        selected = if (state.fasting) entry == BloodSugarMethod.FPG else state.method == entry,
                        onClick = {
                            val params = ParametersBuilder().apply { param("name", entry.name) }
                            Log.d("EventTracking", "logEvent: add_gluco_scr_method_click with ${params.bundle}")
                            Firebase.analytics.logEvent("add_gluco_scr_method_click") {
                                param("name", entry.name)
                            }
                            state.method = entry
                            state.unit = when (entry) {
                                // This is the same unit rule as the row click; the two blocks must
                                // change together, or row taps and radio taps would store
                                // different units for the same method.
                                BloodSugarMethod.OGTT -> AppSettingsState.bloodSugarUnit.value as BloodSugarUnit
                                BloodSugarMethod.FPG -> AppSettingsState.bloodSugarUnit.value as BloodSugarUnit
                                BloodSugarMethod.HbA1c -> BloodSugarUnit.Percentage
                            }
                            onConfirm()
                        },
                        modifier = Modifier.size(20.dp),
                        enabled = !state.fasting,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = primaryColor,
                            unselectedColor = Color.Black,
                            disabledSelectedColor = primaryColor,
                            disabledUnselectedColor = disabledColor
                        )
                    )
                    Text(
                        text = entry.name,
                        color = if (state.fasting) {
                            // At Home only FPG keeps the normal text colour, and the other names
                            // are greyed to match their disabled radio buttons.
                            if (entry == BloodSugarMethod.FPG) textColor else disabledColor
                        } else {
                            textColor
                        },
                        style = optionTextStyle
                    )
                }

            }
        }
    }
}

/**
 * Both location helpers send the same add_gluco_scr_location_change event and differ only in the
 * location value. Each runs on every menu tap, even when that location was already selected.
 */
private fun logHomeEvent() {
    val params = ParametersBuilder().apply { param("location", "Home") }
    Log.d("EventTracking", "logEvent: add_gluco_scr_location_change with ${params.bundle}")
    Firebase.analytics.logEvent("add_gluco_scr_location_change") {
        param("location", "Home")
    }
}

/**
 * Called before state.fasting is cleared; the params bundle here only feeds the debug log line,
 * and Firebase receives its own copy of the location parameter.
 */
private fun logHospitalEvent() {
    val params = ParametersBuilder().apply { param("location", "Hospital") }
    Log.d("EventTracking", "logEvent: add_gluco_scr_location_change with ${params.bundle}")
    Firebase.analytics.logEvent("add_gluco_scr_location_change") {
        param("location", "Hospital")
    }
}
