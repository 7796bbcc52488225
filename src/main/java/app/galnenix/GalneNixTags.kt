/*
 * Renders a white rounded card that lists the tags held in a BloodPressureFormState and lets the
 * user open a tag picker or remove tags. A local expanded flag drives ChooseTagBottomSheet:
 * tapping the card or the header icon sets it to true, and the sheet's dismiss callback sets it
 * back to false. Each tag appears as a TagItem chip inside a FlowRow. A chip's remove icon calls
 * onClick and then state.removeTag, and the tags read back from state then redraw the list.
 */
package app.galnenix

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bloodpressure.create.BloodPressureFormState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTag
import app.navigation.actions.DrawableIds
import app.navigation.actions.ResourceIds
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedShape
import app.ui.modifier.rippleClickable
import theme.AppColors
import theme.AppTypography

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GalneNixTags(
    state: BloodPressureFormState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Held with remember, so it survives recomposition but returns to false whenever GalneNixTags
    // leaves the composition.
    var expanded: Boolean by remember { mutableStateOf(false) }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .outerShadow(
                    blurRadius = 8.dp,
                    strokeWidth = 3.dp,
                    color = Color.Black.copy(alpha = 0.1f),
                    shape = roundedShape(26.dp),
                )
                .rounded(26.dp)
                .clickable {
                    onClick()
                    expanded = true
                }.background(Color.White)
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    top = 20.dp,
                    bottom = if (state.tags.isNotEmpty()) 24.dp else 20.dp,
                ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width left after the 24dp icon, which keeps the
            // icon at the row's end.
            Text(
                text = stringResource(id = ResourceIds.tagsTitle),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = AppTypography.headlineStyle(),
            )
            Icon(
                painter = painterResource(id = DrawableIds.chooseTagIcon),
                contentDescription = stringResource(id = ResourceIds.chooseTag),
                modifier = Modifier.size(24.dp).rippleClickable { expanded = true },
                tint = AppColors.brandPrimary(),
            )
        }
        if (state.tags.isNotEmpty()) {
            // Composed only when there are tags. animateContentSize animates the height change
            // when chips wrap onto more or fewer lines.
            FlowRow(
                modifier = Modifier.fillMaxWidth().animateContentSize(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                state.tags.forEach { tag ->
                    // keyed by the tag so removals keep each item's composition
                    key(tag.name) {
                        // Removing a chip calls onClick and then removes the tag from the shared
                        // state. It never changes expanded, so the sheet stays closed.
                        TagItem(tag) {
                            onClick()
                            state.removeTag(tag)
                        }
                    }
                }
            }
        }
    }
    // Placed outside the Column as its sibling and given the same state, so the sheet works on the
    // tag list that the card reads.
    ChooseTagBottomSheet(
        isVisible = expanded,
        onDismissRequest = {
            expanded = false
        },
        state = state,
    )
}

/**
 * Draws one tag as a bordered chip with its label and a remove icon. Only the icon reacts to taps,
 * through onClick.
 */
@Composable
private fun TagItem(
    tag: BloodPressureTag,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .rounded(18.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.colorOnPrimary(),
                    shape = roundedShape(18.dp),
                )
                .background(AppColors.surfaceVariant())
                .padding(
                    start = 12.dp,
                    end = 8.dp,
                    top = 8.dp,
                    bottom = 8.dp,
                ),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(tag.label),
            color = AppColors.textPrimary(),
            style = AppTypography.captionStyle(),
        )
        Icon(
            painter = painterResource(id = DrawableIds.removeTagIcon),
            contentDescription = stringResource(id = ResourceIds.removeTag),
            modifier = Modifier.size(20.dp).rippleClickable(onClick = onClick),
            tint = AppColors.infoColor(),
        )
    }
}
