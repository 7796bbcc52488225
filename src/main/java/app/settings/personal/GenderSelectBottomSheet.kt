/*
 * Shows a bottom sheet for choosing a Gender, with one tappable row per enum entry and a confirm
 * button. The public composable passes visibility, dismissal and the GenderSheetComposables header
 * to BaseBottomSheet, and places the private content inside it. The content keeps a local pending
 * choice, so tapping a row only moves the check mark. The caller learns of the choice only when
 * confirm is pressed. On confirm the value goes to onGenderChange first, and the sheet is then
 * asked to close through onDismissRequest.
 */
package app.settings.personal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.button.SimpleAppButton as drawSimpleAppButton
import theme.AppColors
import theme.AppTypography
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender

/**
 * Closing the sheet in any way other than confirm leaves the caller's gender unchanged, because
 * onGenderChange is wired only to the confirm path.
 */
@Composable
fun GenderSelectBottomSheet(
    show: Boolean,
    onDismissRequest: () -> Unit,
    gender: Gender,
    onGenderChange: (Gender) -> Unit
) {
    BaseBottomSheet(
        visible = show,
        onDismissRequest = onDismissRequest,
        header = GenderSheetComposables.content,
    ) {
        GenderSelectBottomSheetContent(gender) { selectedGender ->
            onGenderChange(selectedGender)
            // This runs after onGenderChange, so the caller already holds the new value by the
            // time it hides the sheet.
            onDismissRequest()
        }
    }
}

@Composable
private fun GenderSelectBottomSheetContent(
    gender: Gender,
    onGenderChange: (Gender) -> Unit
) {
    // This is seeded from gender only on first composition. Because remember has no key, a new
    // gender argument does not reset a pending choice while this content stays composed.
    var selectedGender by remember { mutableStateOf(gender) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Gender options container
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(0xFFF9F9F9),
                    shape = RoundedCornerShape(10.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows follow the enum's declaration order, so reordering Gender reorders the list.
            // Clickable comes before padding, which makes the padded area part of the tap target.
            Gender.entries.forEach { genderItem ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectedGender = genderItem }
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f lets the label take the remaining width, which pushes the check
                    // icon to the end of the row.
                    Text(
                        text = stringResource(genderItem.titleId),
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF686868),
                        style = AppTypography.labelSmallBoldStyle()
                    )
                    // The icon is laid out on every row so rows stay aligned. Unselected rows pass
                    // Color.Transparent, which keeps the icon hidden.
                    Icon(
                        painter = painterResource(DrawableRes.checkIcon),
                        contentDescription = stringResource(ResourceIds.checkIconDescription),
                        modifier = Modifier.size(24.dp),
                        tint = if (selectedGender == genderItem) AppColors.selectionColor() else Color.Transparent
                    )
                }
            }
        }

        // Confirm button
        drawSimpleAppButton(
            text = stringResource(ResourceIds.confirmButtonText),
            modifier = Modifier.fillMaxWidth(),
            onClick = { onGenderChange(selectedGender) }
        )
    }
}
