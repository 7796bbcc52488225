/*
 * Shows a bottom sheet where the user either types an age or marks it as unknown, then saves.
 * AgeInputBottomSheet wraps AgeInputBottomSheetContent in BaseBottomSheet and turns the content's
 * save callback into an age update followed by dismissal. The content holds its own remembered
 * state: the typed text, the known/unknown choice, focus and whether the field has been edited.
 * Validity is derived from the text through isAgeInRange. It decides both the inline error and
 * whether the save button is enabled.
 */
package app.settings.personal

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.ui.button.SimpleAppButton as drawSimpleAppButton
import app.ui.modifier.background
import app.ui.modifier.componentBorder
import app.ui.modifier.rounded
import app.ui.theme.DisplayMediumStyle
import app.ui.theme.DividerColor
import app.ui.theme.ErrorColor
import app.ui.theme.OutlineColor
import app.ui.theme.QuaternaryColor
import app.ui.theme.TitleLargeStyle
import app.ui.theme.appTextStyle
import bottomsheet.BaseBottomSheet

/**
 * Takes the state holder rather than a plain string so that the derivedStateOf caller reads .value
 * inside its block and is recomputed on each edit.
 */
private fun isAgeInRange(inputText: MutableState<String>): Boolean {
    // toIntOrNull yields null for an empty string, letters or decimals such as "25.5", so all of
    // these count as out of range.
    val age = inputText.value.toIntOrNull()
    // Both bounds are inclusive: "1" and "100" pass, while "0" and "101" fail.
    return age != null && age in 1..100
}

@Composable
fun AgeInputBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    age: Int?,
    onAgeChange: (Int?) -> Unit
) {
    // The header slot is left empty, so only the content lambda draws anything.
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        header = {},
        content = {
            val onSaveClick = remember(
                onAgeChange, onDismissRequest,
            ) {
                { age: Int? ->
                    onAgeChange(age)
                    // The age is handed to onAgeChange before the sheet is dismissed. The remember
                    // keys rebuild this lambda only when either callback instance changes.
                    onDismissRequest()
                }
            }

            AgeInputBottomSheetContent(
                age = age,
                onSaveClick = onSaveClick,
            )
        }
    )
}


@Composable
fun AgeInputBottomSheetContent(
    age: Int?,
    onSaveClick: (Int?) -> Unit
) {
    // Used only by the keyboard Done action to drop focus from the text field.
    val localFocusManager = LocalFocusManager.current

    // All four states are remembered without keys, so they are seeded from age only on first
    // composition. A later change to the age parameter does not reset them while this content
    // stays composed.
    val ageInText = remember { mutableStateOf(age?.toString() ?: "") }
    val unknownAge = remember { mutableStateOf(age == null) }
    val isFocused = remember { mutableStateOf(false) }
    // isTouched starts false so that an initially blank or invalid value shows no error until the
    // user edits the field. isAgeValid below is a derived state that recomputes whenever ageInText
    // changes.
    val isTouched = remember { mutableStateOf(false) }

    // Derived State
    val isAgeValid = remember { derivedStateOf { isAgeInRange(ageInText) } }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // This is the "age known" card: a selectable row, a divider, then either the input field
        // or a grey placeholder.
        Column(
            Modifier
                .fillMaxWidth()
                .componentBorder(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping anywhere in the row selects the known option. The icon and tint then switch
            // to the checked look.
            Row(
                Modifier
                    .fillMaxWidth()
                    .rounded(15.dp)
                    .clickable { unknownAge.value = false }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(if (!unknownAge.value) R.drawable.ic_checked else R.drawable.ic_unchecked),
                    contentDescription = stringResource(R.string.option_icon_description),
                    modifier = Modifier.size(20.dp),
                    tint = if (!unknownAge.value) QuaternaryColor() else Color(0xFFCCCCCC),
                )
                Text(
                    text = stringResource(R.string.age_known_option),
                    modifier = Modifier.weight(1f),
                    color = OutlineColor(),
                    style = DisplayMediumStyle(),
                )
            }

            HorizontalDivider(
                thickness = 1.dp,
                color = DividerColor()
            )
            Column(
                modifier = Modifier
                    .padding(16.dp)
            ) {
                // Switching to unknown only hides the field. ageInText keeps its value, so
                // switching back restores what was typed.
                if (!unknownAge.value) {
                    // Every edit sets isTouched, even one that leaves the text empty. From then
                    // on, clearing the field shows the error.
                    BasicTextField(
                        value = ageInText.value,
                        onValueChange = {
                            isTouched.value = true
                            ageInText.value = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .onFocusChanged { isFocused.value = it.isFocused },
                        textStyle = TitleLargeStyle().copy(
                            color = OutlineColor()
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        keyboardActions = KeyboardActions(onDone = {
                            localFocusManager.clearFocus()
                        }),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = {
                            Box(
                                modifier = Modifier
                                    .heightIn(min = 48.dp)
                                    .fillMaxWidth()
                                    .border(
                                        width = 1.dp,
                                        color = if (isFocused.value) QuaternaryColor() else Color(0xFFEEEEEE),
                                        shape = RoundedCornerShape(10.dp))
                                    .padding(horizontal = 16.dp),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                // it() draws the actual editable text inside the bordered box. The
                                // box's border colour follows isFocused, which onFocusChanged
                                // keeps current.
                                it()
                            }
                        },
                    )

                    // The error shows only when the text is invalid and has been edited. For
                    // example, "abc" after typing shows it, while an untouched empty field does
                    // not.
                    if (!isAgeValid.value && isTouched.value) {
                        Text(
                            text = stringResource(R.string.age_invalid_error),
                            modifier = Modifier.padding(top = 4.dp),
                            style = appTextStyle(12, 400, ErrorColor())
                        )
                    }
                } else {
                    // Disabled placeholder in place of the input while the age is unknown
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .rounded(10.dp)
                            .background(0xFFEEEEEE)
                    )
                }
            }
        }

        // This is the "age unknown" card. Its row sets unknownAge to true and mirrors the known
        // row's icon logic with the condition inverted.
        Column(
            Modifier
                .fillMaxWidth()
                .componentBorder(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .rounded(15.dp)
                    .clickable { unknownAge.value = true }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(if (unknownAge.value) R.drawable.ic_checked else R.drawable.ic_unchecked),
                    contentDescription = stringResource(R.string.option_icon_description),
                    modifier = Modifier.size(20.dp),
                    tint = if (unknownAge.value) QuaternaryColor() else Color(0xFFCCCCCC),
                )
                Text(
                    text = stringResource(R.string.age_unknown_option),
                    modifier = Modifier.weight(1f),
                    color = OutlineColor(),
                    style = DisplayMediumStyle(),
                )
            }
        }

        // The button is disabled, with a dark grey label, only when the known option is selected
        // and the text is invalid. With unknown selected, any text is ignored and saving is always
        // allowed.
        drawSimpleAppButton(
            text = stringResource(R.string.save),
            modifier = Modifier.fillMaxWidth(),
            textColor = if (!unknownAge.value && !isAgeValid.value) Color.DarkGray else QuaternaryColor(),
            enabled = !(!unknownAge.value && !isAgeValid.value),
            onClick = {
                onSaveClick(if (unknownAge.value) null else ageInText.value.toIntOrNull())
            },
        )
    }
}
