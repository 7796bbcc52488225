/*
 * Shows a blood pressure status as a coloured label with a help icon, above a segmented colour bar
 * with a white thumb that slides to the current status's segment. The status subtype picks the
 * guideline and which enum's entries make up the bar. The thumb position is the status's index
 * turned into a horizontal bias and animated. A local flag, set by the help icon and cleared by
 * the bottom sheet's callbacks, controls the guideline sheet declared after the layout, which can
 * also navigate to the blood pressure route.
 */
package app.bloodpressure.component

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
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.local.LocalNavController
import app.ui.modifier.coloredShadow
import app.ui.modifier.indicatorDecoration
import app.ui.modifier.rippleClickable
import theme.AppColors
import theme.AppTypography
import app.navigation.actions.NavActions
import app.navigation2.navigateIfValid
import bottomsheet.showBpGuidelineBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2017ACCAHA
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2018ESCESH
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus

/**
 * The caller's onClick runs on a help icon tap before the guideline sheet is opened, so it adds to
 * the sheet and does not replace it.
 */
@Composable
fun BPStatusIndicator(
    status : BloodPressureStatus,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {

    // Keyed on status and reading no snapshot state, so the guideline is recomputed only when a
    // different status is passed; any status that is neither known subtype falls back to
    // BloodPressureGuideline.default.
    val guidelineState = remember(status) {
        derivedStateOf {
            when (status) {
                is BloodPressureStatus2017ACCAHA -> BloodPressureGuideline.ACC_AHA_2017
                is BloodPressureStatus2018ESCESH -> BloodPressureGuideline.ESC_ESH_2018
                else -> BloodPressureGuideline.default
            }
        }
    }

    // Not keyed, so the sheet's open or closed state survives status changes; only the icon tap
    // and the sheet callbacks change it.
    val showBPGuideline = remember { mutableStateOf(false) }

    // The guideline value is read here only so it can serve as a remember key for the bias
    // calculation below.
    val guideline = guidelineState.value

    // Maps the status index to the centre of its segment as a horizontal bias in -1..1
    val statuss = remember(status, guideline) {
        derivedStateOf {
            when (status) {
                is BloodPressureStatus2017ACCAHA -> {
                    // For example, with 5 entries and index 2 this gives 2/5 = 0.4 plus a
                    // half-segment step of 0.1, so 0.5, which becomes the bias 0 (the bar centre);
                    // index 0 gives 0.1, so -0.8.
                    val index = BloodPressureStatus2017ACCAHA.entries.indexOf(status)
                    val normalized = index / BloodPressureStatus2017ACCAHA.entries.size.toFloat()
                    val step = 0.5f / BloodPressureStatus2017ACCAHA.entries.size.toFloat()

                    (normalized + step) * 2f - 1f
                }

                else -> {
                    // Every status that is not the 2017 ACC/AHA subtype is looked up in the 2018
                    // ESC/ESH entries, matching the list chosen for the bar below.
                    val index = BloodPressureStatus2018ESCESH.entries.indexOf(status)
                    val normalized = index / BloodPressureStatus2018ESCESH.entries.size.toFloat()
                    val step = 0.5f / BloodPressureStatus2018ESCESH.entries.size.toFloat()

                    (normalized + step) * 2f - 1f
                }
            }
        }
    }

    val targetValue = statuss.value
    // When the status changes, the bias animates from its previous value to the new target, so the
    // thumb slides rather than jumps; on first composition it starts at the target.
    val animatedFill by animateFloatAsState(targetValue, label = "")

    val navHostController = LocalNavController.current

    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The label's weight of 1f takes all the space left after the 24dp icon, which pushes the
        // icon to the row's end.
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(status.fullNameId),
                color = Color(status.indicatorColor),
                style = AppTypography.labelLargeStyle,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
            )

            Icon(
                painter = painterResource(R.drawable.ic_question),
                contentDescription = stringResource(R.string.bp_guideline),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable {
                        onClick()
                        showBPGuideline.value = true },
                tint = AppColors.iconColor
            )

        }

        Box {
            // Row
            Row(
                modifier = Modifier.Companion
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Uses the same subtype test as the bias calculation, so the segment count and
                // order match the positions the thumb is placed at.
                val bpStatuses = when (status) {
                    is BloodPressureStatus2017ACCAHA -> BloodPressureStatus2017ACCAHA.entries
                    else -> BloodPressureStatus2018ESCESH.entries
                }
                // Each segment has weight 1f, so they share the width equally, and each is filled
                // with that entry's own indicatorColor.
                bpStatuses.forEachIndexed { index, it ->
                    Spacer(
                        modifier = Modifier.Companion
                            .height(6.dp)
                            .weight(1f)
                            .clip(
                                when (index) {
                                    // Only the outer ends of the bar are rounded: the first
                                    // segment on its start side and the last on its end side.
                                    0 -> RoundedCornerShape(
                                        topStart = 2.dp,
                                        bottomStart = 2.dp
                                    )

                                    bpStatuses.size - 1 -> RoundedCornerShape(
                                        topEnd = 2.dp,
                                        bottomEnd = 2.dp
                                    )

                                    else -> RoundedCornerShape(0.dp)
                                }
                            )
                            .background(Color(it.indicatorColor))
                    )
                }
            }

            // Declared after the bar so it is drawn on top of it; BiasAlignment maps -1 to the
            // left edge and 1 to the right edge of the Box, with 0 vertical bias centring the 16dp
            // thumb on the 6dp bar.
            Spacer(
                modifier = Modifier.Companion
                    .align(BiasAlignment(animatedFill, 0f))
                    .size(16.dp)
                    .coloredShadow(2.dp, 1.dp, Color.Black.copy(alpha = 0.4f), CircleShape)
                    .indicatorDecoration()
                    .background(Color.White)
            )
        }

    }

    // Declared outside the Column, with visibility driven by the flag; choosing to open settings
    // closes the sheet first and then navigates through the nav controller read from the
    // composition local.
    showBpGuidelineBottomSheet(
        visible = showBPGuideline.value,
        onDismissRequest = { showBPGuideline.value = false },
        onOpenSetting = {
            showBPGuideline.value = false
            navHostController.navigateIfValid(NavActions.factory.bloodPressureRoute())
        }
    )

}
