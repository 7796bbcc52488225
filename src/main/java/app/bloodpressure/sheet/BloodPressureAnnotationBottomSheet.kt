/*
 * Shows a bottom-sheet legend of the blood pressure statuses for the guideline chosen in settings,
 * one row per status with a colored square and its full name. The public sheet composable passes
 * visibility, the dismiss callback and the sheet state to BaseBottomSheet, together with fixed
 * header and body lambdas. The body collects AppSettingsState.guidelineView, so the legend redraws
 * when that setting changes while the sheet is shown.
 */
package app.bloodpressure.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.monitor.AppSettingsState
import app.ui.modifier.background
import app.ui.modifier.clipRectangle
import theme.AppTypography
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2017ACCAHA
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2018ESCESH

@Composable
internal fun BPAnnotationBottomSheetContent() {
    val currentGuideline by AppSettingsState.guidelineView.collectAsState()
    // Statuses listed follow the guideline currently selected in the settings
    val currentStatuses by remember(currentGuideline.ordinal) {
        mutableStateOf(
            if (currentGuideline == BloodPressureGuideline.ACC_AHA_2017) BloodPressureStatus2017ACCAHA.entries
            else BloodPressureStatus2018ESCESH.entries
        )
    }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the enum's declaration order, so the legend order is whatever order the
        // entries are declared in.
        for (item in currentStatuses) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 24dp size is padded by 5dp on each side before the clip and fill, so the
                // visible square is 24 - 2×5 = 14dp, centered in a 24dp slot.
                Spacer(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(5.dp)
                        .clipRectangle()
                        .background(item.indicatorColor)
                )
                Text(
                    text = stringResource(item.fullNameId),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }
        }
    }
}

/**
 * Kept as top-level values, so each lambda is created once and the same instance is passed on
 * every call.
 */
private val bodyLambda = @Composable {
    BPAnnotationBottomSheetContent()
}
private val titleLambda = @Composable {
    Text(
        text = "Blood Pressure Status",
        style = AppTypography.titleSmall()
    )
}

/**
 * By default the sheet skips the partially expanded state and opens at full height, and dismissing
 * does nothing unless a callback is given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BloodPressureAnnotationBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
) {
    BaseBottomSheet(
        visible,
        onDismiss,
        sheetState,
        header = { titleLambda() },
        content = { bodyLambda() }
    )
}
