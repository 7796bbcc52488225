/*
 * Shows a bottom sheet where the user picks blood pressure tags, sorted into their groups. The
 * selection lives in the passed BloodPressureFormState: chips read state.tags to draw themselves
 * and call state.toggleTag when tapped, so the sheet holds no selection state of its own.
 * ChooseTagBottomSheet adds the titled sheet frame, and ChooseTagBottomSheetContent lays out every
 * group plus a close button. Both the sheet's own close control and the content's button end in
 * the same onDismissRequest.
 */
package app.galnenix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.bloodpressure.create.BloodPressureFormState
import app.navigation.actions.ResourceIds
import bottomsheet.BaseBottomSheet
import app.ui.button.SimpleButton
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTag
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTagGroup
import app.ui.modifier.clipRectangle
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import theme.AppColors
import theme.AppTypography

/**
 * Visibility is controlled by the caller through isVisible; the sheet only reports dismissal and
 * never hides itself.
 */
@Composable
fun ChooseTagBottomSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    state: BloodPressureFormState
) {
    BaseBottomSheet(
        visible = isVisible, onDismissRequest = onDismissRequest,
        showCloseButton = true,
        header = {
            Text(
                stringResource(ResourceIds.chooseTagTitle),
                color = Color.Black,
                style = AppTypography.labelLargeStyle()
            )
        }
    ) {
        // The close button is routed to onDismissRequest, so it behaves the same as any other
        // dismissal of the sheet.
        ChooseTagBottomSheetContent(state = state, onCloseClick = { onDismissRequest() })
    }
}

/**
 * FlowRow needs the experimental layout opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseTagBottomSheetContent(
    state: BloodPressureFormState,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box stacks the scrolling list and the close button, so the button stays in place while
    // the tags scroll.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
    ) {
        // Bottom padding leaves room for the button aligned at the bottom of the box
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 76.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Groups appear in enum declaration order, and each group's title comes from its
            // titleId.
            BloodPressureTagGroup.entries.forEach { group ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        stringResource(group.titleId),
                        color = Color.Black,
                        style = AppTypography.labelLargeStyle()
                    )
                    // Chips wrap onto new rows when a row is full, with 10dp gaps both across and
                    // down.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Each chip is marked selected by checking whether state.tags contains
                        // that tag.
                        group.tags.forEach { tag ->
                            TagItem(
                                tag = tag,
                                selected = state.tags.contains(tag)
                            ) {
                                // Tapping toggles membership, so a second tap on the same chip
                                // removes the tag again.
                                state.toggleTag(tag)
                            }
                        }
                    }
                }
            }
        }
        // The button is declared after the Column, so it is drawn on top of any content scrolled
        // beneath it.
        SimpleButton(
            text = stringResource(ResourceIds.closeButtonText),
            onClick = onCloseClick,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        )
    }
}

/**
 * A single chip whose text colour, fill and border all change with selected.
 */
@Composable
private fun TagItem(
    tag: BloodPressureTag,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Because clickable comes before padding, the whole padded chip area responds to taps, not
    // just the text.
    Text(
        text = stringResource(tag.labelId),
        color = if (selected) Color(0xFF36B0D6) else Color.Black,
        style = AppTypography.captionStyle(),
        modifier = Modifier.Companion
            .clipRectangle()
            .background(if (selected) Color(0xFFF8FDFF) else Color.Transparent)
            .border(
                1.5.dp,
                if (selected) AppColors.selectedBorder() else AppColors.border(),
                CircleShape
            )
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    )
}
