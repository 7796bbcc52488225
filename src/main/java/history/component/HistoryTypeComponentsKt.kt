/*
 * Renders a horizontally scrolling row of selectable chips, one per HistoryType entry, and reports
 * taps to the caller. HistoryTypeSelector builds a HistoryTypeChip for each entry and marks the
 * one equal to the current type as selected. It passes the tapped entry to onTypeSelected, and the
 * caller holds the selection.
 */
package history.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType
import theme.AppColors
import theme.AppTypography
import androidx.compose.ui.res.stringResource
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape

/**
 * The chip only draws the state it is given and never toggles itself, so its look changes only
 * when the caller passes a new isSelected after onClick.
 */
@Composable
fun HistoryTypeChip(
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip comes before the background and uses the same 12.dp radius as the border, so the
    // fill and outline share rounded corners. Padding comes last, so the whole padded area is part
    // of the click target.
    Box(
        modifier = modifier
            .clipRounded(12.dp)
            .background(if (isSelected) AppColors.selectedBackground else Color.White)
            .border(
                width = if (isSelected) 1.5.dp else 1.dp,
                color = if (isSelected) AppColors.selectedBorder else AppColors.unselectedBorder,
                shape = roundedShape(12.dp),
            )
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title,
            color = if (isSelected) AppColors.accent else Color.Black,
            style = if (isSelected) AppTypography.labelBold else AppTypography.labelRegular,
        )
    }
}

@Composable
fun HistoryTypeSelector(
    type: HistoryType,
    onTypeSelected: (HistoryType) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .horizontalScroll(rememberScrollState())
            .padding(top = 6.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Leading and trailing spacers inset the scrollable chips from the edges
        Spacer(modifier = Modifier.width(8.dp))
        // Chips follow the declaration order of HistoryType.entries, and exactly one is selected
        // because each entry is compared with type. Tapping the already selected chip still calls
        // onTypeSelected.
        HistoryType.entries.forEach { entry ->
            HistoryTypeChip(
                title = stringResource(entry.titleId),
                isSelected = entry == type,
                onClick = { onTypeSelected(entry) },
            )
        }
        // spacedBy(8.dp) also adds a gap next to each spacer, so the first and last chips sit
        // 16.dp (8.dp spacer plus 8.dp gap) from the edges of the scrolled content.
        Spacer(modifier = Modifier.width(8.dp))
    }
}
