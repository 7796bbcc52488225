/*
 * Draws a blood sugar entry block: a header row with a label and a tappable unit selector, a
 * bordered single-line text field, and a centred caption under it. Everything except the menu's
 * open flag lives in the passed BloodSugarInput. The field shows state.valueText and sends each
 * edit to state.onValueInput, and picking a menu item calls state.changeUnit. The composable
 * itself forwards raw text and unit choices and does no parsing or converting.
 */
package app.bloodsugar.input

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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ratings.BaseDropdownMenu
import app.resources.ids.R
import app.util.stringIconDescResource
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import theme.AppTypography
import theme.AppColors
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape

@Composable
fun BloodSugarConvertValueInput(
    state: BloodSugarInput,
    modifier: Modifier = Modifier
) {
    // Read during composition so the keyboard's Done action can take focus off the field.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.blood_sugar_label),
                color = Color.Black,
                style = AppTypography.bodyLargeStyle()
            )
            Box {
                // Remembered inside the Box, so the open flag survives recomposition but starts
                // closed again if this composable leaves and re-enters composition; it is never
                // stored in state.
                var dropdownExpanded by remember { mutableStateOf(false) }
                // Clickable comes before the padding modifier, so the tap area includes the 4dp
                // and 2dp padding around the unit text and arrow.
                Row(
                    modifier = Modifier.rounded(4.dp).clickable {
                        dropdownExpanded = true
                    }.padding(horizontal = 4.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the currently selected unit's text, which is the same text each menu
                    // item shows.
                    Text(
                        text = state.unit.unit,
                        color = AppColors.textPrimary(),
                        style = AppTypography.bodyLargeStyle()
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_down),
                        contentDescription = stringIconDescResource(R.string.select_unit),
                        modifier = Modifier.size(20.dp),
                        tint = AppColors.textPrimary()
                    )
                }
                // The menu stays open only while dropdownExpanded is true; a dismiss request
                // clears it, and so does choosing an item.
                BaseDropdownMenu(
                    expanded = dropdownExpanded,
                    onDismissRequest = {
                        dropdownExpanded = false
                    }
                ) {
                    // Adds one item per enum entry, in declaration order, including the unit
                    // already selected; picking that one still calls changeUnit before the menu
                    // closes.
                    for (unit in BloodSugarUnit.entries) {
                        DropdownMenuItem(
                            text = { UnitLabelContent(unit) },
                            onClick = {
                                state.changeUnit(unit)
                                dropdownExpanded = false
                            }
                        )
                    }
                }
            }
        }
        // Modifier order matters here: the top padding adds space outside the box, then height,
        // clip and a border with the same 22dp radius so the outline follows the clip, and the
        // last padding insets the text from the border.
        Row(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
                .height(56.dp)
                .rounded(22.dp)
                .border(1.5.dp, AppColors.colorSurface, roundedCornerShape(22.dp))
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field is controlled: it only ever shows state.valueText, so if onValueInput does
            // not update that text, a keystroke has no visible effect. KeyboardType.Number only
            // asks for a numeric keyboard and does not filter the characters that arrive.
            BasicTextField(
                value = state.valueText,
                onValueChange = state::onValueInput,
                modifier = Modifier.fillMaxWidth(),
                textStyle = AppTypography.titleMediumStyle().copy(color = Color.Black),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = true,
                maxLines = 1,
                decorationBox = { innerTextField ->
                    // Placeholder shown while nothing has been typed
                    if (state.valueText.isEmpty()) {
                        Text(
                            text = stringResource(R.string.enter_value),
                            color = AppColors.textSecondary(),
                            style = AppTypography.bodyMediumStyle()
                        )
                    }
                    innerTextField()
                }
            )
        }
        // Caption spans the full width with centred text, 10dp below the bordered field.
        Text(
            text = stringResource(R.string.blood_sugar_value_label),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            color = AppColors.textSecondary(),
            textAlign = TextAlign.Center,
            style = AppTypography.titleSmallStyle()
        )
    }
}
