/*
 * Shows a modal bottom sheet that explains the blood sugar chart's legend: a centered title
 * header, one row for each blood sugar status with its color swatch and name, and a final row for
 * the annotation icon. The caller owns visibility through isVisible and onDismissRequest, and
 * BaseBottomSheet receives both slots along with the sheet state.
 */
package bloodsugar.dashboard.chart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.background
import app.ui.modifier.clipRectangle
import theme.AppColors
import theme.AppTypography
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus

/**
 * The default sheetState skips the partially expanded stop, so the sheet opens straight to full
 * height. Callers that pass their own state lose that unless they set it themselves.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BloodSugarChartAnnotationsBottomSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    sheetState: SheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
) {
    // The header and content are passed as slots, so this function only decides what goes inside
    // the sheet. How the sheet opens and closes stays with BaseBottomSheet.
    BaseBottomSheet(
        visible = isVisible,
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        header = {
            var titleResId = ResourceIds.annotationsTitle
            Text(
                text = stringResource(
                    titleResId
                ),
                modifier = Modifier.align(
                    Alignment.Center
                ),
                color = Color.Black,
                style = AppTypography.labelMediumStyle()
            )
        },
        content = {
            BloodSugarChartAnnotationBottomSheetContent()
        }
    )
}

@Composable
private fun BloodSugarChartAnnotationBottomSheetContent() {
    // The outer 16dp padding adds to the inner column's 24dp horizontal and 24dp bottom padding,
    // so legend rows sit 40dp in from each side and end 40dp above the bottom.
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the declaration order of BloodSugarStatus entries, so a new status appears
        // here without any change to this code, as long as it supplies indicatorColor and titleId.
        Column(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // One legend row per status: colored square followed by its title
            BloodSugarStatus.entries.forEach { status ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Padding comes before the background, so only the inner area is colored. A
                    // 24dp slot minus 5dp on each side leaves a 14dp swatch, while the slot width
                    // still matches the 24dp annotation icon below.
                    Spacer(
                        modifier = androidx.compose.ui.Modifier
                            .size(24.dp)
                            .padding(5.dp)
                            .clipRectangle()
                            .background(status.indicatorColor)
                    )
                    Text(
                        text = stringResource(status.titleId),
                        color = Color.Black,
                        style = AppTypography.captionStyle()
                    )
                }
            }

            // This row comes after the status rows, so the annotation explanation is always the
            // last legend line.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                var drawableId = DrawableRes.annotationIcon
                // The description is null because the label text beside the icon carries its
                // meaning.
                Icon(
                    painter = painterResource(
                        drawableId
                    ),
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier
                        .size(24.dp),
                    tint = AppColors.dividerColor()
                )
                var labelResId = ResourceIds.annotationLabel
                Text(
                    text = stringResource(
                        labelResId
                    ),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }
        }
    }
}
