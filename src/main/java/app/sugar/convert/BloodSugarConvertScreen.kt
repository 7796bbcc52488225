/*
 * Renders a blood sugar conversion screen. The user edits a value through an input component, and
 * three read-only rows show the percentage, mg/dL and mmol/L values of the same BloodSugarInput,
 * each truncated to one decimal. The bottom bar holds an estimate button that opens a modal bottom
 * sheet, a save button that hands control to the caller through onSave, and a banner ad below
 * them. The one input object is passed to the value input, the result rows and the estimate sheet,
 * so all of them work from the same state. The sheet's visibility lives in a local flag that the
 * estimate button sets and the sheet's dismiss handler clears.
 */
package app.sugar.convert

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.bloodsugar.input.BloodSugarConvertValueInput
import app.bloodsugar.input.BloodSugarInput
import app.bloodsugar.input.EstimateBottomSheet
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.navigation2.navigateUpSafely
import app.sugar.convert.LocalNavController
import app.ui.base.BaseScreen as baseScreen
import app.ui.button.SimpleButton
import app.ui.button.SimpleOutlineButton
import app.ui.modifier.coloredShadow
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import kotlinx.coroutines.launch
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * The opt-in is required because rememberModalBottomSheetState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BloodSugarConvertScreen(
    input: BloodSugarInput,
    onNext: () -> Unit = {},
    onSave: () -> Unit = {}
) {
    // The navigation controller is read from a composition local and is used only by the top bar's
    // back action.
    val navController = LocalNavController.current
    // The flag is remembered across recompositions. The estimate button sets it to true, and only
    // the dismiss handler sets it back to false.
    var showEstimate by remember { mutableStateOf(false) }
    // The scope is tied to this composition and is needed because sheetState.hide() is a suspend
    // function that cannot run directly in a click callback.
    val coroutineScope = rememberCoroutineScope()
    // With skipPartiallyExpanded set to true, the sheet has no half-height state and opens
    // straight to full expansion.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The shared screen scaffold receives a top bar with a back button, a bottom bar, a light
    // background colour and the scrolling content.
    baseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(ResourceIds.screenTitle),
                onBackClick = {
                    navController.navigateUpSafely()
                }
            )
        },
        bottomBar = {
            Column {

                // Each button takes weight(1f), so the two share the row width equally with a 16dp
                // gap between them.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The event is logged first, and then the flag is flipped. The recomposition
                    // that follows passes visible = true to the sheet.
                    SimpleOutlineButton(
                        text = stringResource(ResourceIds.estimateButtonText),
                        onClick = {
                            EventLogger.logEvent("convert_unit_scr_est_click")
                            showEstimate = true
                        },
                        modifier = Modifier.weight(1f),
                        color = Color.Black
                    )
                    // Save changes no local state. It logs an event and delegates entirely to the
                    // caller's onSave.
                    SimpleButton(
                        text = stringResource(ResourceIds.saveButtonText),
                        onClick = {
                            EventLogger.logEvent("convert_unit_scr_save_click")
                            onSave()
                        },
                        modifier = Modifier.weight(1f),
                        color = Color.White
                    )

                }

                // The banner sits inside the bottom bar's column, so it stays below the buttons
                // rather than in the content area.
                BaseBannerAdContent(bannerAdGroup = AdsProvider.bannerAll)
            }
        },
        backgroundColor = Color(0xFFF8FDFF)

    ) {
        // Main Content
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {

            // Card
            Column(
                modifier = Modifier.fillMaxWidth()
                    .coloredShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
                    .roundedClip(26.dp)
                    .background(Color.White)
                    .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp)
            ) {

                // Input Field
                BloodSugarConvertValueInput(
                    state = input,
                    modifier = Modifier
                )

                // The icon reuses the screen title string as its content description.
                Icon(
                    painterResource(id = DrawableRes.bloodSugarIcon),
                    stringResource(ResourceIds.screenTitle),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                        .padding(vertical = 14.dp)
                        .size(24.dp),
                    tint = AppColors.iconColor
                )

                // This inner grey panel holds the three labelled readouts, each in an identical
                // bordered white row.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .roundedClip(20.dp)
                        .background(Color(0xFFF5F5F5))
                        .padding(24.dp)
                ) {
                    // Title
                    Text(
                        text = stringResource(ResourceIds.resultLabel),
                        color = AppColors.textPrimary,
                        style = AppTypography.captionStyle
                    )

                    // Value
                    Row(
                        modifier = Modifier.padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .roundedClip(22.dp)
                            .border(1.5.dp, AppColors.borderColor, roundedShape(22.dp))
                            .background(Color.White)
                            .padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Multiplying by 10, truncating to Int and dividing by 10 cuts the value
                        // to one decimal toward zero rather than rounding. For example, 6.78
                        // becomes 67.8, then 67, then 6.7, and -1.25 becomes -1.2. String.format
                        // uses the default locale, so a comma decimal separator such as "6,7" is
                        // replaced to show "6.7".
                        Text(
                            text = String.format(
                                BloodSugarUnit.Percentage.formatPattern,
                                (input.percentage * 10).toInt() / 10f
                            ).replace(',', '.'),
                            color = Color.Black,
                            style = AppTypography.headlineStyle
                        )
                    }

                    // Unit label
                    Text(
                        text = BloodSugarUnit.MGDL.unit,
                        modifier = Modifier.padding(top = 14.dp),
                        color = AppColors.textPrimary,
                        style = AppTypography.captionStyle
                    )

                    // Value
                    Row(
                        modifier = Modifier.padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .roundedClip(22.dp)
                            .border(1.5.dp, AppColors.borderColor, roundedShape(22.dp))
                            .background(Color.White)
                            .padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The mg/dL value is truncated the same way before formatting. For
                        // example, 126.04 becomes 1260.4, then 1260, then 126.0.
                        Text(
                            text = String.format(
                                BloodSugarUnit.MGDL.formatPattern,
                                (input.mgdl * 10).toInt() / 10f
                            ).replace(',', '.'),
                            color = Color.Black,
                            style = AppTypography.headlineStyle
                        )
                    }

                    // Unit label
                    Text(
                        text = BloodSugarUnit.MMOL.unit,
                        modifier = Modifier.padding(top = 14.dp),
                        color = AppColors.textPrimary,
                        style = AppTypography.captionStyle
                    )

                    // Value
                    Row(
                        modifier = Modifier.padding(top = 8.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .roundedClip(22.dp)
                            .border(1.5.dp, AppColors.borderColor, roundedShape(22.dp))
                            .background(Color.White)
                            .padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The mmol/L value is truncated in the same manner, so 6.99 shows as 6.9
                        // and not 7.0.
                        Text(
                            text = String.format(
                                BloodSugarUnit.MMOL.formatPattern,
                                (input.mmol * 10).toInt() / 10f
                            ).replace(',', '.'),
                            color = Color.Black,
                            style = AppTypography.headlineStyle
                        )
                    }
                }
            }

        }

    }
    // The sheet is composed alongside the scaffold, not inside it, and its visibility is driven
    // solely by showEstimate. It receives the same input state, and its next action is forwarded
    // unchanged to the caller's onNext.
    EstimateBottomSheet(
        visible = showEstimate,
        onDismissRequest = {
            coroutineScope.launch {
                // The coroutine suspends until the sheet's hide animation finishes.
                sheetState.hide()
                // The flag is cleared only after hide() returns, so visible turns false once the
                // sheet is already hidden.
                showEstimate = false
            }
        },
        sheetState = sheetState,
        state = input,
        onNextClick = onNext
    )
}
