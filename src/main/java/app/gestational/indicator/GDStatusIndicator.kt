/*
 * Shows a coloured status title with an info icon, and below it a bar split into one coloured
 * segment per GDStatus entry, with a white circular marker slid to the current status. The
 * status's position in GDStatus.entries becomes a horizontal bias, which is animated and applied
 * through BiasAlignment to the marker laid over the segment row in a Box. The isExpanded flag is
 * set by tapping the icon and cleared by the bottom sheet's dismiss callback.
 */
package app.gestational.indicator

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import theme.AppColors
import theme.AppTypography
import prirovo.GDInfoBottomSheet

@Composable
fun GDStatusIndicator(
    status: GDStatus,
    modifier: Modifier = Modifier,
) {
    // Kept with remember rather than rememberSaveable, so an open info sheet closes again after a
    // configuration change.
    var isExpanded by remember { mutableStateOf(false) }

    // Horizontal bias (-1..1) of the centre of the status's segment
    val segmentProgress = remember(status) {
        // Keyed on status, so it is rebuilt when the status changes; for example, with 4 entries
        // and index 1 it gives (1/4 + 0.5/4) * 2 - 1 = -0.25.
        derivedStateOf {
            (GDStatus.entries.indexOf(status).toFloat() / GDStatus.entries.size.toFloat() +
                    (0.5f / GDStatus.entries.size.toFloat())) * 2f - 1f
        }
    }

    // Animates from the previous bias to the new one whenever status changes; on first composition
    // it starts at the target value with no animation.
    val barWidth = animateFloatAsState(segmentProgress.value, label = "")

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The title takes all width left after the fixed 24dp icon and is cut to one line.
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally)) {
            Text(
                text = stringResource(status.fullTitleId),
                modifier = Modifier.weight(1f),
                color = Color(status.indicationColor),
                maxLines = 1,
                style = AppTypography.labelLargeStyle()
            )

            Icon(
                painter = painterResource(DrawableRes.ic_info),
                contentDescription = stringResource(ResourceIds.info_content_description),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable { isExpanded = true },
                tint = AppColors.surfaceVariant()
            )
        }

        Box {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Every entry gets the same weight, so the segments share the width equally, with
                // 2dp gaps between them.
                GDStatus.entries.forEachIndexed { index, entry ->
                    Spacer(
                        modifier = Modifier
                            .height(6.dp)
                            .weight(1f)
                            .clip(
                                when (index) {
                                    // Only the outer ends of the bar get rounded corners; with a
                                    // single entry, index 0 matches this branch first, so only the
                                    // left side is rounded.
                                    0 -> RoundedCornerShape(2.dp, 0.dp, 0.dp, 2.dp)
                                    GDStatus.entries.size - 1 -> RoundedCornerShape(0.dp, 2.dp, 2.dp, 0.dp)
                                    else -> RoundedCornerShape(0.dp)
                                }
                            )
                            .background(color = Color(entry.indicationColor)),
                    )
                }
            }

            // Declared after the segment row, so it is drawn on top of it; the shadow is applied
            // before the clip and white fill.
            Spacer(
                modifier = Modifier
                    .align(BiasAlignment(barWidth.value, 0f))
                    .size(16.dp)
                    .outerShadow(
                        blurRadius = 2.dp,
                        strokeWidth = 1.dp,
                        color = Color.Black.copy(alpha = 0.4f),
                        shape = CircleShape,
                    )
                    .clipRectangle()
                    .background(color = Color.White)
            )
        }
    }

    // Always composed; whether the sheet is visible depends only on isExpanded.
    GDInfoBottomSheet(
        show = isExpanded,
        onDismissRequest = { isExpanded = false }
    )
}
