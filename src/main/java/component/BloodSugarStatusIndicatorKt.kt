/*
 * Renders a blood sugar status as a colored title with an info icon, above a strip of colored
 * segments with one segment per BloodSugarStatus entry in declaration order. A white marker sits
 * on the strip. The status maps to a horizontal bias through position(), and that bias is animated
 * so the marker slides when the status changes. Tapping the icon opens BSStatusBottomSheet, and
 * the sheet's close callback clears the same flag.
 */
package component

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
import bottomsheet.BSStatusBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.modifier.clipRectangle
import resources.R
import theme.AppColors
import theme.AppTypography

@Composable
fun BloodSugarStatusIndicator(
    status: BloodSugarStatus,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Held with remember, so it resets if this composable leaves composition. Only the icon click
    // and the sheet's close callback write it.
    var isBottomSheetExpanded by remember { mutableStateOf(false) }
    // Keyed on status, so the bias is recomputed only when a different status is passed in.
    val statusPosition by remember(status) {
        derivedStateOf { status.position() }
    }
    // On first composition the value starts at the target, so the marker appears in place. Later
    // status changes animate it from the previous bias.
    val progress by animateFloatAsState(targetValue = statusPosition, label = "")

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the title the leftover width, so the 24dp icon stays at the end of
            // the row.
            Text(
                text = stringResource(status.titleId),
                modifier = Modifier.weight(1f),
                color = Color(status.indicatorColor),
                maxLines = 1,
                style = AppTypography.labelLargeStyle(),
            )

            // onClick runs before the flag is set, so callers are notified and the sheet opens on
            // the same tap.
            Icon(
                painter = painterResource(R.drawable.ic_status_info),
                contentDescription = stringResource(R.string.status_info),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable { onClick.invoke(); isBottomSheetExpanded = true },
                tint = AppColors.textSecondary()
            )
        }

        Box {
            /*
            * Status hint: one colored segment per status
            * */
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Only the first and last segments get rounded outer corners, which gives the
                // strip rounded ends. If there is only one entry, index 0 takes the left-only
                // rounding.
                BloodSugarStatus.entries.forEachIndexed { index, status ->
                    Spacer(
                        modifier = Modifier
                            .height(6.dp)
                            .weight(1f)
                            .clip(
                                if (index == 0) RoundedCornerShape(2.dp, 0.dp, 0.dp, 2.dp)
                                else if (index == BloodSugarStatus.entries.size - 1) RoundedCornerShape(0.dp, 2.dp, 2.dp, 0.dp)
                                else RoundedCornerShape(0.dp)
                            )
                            .background(Color(status.indicatorColor))
                    )
                }
            }

            /*
            * Marker at the current status position
            * */
            Spacer(
                modifier = Modifier
                    .align(BiasAlignment(progress, 0f))
                    .size(16.dp)
                    .outerShadow(2.dp, 1.dp, Color.Black.copy(alpha = 0.4f), CircleShape)
                    .clipRectangle()
                    .background(Color.White)
            )
        }
    }

    // Shown while the flag is true. The trailing lambda is its close callback.
    BSStatusBottomSheet(isBottomSheetExpanded) {
        isBottomSheetExpanded = false
    }
}

// Horizontal bias (-1..1) at the center of the status's segment
private fun BloodSugarStatus.position(): Float {
    // indexOf gives the declaration-order index, which matches the segment order drawn above.
    val idx = BloodSugarStatus.entries.indexOf(this)
    // Index i of n maps to ((i + 0.5) / n) * 2 - 1. For example, with four entries index 0 gives
    // -0.75 and index 3 gives 0.75.
    return  (idx.toFloat() / BloodSugarStatus.entries.size + (0.5f / BloodSugarStatus.entries.size)) * 2 - 1f
}
