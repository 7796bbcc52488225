/*
 * Shows a settings screen where the user switches the recap on or off for sugar, pressure and
 * medicine, and reports each switch change to Firebase Analytics. RecapSettingScreen reads on/off
 * flags from RecapSettingsState and draws one SettingRecapItem row per type. A change goes from
 * the row's switch to a per-type helper, which logs the event through logToggle and then passes
 * the type and the new value to the caller's onToggle. The screen keeps no state of its own, so a
 * switch moves only after the caller supplies an updated state.
 */
package recap.settings.ui

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.base.BaseScreen
import app.ui.button.AppIcons
import app.ui.insets.screenInsetsPadding
import app.ui.modifier.onClick
import app.ui.modifier.roundedCornerShape as rounded
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import theme.AppColors
import theme.AppTypography

/**
 * The defaults (an empty state and no-op callbacks) let the screen be called with no arguments.
 * Because the flags come only from state, onToggle must lead to a new state for the UI to change.
 */
@Composable
fun RecapSettingScreen(state: RecapSettingsState = RecapSettingsState(), onToggle: (RecapType, Boolean) -> Unit = { _, _ -> },
    onBack: () -> Unit = {}
) {
        BaseScreen(
            backgroundColor = Color(0xFFE6F7FF),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .screenInsetsPadding()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // The title has weight 1f, so it takes all the width the action pill leaves
                    // and pushes the pill to the right end of the row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = stringResource(id = R.string.recap_settings_title), style = AppTypography.getBodyStyle(26, 600,), color = AppColors.brandPrimary, modifier = Modifier
                            .weight(1f))

                        // Tapping this pill calls onBack. The dimming only changes alpha (1f when
                        // state.isEnabled() is true, otherwise 0.6f), so the pill stays clickable
                        // while dimmed.
                        Row(
                            modifier = Modifier
                                .clip(rounded(10.dp))
                                .background(Color.White)
                                // Dimmed while the recap is disabled
                                .graphicsLayer { alpha = if (state.isEnabled()) 1f else 0.6f }
                                .onClick { onBack() }
                                .padding(horizontal = 16.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.recap_settings_action),
                                style = AppTypography.getBodyStyle(16, 700,),
                                color = AppColors.textSecondary
                            )
                            AppIcons.tintedIcon(Modifier.size(16.dp), R.drawable.ic_recap_action, AppColors.textSecondary)
                        }
                    }
                    Text(
                        text = stringResource(id = R.string.recap_settings_description),
                        style = AppTypography.getBodyStyle(16, 400,),
                        color = AppColors.surfaceVariant,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxWidth()

                    )

                    // The rows appear in a fixed order: Sugar, Pressure, Medicine. Each onChange
                    // goes through the helper for the same type, so the analytics key always
                    // matches the RecapType passed to onToggle.
                    Column(
                        modifier = Modifier
                            .padding(top = 32.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The value passed to onChange is the negation of state.isSugarOn(). For
                        // example, if sugar is on, a tap yields false and is logged as sugar=off.
                        SettingRecapItem(RecapType.Sugar, state.isSugarOn(),
                            onChange = {
                                logSugarToggle(onToggle, it)
                            })
                        SettingRecapItem(RecapType.Pressure, state.isPressureOn(),
                            onChange = {
                                logPressureToggle(onToggle, it)
                            })
                        SettingRecapItem(RecapType.Medicine, state.isMedicineOn(),
                            onChange = {
                                logMedicineToggle(onToggle, it)
                            })
                    }
                }
            }
        )
}


/**
 * The event is logged before onToggle runs, so it is recorded even when the caller's handler does
 * nothing. For example, a true value logs {pressure=on} and then calls
 * onToggle(RecapType.Pressure, true).
 */
private fun logPressureToggle(onToggle: (RecapType, Boolean) -> Unit, newChecked: Boolean) {
    logToggle("pressure", newChecked)
    onToggle(RecapType.Pressure, newChecked)
}

private fun logMedicineToggle(onToggle: (RecapType, Boolean) -> Unit, newChecked: Boolean) {
    logToggle("medicine", newChecked)
    onToggle(RecapType.Medicine, newChecked)
}

private fun logSugarToggle(onToggle: (RecapType, Boolean) -> Unit, newChecked: Boolean) {
    logToggle("sugar", newChecked)
    onToggle(RecapType.Sugar, newChecked)
}

/**
 * The parameter key is the type name and the value is "on" or "off", so ("medicine", false) gives
 * a bundle of {medicine=off} under one constant event name. The first builder only feeds the
 * logcat line tagged EventTracking. A second builder with the same content is what goes to
 * Firebase.analytics.logEvent.
 */
private fun logToggle(type: String, newChecked: Boolean) {
    val params = ParametersBuilder().apply {
        param(type, if (newChecked) "on" else "off")
    }
    Log.d("EventTracking", "logEvent: recap_settings_scr_toggle_click with " + params.bundle)
    Firebase.analytics.logEvent("recap_settings_scr_toggle_click", ParametersBuilder().apply {
        param(type, if (newChecked) "on" else "off")
    }.bundle)
}

/**
 * One row for a recap type. The icon and title come from type.iconId and type.titleId, and the
 * switch shows the isEnabled it receives rather than any state held here.
 */
@Composable
private fun SettingRecapItem(
    type: RecapType, isEnabled: Boolean, onChange: (Boolean) -> Unit
) {
    // The white rounded background is drawn before the padding, so it covers the padded area and
    // the icon, title and switch sit inside the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, rounded(15.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIcons.appIcon(modifier = Modifier.size(32.dp), iconRes = type.iconId)
        // With weight 1f the title takes the remaining width, which keeps the 50 dp switch at the
        // right edge for any title length. The switch colors swap roles: when checked, the track
        // is textSecondary with a white thumb, and when unchecked, the track is white with a
        // textSecondary thumb and an outline border.
        Text(
            text = stringResource(id = type.titleId),
            style = AppTypography.getBodyStyle(18, 500,),
            modifier = Modifier.weight(1f),
            color = AppColors.colorOnSurface

        )
        // Toggles from the current state rather than the value reported by the switch
        Switch(
            checked = isEnabled, onCheckedChange = { onChange(!isEnabled) }, modifier = Modifier.width(50.dp),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = AppColors.textSecondary,
                checkedIconColor = AppColors.textSecondary,
                uncheckedThumbColor = AppColors.textSecondary,
                uncheckedTrackColor = Color.White,
                uncheckedBorderColor = AppColors.outline
            )
        )
    }
}
