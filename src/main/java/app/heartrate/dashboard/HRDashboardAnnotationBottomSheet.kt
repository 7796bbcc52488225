/*
 * Shows a legend inside a bottom sheet: a title header, then one row per heart-rate status with
 * its colored square, then one row per measure state with its icon. The caller owns the
 * shown/hidden state and passes it in through visible and onDismissRequest; neither composable
 * keeps any state of its own. Both groups of rows come straight from the enum entries, so each
 * list follows the enum's declaration order.
 */
package app.heartrate.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRectangle
import theme.AppTypography
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateStatus
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime

/**
 * Forwards visible and onDismissRequest unchanged to BaseBottomSheet, so the caller decides when
 * the sheet shows or hides.
 */
@Composable
fun HRDashboardAnnotationBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
) {
    // The sheet is given the IME insets as its window insets.
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        header = {
            Text(
                text = stringResource(ResourceIds.annotationsTitle),
                color = Color.Black,
                style =
                    AppTypography.labelLargeStyle(),
            )
        },
        windowInsets = WindowInsets.ime,
        content = {
            HRDashboardAnnotationBottomSheetContent()
        },
    )
}

@Composable
private fun HRDashboardAnnotationBottomSheetContent() {
    // Both groups share this Column, so the 12 dp gap applies between every row, including between
    // the last status row and the first state row; the top padding is 0 so the rows start right
    // under the header.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, top = 0.dp, bottom = 24.dp),
    ) {
        // Adding a HeartRateStatus entry adds a row here with no other change, as long as it has
        // an indicationColor and titleId.
        for (hrStatus in HeartRateStatus.entries) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The Spacer acts as a color swatch: size(24) then padding(5) leaves a 14 dp inner
                // square (24 - 2 × 5), and because background comes after the padding, only that
                // inner square is filled.
                Spacer(
                    modifier =
                        Modifier.size(24.dp).padding(5.dp).clipRectangle()
                            .background(Color(hrStatus.indicationColor)),
                )
                // weight(1f) gives the title all remaining row width, so long titles wrap instead
                // of pushing the swatch.
                Text(
                    text = stringResource(hrStatus.titleId),
                    color = Color.Black,
                    style =
                        AppTypography.captionStyle(),
                    modifier = Modifier.weight(1.0f),
                )
            }
        }

        // All measure-state rows come after every status row.
        for (measureState in HeartRateMeasureState.entries) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 24 dp icon matches the 24 dp swatch box, so titles in both groups start at
                // the same offset; the title string doubles as the content description.
                Image(
                    painter = painterResource(measureState.iconId),
                    contentDescription = stringResource(measureState.titleId),
                    modifier = Modifier.size(24.dp),
                )
                Text(
                    text = stringResource(measureState.titleId),
                    color = Color.Black,
                    style =
                        AppTypography.captionStyle(),
                    modifier = Modifier.weight(1.0f),
                )
            }
        }
    }
}
