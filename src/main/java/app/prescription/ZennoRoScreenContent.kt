/*
 * Builds the add and edit screen for a medicine prescription in Compose: a top bar, a scrolling
 * form whose input sections all read and write one shared PrescriptionTimeState, native and banner
 * ads, and, in edit mode only, an update button and an active/inactive toggle. The public
 * composable fills in defaults and forwards to the private implementation. Both the system back
 * gesture and the top bar's back action go through handleBackClick, which logs an add or edit
 * event before calling the caller's callback. Each save action logs an event before onSave, and
 * the form sections report their interactions through onPrescriptionAction.
 */
package app.prescription

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import zennoro.component.frequencyInput
import zennoro.component.PrescriptionDateInput as prescriptionDateInput
import zennoro.component.PrescriptionMedicineTypeInput
import zennoro.component.PrescriptionTimeInput as prescriptionTimeInput
import zennoro.component.PrescriptionNoteInput
import zennoro.component.topBar
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.NativeAdContent
import app.datetime.toEpochDay as toEpochDay2
import app.navigation.actions.LayoutIds
import app.navigation.actions.ResourceIds
import form.PrescriptionTimeState
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.modifier.componentBorder
import app.ui.modifier.rounded
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import app.util.EventLogger
import java.time.LocalDate

/**
 * Public entry point whose defaults let it be called with no arguments; the default timeState is
 * wrapped in remember so the form keeps its values across recompositions when no state is passed
 * in.
 */
@Composable
fun ZennoRoScreenContent(
    isEdit: Boolean = false,
    timeState: PrescriptionTimeState = remember { PrescriptionTimeState() },
    onSave: () -> Unit = {},
    onDatePickerToggle: (Boolean) -> Unit = { _ -> },
    onDelete: () -> Unit = {},
    onBackClick: () -> Unit = {},
    useAltAd: Boolean = false,
    onPrescriptionAction: () -> Unit = {},
) = ZennoRoScreenContentImpl(
    isEdit, timeState, onSave, onDatePickerToggle,
    onDelete, onBackClick, useAltAd, onPrescriptionAction
)

