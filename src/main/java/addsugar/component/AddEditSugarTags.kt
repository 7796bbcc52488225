/*
 * Shows a card listing the blood sugar tags held by the view model, with controls to open a tag
 * picker and to remove tags. One remembered boolean drives the picker: tapping the card or the add
 * icon sets it to true, and the bottom sheet's dismiss request sets it to false. Tapping a tag's
 * close icon first calls the caller's onClick and then removes that tag from the view model, so
 * the tag leaves the flow layout on the next recomposition.
 */
package addsugar.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bloodsugar.state.BloodSugarViewModel
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import theme.AppColors
import theme.AppTypography

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AddEditSugarTags(
    state: BloodSugarViewModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = ::noOp
) {
    // Because remember keeps this flag across recompositions but not after the card leaves the
    // composition, the sheet starts closed each time the card reappears.
    val expanded = remember {
        mutableStateOf(false)
    }
    // A tap anywhere on the card body calls onClick and then opens the sheet. The bottom padding
    // is 20dp when there are no tags and 24dp when the tag row is shown below the header.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                8.dp, 3.dp, Color.Black.copy(.1f), roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .clickable { invokeAndExpand(onClick, expanded) }
            .background(Color.White)
            .padding(
                start = 24.dp,
                top = 20.dp,
                end = 24.dp,
                bottom = if (state.tags.isEmpty()) 20.dp else 24.dp
            )

    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResourceIds.tagsLabel),
                modifier = Modifier
                    .weight(1f),
                color = Color.Black,
                style = AppTypography.labelLargeStyle()
            )
            Icon(
                painter = painterResource(DrawableRes.addIcon),
                contentDescription = stringResource(ResourceIds.addTagDescription),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable {
                        // Only expand is called here. Unlike a tap on the card body, tapping the
                        // add icon does not call onClick.
                        expand(expanded)
                    },
                tint = AppColors.addIconTint()
            )
        }

        // With no tags the FlowRow is left out entirely, which is why the bottom padding above
        // shrinks in that case.
        if (state.tags.isNotEmpty()) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each chip is keyed by tag.name, so removing an earlier tag does not shift the
                // remembered state of the chips after it onto the wrong tag.
                state.tags.forEach { tag ->
                    key(tag.name) {
                        TagItem(
                            tag,
                            onClick = {
                                onClick()
                                state.removeTag(tag)
                            }
                        )
                    }
                }
            }
        }

    }
    // The sheet is emitted after the Column, not inside it, so the card's padding and shape
    // modifiers do not apply to it. It reads the flag on every recomposition, so a call to expand
    // shows it on the next frame.
    ChooseTagBottomSheet(
        isVisible = isExpanded(expanded),
        onDismissRequest = { collapse(expanded) },
        state = state
    )
}

/**
 * Draws one chip with the tag's localized title and a close icon. Only the icon is clickable, not
 * the whole chip.
 */
@Composable
private fun TagItem(
    tag: BloodSugarTag,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .rounded(18.dp)
            .border(
                1.5.dp,
                AppColors.tagBorder(),
                roundedCornerShape(18.dp)
            )
            .background(AppColors.tagBackground())
            .padding(
                start = 12.dp,
                top = 8.dp,
                end = 8.dp,
                bottom = 8.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(tag.titleId),
            color = AppColors.titleColor(),
            style = AppTypography.captionStyle()
        )
        Icon(
            painter = painterResource(DrawableRes.closeIcon),
            contentDescription = stringResource(ResourceIds.removeTagDescription),
            modifier = Modifier
                .size(20.dp)
                .rippleClickable(onClick = onClick),
            tint = AppColors.closeIconTint()
        )
    }
}

private fun isExpanded(expanded: MutableState<Boolean>) = expanded.value

/**
 * Writing the MutableState makes every reader of it recompose, which here means the isVisible
 * argument passed to the sheet.
 */
private fun setExpanded(
    expanded: MutableState<Boolean>,
    boolean: Boolean
) {
    expanded.value = boolean
}

private fun expand(expanded: MutableState<Boolean>) {
    setExpanded(expanded, true)
}

private fun collapse(expanded: MutableState<Boolean>) {
    setExpanded(expanded, false)
}

/**
 * The order is fixed: the caller's onClick runs before the sheet is flagged open.
 */
private fun invokeAndExpand(onClick: () -> Unit, expanded: MutableState<Boolean>) {
    onClick()
    expand(expanded)
}

/**
 * Used as the default onClick, so callers that need no callback can leave it out.
 */
private fun noOp() {
}
