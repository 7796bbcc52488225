/*
 * Shows a modal dialog for editing a heart-rate reading. It has a read-only field with the current
 * value, a text field for a new value, a row of selectable measurement states and a confirm
 * button. The public composable adds the dialog to composition only while showDialog is true and
 * passes its inputs to the private content composable, which owns the edit state. The typed text
 * and the chosen state live in remembered state, and a derived validity flag drives both the error
 * message and the button's enabled look. Confirming hands the parsed number and the state to
 * onConfirm, while closing the dialog is left to onDismissRequest.
 */
package app.heartrate2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.button.SimpleButtonWithIcon
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import theme.AppColors
import theme.AppTypography

/**
 * Callers must set showDialog to false themselves, from onDismissRequest or inside onConfirm,
 * because confirming does not close the dialog.
 */
@Composable
fun EditHeartRateDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    value: Int,
    initialValue: Int?,
    initialState: HeartRateMeasureState,
    onConfirm: (Int, HeartRateMeasureState) -> Unit = { _, _ -> }
) {
    // When showDialog turns false, the content leaves composition and its remembered text and
    // selection are dropped, so the next opening starts again from initialValue and initialState.
    if (showDialog) {
        Dialog(onDismissRequest = onDismissRequest) {
            EditHeartRateDialogContent(
                value,
                initialValue = initialValue,
                state = initialState,
                onConfirm
            )
        }
    }
}

/**
 * The remember calls here have no keys, so later changes to initialValue or state while the dialog
 * stays open do not reset the fields.
 */
@Composable
private fun EditHeartRateDialogContent(
    value: Int,
    initialValue: Int?,
    state: HeartRateMeasureState,
    onConfirm: (Int, HeartRateMeasureState) -> Unit = { _, _ -> }
) {
    // Khởi tạo giá trị nếu có
    var text by remember { mutableStateOf(initialValue?.toString() ?: "") }
    var selectedState by remember { mutableStateOf(state) }

    // Validate dữ liệu: Nhịp tim hợp lệ thường từ 1-100
    val isInputValid by remember {
        // derivedStateOf re-evaluates only when text changes. For example, "72" gives true and
        // "120" or "-5" give false, while "" or "7a" make toInt throw, which the catch turns into
        // false. Since text starts empty when initialValue is null, the error line shows as soon
        // as the dialog opens.
        derivedStateOf {
            try {
                val v = text.toInt()
                v in 1..100
            } catch (_: Exception) {
                false
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .rounded(32.dp)
            .background(Color.White)
            .padding(24.dp)
    ) {
        // 1. Header
        Text(
            text = stringResource(id = ResourceIds.dialogTitle),
            modifier = Modifier
                .padding(bottom = 32.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = AppTypography.headlineStyle()
        )

        // 2. Giá trị hiện tại
        Text(
            text = stringResource(id = ResourceIds.currentValueLabel),
            color = Color.Black,
            style = AppTypography.captionStyle(),
        )
        // Disabled and given a no-op onValueChange, this field only displays value followed by the
        // uppercased unit label, so 72 with "bpm" shows as "72 BPM".
        OutlinedTextField(
            value = "$value ${stringResource(id = ResourceIds.unitLabel).uppercase()}",
            onValueChange = {},
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            enabled = false,
            textStyle = AppTypography.textStyle(18, 400, Color.Black),
            shape = roundedCornerShape(22.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledContainerColor = AppColors.colorSecondary,
                focusedBorderColor = Color(0xFFDDDDDD),
                unfocusedBorderColor = Color(0xFFEEEEEE),
                disabledBorderColor = Color(0xFFF5F5F5),
                focusedPlaceholderColor = AppColors.colorHint,
                unfocusedPlaceholderColor = AppColors.colorHint
            )
        )

        // 3. Ô nhập Nhịp tim mới
        Text(
            text = stringResource(id = ResourceIds.newValueLabel),
            modifier = Modifier
                .padding(top = 12.dp),
            color = Color.Black,
            style = AppTypography.captionStyle(),
        )
        // The length check drops any edit that would reach five characters, so at most four are
        // kept. The number keyboard does not stop pasted non-digits, and the validity check
        // rejects those.
        OutlinedTextField(
            value = text,
            onValueChange = { if (it.length < 5) text = it }, // Giới hạn 4 ký tự
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            textStyle = AppTypography.textStyle(18, 400, Color.Black),
            placeholder = { Text(text = "0") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            shape = roundedCornerShape(22.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledContainerColor = AppColors.colorSecondary,
                focusedBorderColor = Color(0xFFDDDDDD),
                unfocusedBorderColor = Color(0xFFEEEEEE),
                disabledBorderColor = Color(0xFFF5F5F5),
                focusedPlaceholderColor = AppColors.colorHint,
                unfocusedPlaceholderColor = AppColors.colorHint
            )
        )

        // Thông báo lỗi nhỏ nếu nhập sai
        if (!isInputValid) {
            // This message appears whenever isInputValid is false, including while the field is
            // empty.
            Text(
                text = stringResource(id = ResourceIds.invalidValueMessage),
                modifier = Modifier.padding(top = 4.dp),
                style = AppTypography.textStyle(14, 400, AppColors.colorError),
            )
        }

        // 4. Chọn trạng thái sức khỏe
        Text(
            text = stringResource(id = ResourceIds.measureStateLabel),
            modifier = Modifier
                .padding(top = 12.dp),
            color = Color.Black,
            style = AppTypography.captionStyle(),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Inside this loop, state is the enum entry and shadows the function's state
            // parameter. Each entry gets an equal-width option through weight(1f), and a click
            // stores it in selectedState, which thickens and recolors that option's border.
            HeartRateMeasureState.entries.forEach { state ->
                val isSelected = selectedState == state
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .rounded(24.dp)
                        .clickable { selectedState = state }
                        .border(
                            width = if (isSelected) 1.5.dp else 1.dp,
                            color = if (isSelected) AppColors.colorPrimary else AppColors.colorSecondary,
                            shape = roundedCornerShape(24.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon has a null description because the title below carries the label.
                    Image(
                        painter = painterResource(id = state.iconId),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp)
                    )
                    // Each title is kept to one line and ends in an ellipsis when its equal-width
                    // box is too narrow.
                    Text(
                        text = stringResource(state.titleId),
                        color = Color.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.captionStyle(),
                    )
                }
            }
        }

        // 5. Button Xác nhận
        SimpleButtonWithIcon(
            text = stringResource(id = ResourceIds.confirmLabel),

            onClick = {
                try {
                    // The button is enabled only while isInputValid holds, so parsing normally
                    // succeeds. If it throws, the stack trace is printed and onConfirm is not
                    // called.
                    onConfirm(text.toInt(), selectedState)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            enabled = isInputValid,
            brush = if (isInputValid) AppColors.primaryGradient else SolidColor(AppColors.colorDisabled)
        )
    }
}
