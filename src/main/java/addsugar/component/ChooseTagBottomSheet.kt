/*
 * Shows a bottom sheet where the user picks blood sugar tags, grouped into one section per tag
 * type. ChooseTagBottomSheet hands BaseBottomSheet the shared title lambda as its header and
 * ChooseTagBottomSheetContent as its body. The content reads the current selection from the view
 * model's tags and calls toggleTag on each chip click, so selection lives in the view model and
 * not in these composables. The close button and sheet dismissal both run the same caller-supplied
 * callback.
 */
package addsugar.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bloodsugar.state.BloodSugarViewModel
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRectangle
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTagType
import theme.AppColors
import theme.AppTypography
import androidx.compose.foundation.shape.CircleShape
import app.ui.button.SimpleButton

@Composable
fun ChooseTagBottomSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    state: BloodSugarViewModel,
) {
    // Whether the sheet shows is decided entirely by the caller through isVisible; this function
    // keeps no state of its own.
    BaseBottomSheet(
        visible = isVisible,
        onDismissRequest = onDismissRequest,
        header = TagSheetSingletons.titleComposable,
        content = { ChooseTagBottomSheetContent(state, onDismissRequest) }
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseTagBottomSheetContent(
    state: BloodSugarViewModel,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // Sections follow the declaration order of BloodSugarTagType entries, and each section
            // lists its own tags in the order the type provides them.
            BloodSugarTagType.entries.forEach { type ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = stringResource(type.titleId),
                        color = Color.Black,
                        style = AppTypography.labelLargeStyle()
                    )
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        type.tags.forEach { tag ->
                            val isSelected = state.tags.contains(tag)
                            TagItem(tag, isSelected) {
                                // The click only asks the view model to toggle the tag; the chip
                                // changes its look only once state.tags reports the change.
                                state.toggleTag(tag)
                            }
                        }
                    }
                }
            }
        }

        // Both this button and a dismiss gesture call the same callback, so either way of leaving
        // runs identical caller code.
        SimpleButton(
            text = stringResource(ResourceIds.close),
            onClick = onCloseClick,
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp)
        )
    }
}

@Composable
private fun TagItem(
    tag: BloodSugarTag,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Selection changes three cues together: the fill colour, the border colour and the text
    // colour. Clickable comes before padding, so the whole padded chip, not only the text,
    // responds to taps.
    Text(
        text = stringResource(tag.titleId),
        modifier = Modifier
            .clipRectangle()
            .background(if (isSelected) Color(0xFFF8FDFF) else Color.Transparent)
            .border(
                1.5.dp,
                if (isSelected) AppColors.selectedBorder() else AppColors.unselectedBorder(),
                CircleShape
            )
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (isSelected) Color(0xFF36B0D6) else Color.Black,
        style = AppTypography.tagTextStyle()
    )
}
