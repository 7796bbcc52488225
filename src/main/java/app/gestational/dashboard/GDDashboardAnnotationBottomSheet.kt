/*
 * Shows a bottom sheet that explains the dashboard's status colors and type icons.
 * GDDashboardAnnotationBottomSheet passes its visibility and dismiss callback to BaseBottomSheet,
 * with the header and body taken from GDAnnotationSheetComposables. That body lambda calls
 * GDDashboardAnnotationBottomSheetContent below. The content lists one row per GDStatus entry and
 * then one row per GDType entry, in enum declaration order.
 */
package app.gestational.dashboard

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.modifier.clipRectangle
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType
import theme.AppTypography
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The bottom sheet explaining the dashboard's status colors and type icons.
 *
 * @param isVisible Whether the bottom sheet is shown.
 * @param onDismissRequest The callback to invoke when dismissing the bottom sheet.
 */
@Composable
fun GDDashboardAnnotationBottomSheet(isVisible: Boolean, onDismissRequest: () -> Unit) {
    // The header and content lambdas are vals held by an object, so every recomposition passes the
    // same instances.
    BaseBottomSheet(
        visible = isVisible,
        onDismissRequest = onDismissRequest,
        header = GDAnnotationSheetComposables.annotationSheetTitleLambda,
        showCloseButton = true,
        content = GDAnnotationSheetComposables.annotationSheetBodyLambda
    )
}

/**
 * Runs inside the sheet's ColumnScope content slot and adds its own padded Column there.
 */
@Composable
internal fun GDDashboardAnnotationBottomSheetContent() {
    // There is no top padding, and 24dp on the sides and bottom; the 12dp spacing also separates
    // the last status row from the first type row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Statuses.
        GDStatus.entries.forEach { status ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With size 24dp and padding 5dp, the colored square is 14dp inside a 24dp slot,
                // the same width as the type icons, so all titles line up. Clipping comes before
                // background, so the color fills the clipped shape.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(5.dp)
                        .clipRectangle()
                        .background(Color(status.indicationColor))
                )
                // The weight gives the title the width left in the row, so a long title wraps.
                Text(
                    text = stringResource(status.fullTitleId),
                    modifier = Modifier.weight(1f),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }
        }

        // Types.
        GDType.entries.forEach { type ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon's content description is the same string as the title shown beside it.
                Image(
                    painter = painterResource(type.iconId),
                    contentDescription = stringResource(type.titleId),
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = stringResource(type.titleId),
                    modifier = Modifier.weight(1f),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }
        }
    }
}