@Composable
private fun ZennoRoScreenContentImpl(
    isEdit: Boolean,
    timeState: PrescriptionTimeState,
    onSave: () -> Unit,
    onDatePickerToggle: (Boolean) -> Unit,
    onDelete: () -> Unit,
    onBackClick: () -> Unit,
    useAltAd: Boolean,
    onPrescriptionAction: () -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    val background = Color(0xFFF8FDFF)

    // Catches the system back action while this screen is composed, so it takes the same logging
    // path as the top bar's back action instead of popping the screen directly.
    BackHandler {
        handleBackClick(isEdit, onBackClick)
    }

    BaseScreen(
        topBar = {
            topBar(
                onBack = { handleBackClick(isEdit, onBackClick) },
                onSave = {
                    if (!isEdit) {
                        // Add mode and edit mode log different event names. In edit mode this uses
                        // the same name as the bottom update button, so the two save paths look
                        // alike in the logs.
                        EventLogger.logEvent("add_medicine_scr_save_click")
                    } else {
                        EventLogger.logEvent("edit_medicine_scr_update_click")
                    }
                    onSave()
                },
                onDelete = { onDelete() },
                isEdit = isEdit,
                canSave = timeState.isValid,
            )
        },
        bottomBar = {
            Column {
                // The update button appears only when editing and sits above the banner ad inside
                // the same bottom column.
                if (isEdit) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        SimpleButton(
                            text = stringResource(ResourceIds.updateButtonLabel),
                            onClick = {
                                EventLogger.logEvent("edit_medicine_scr_update_click")
                                onSave()
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }

                // The banner ad is shown in both modes and always sits last in the bottom bar.
                BaseBannerAdContent(AdsProvider.getBannerAll())
            }
        },
        backgroundColor = background
    ) {
        // Padding is applied before verticalScroll, so the side margins stay fixed while the
        // content scrolls inside them.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp)
                .verticalScroll(scrollState)
        ) {
            PrescriptionMedicineTypeInput(
                Modifier.padding(top = 10.dp, bottom = 12.dp),
                timeState,
                onDismiss = onPrescriptionAction
            )
            // useAltAd picks which of the two native ad sources fills the slot between the
            // medicine type input and the time input.
            val nativeAd = if (useAltAd) AdsProvider.getNativeAddAlter() else AdsProvider.getNativeAdd()
            val adStyle = LayoutIds.nativeAdLayout
            // Clip and border use the same shape, with a square top-end corner, so the border
            // follows the clipped outline. The white background comes after the clip, so it is
            // clipped to that shape too.
            NativeAdContent.AutoNativeAdContent(
                nativeAd,
                adStyle,
                Modifier
                    .padding(bottom = 12.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp, 0.dp, 10.dp, 10.dp))
                    .componentBorder(RoundedCornerShape(10.dp, 0.dp, 10.dp, 10.dp))
                    .background(Color.White)
            )
            prescriptionTimeInput(
                Modifier.padding(bottom = 12.dp),
                timeState,
                onAddTimeClick = onPrescriptionAction
            )
            frequencyInput(
                Modifier.padding(bottom = 12.dp),
                timeState,
                onPrescriptionAction
            )
            prescriptionDateInput(
                Modifier.padding(bottom = 12.dp),
                timeState,
                onClick = onPrescriptionAction
            )
            PrescriptionNoteInput(Modifier.padding(bottom = 12.dp), timeState)

            if (isEdit) {
                // Active only while the end date, if any, is not in the past
                val isEndValid by remember {
                    // Re-evaluated when the state it reads changes. Today's date is read on each
                    // evaluation but is not state itself. Example: isActive is true and the end
                    // date is yesterday, so its epoch day is one below today's, and the result is
                    // false.
                    derivedStateOf {
                        val endDate = timeState.endDate
                        timeState.isActive && (
                                endDate == null || endDate.toEpochDay2() >= LocalDate.now().toEpochDay()
                                )
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .rounded(22.dp)
                        .clickable {
                            // Three outcomes. If the toggle shows active,
                            // onDatePickerToggle(false) is called. If it is inactive and the end
                            // date is already past, only a toast is shown and no callback runs. If
                            // it is inactive with no end date, or an end date of today or later,
                            // onDatePickerToggle(true) is called.
                            if (isEndValid) {
                                onDatePickerToggle(false)
                            } else {
                                val endDate = timeState.endDate
                                // Repeats the date comparison from isEndValid to tell an expired
                                // end date apart from a prescription that is only marked inactive.
                                if (endDate != null && endDate.toEpochDay2() < LocalDate.now().toEpochDay()) {
                                    Toast.makeText(context, ResourceIds.expiredToastMessage, Toast.LENGTH_SHORT).show()
                                } else {
                                    onDatePickerToggle(true)
                                }
                            }
                        }
                        .background(if (isEndValid) Color.White else AppColors.inactiveBackground)
                        .then(
                            if (isEndValid) Modifier.border(
                                1.dp,
                                color = AppColors.activeContent,
                                shape = roundedShape(22.dp)
                            ) else Modifier
                        ),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label and text colour switch with isEndValid. The active state uses the
                    // active colour on white, and the inactive state uses white text on the
                    // inactive background.
                    Text(
                        text = stringResource(if (isEndValid) ResourceIds.activeStateLabel else ResourceIds.inactiveStateLabel),
                        color = if (isEndValid) AppColors.activeContent else Color.White,
                        style = AppTypography.labelLargeStyle()
                    )
                }
            }
        }
    }
}

/**
 * Shared by the system back handler and the top bar. It logs the add or edit back event first and
 * then calls onBackClick, so the event is recorded even if the callback leaves the screen.
 */
private fun handleBackClick(
    isEdit: Boolean,
    onBackClick: () -> Unit
) {
    when (isEdit) {
        false -> EventLogger.logEvent("add_medicine_scr_back_click")
        true -> EventLogger.logEvent("edit_medicine_scr_back_click")
    }
    onBackClick()
}
