/*
 * Shows a screen where the user picks one of two blood pressure guidelines, ACC/AHA 2017 or
 * ESC/ESH 2018, and reports the choice through a callback. One boolean state, seeded from the
 * guideline passed in, drives both option rows: their border and fill, their check icon and tint,
 * and which detail block is expanded beneath them. Tapping a row only flips that local state.
 * Nothing leaves the screen until the confirm button in the top bar maps the boolean back to a
 * guideline and calls onGuidelineSelected. The back arrow navigates up without reporting a choice.
 */
package app.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.navigation.actions.NavActions
import app.ui.base.BaseScreen
import app.ui.local.LocalNavController
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import app.ui.theme.ButtonGradient
import app.ui.theme.ButtonTextStyle
import app.ui.theme.InactiveIconColor
import app.ui.theme.OptionTextStyle
import app.ui.theme.OutlineColor
import app.ui.theme.Primary
import app.ui.theme.PrimaryContainer
import app.ui.theme.ScreenBackground
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * The default callback does nothing, so a caller that leaves it out gets a confirm button with no
 * effect.
 */
@Composable
fun MeasurementGuidelineContent(
    guideline: BloodPressureGuideline,
    onGuidelineSelected: (BloodPressureGuideline) -> Unit = {},
) {
    // The controller is used here only by the back arrow, through NavActions.navigateUpSafely.
    val navController = LocalNavController.current
    // Keying remember on guideline reruns the initializer whenever the caller passes a different
    // value, which resets the highlight to match it and drops any tap not yet confirmed. Any
    // guideline other than ACC_AHA_2017 starts as false, so the ESC/ESH row is highlighted for it.
    val isAccAhaSelected = remember(guideline) { mutableStateOf(guideline == BloodPressureGuideline.ACC_AHA_2017) }
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(ResourceIds.guidelineTitle),
                onBackClick = { NavActions.navigateUpSafely(navController) },
                content = {
                    // Confirms the currently highlighted guideline
                    Box(
                        modifier =
                            Modifier
                                .padding(end = 16.dp)
                                .height(40.dp)
                                .clipRounded(16.dp)
                                .background(ButtonGradient)
                                .clickable {
                                    // The boolean maps back to just two values: true gives
                                    // ACC_AHA_2017 and false gives ESC_ESH_2018. Confirming
                                    // without tapping a row sends the starting choice again when
                                    // it was one of these two.
                                    val newGuideline = if (isAccAhaSelected.value) {
                                        BloodPressureGuideline.ACC_AHA_2017
                                    } else {
                                        BloodPressureGuideline.ESC_ESH_2018
                                    }
                                    // This runs on every tap, even when the choice equals the
                                    // incoming guideline, so any filtering of repeats is left to
                                    // the caller.
                                    onGuidelineSelected(newGuideline)
                                }
                                .padding(horizontal = 18.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The white label sits on the ButtonGradient fill that is clipped to a
                        // 16dp radius above.
                        Text(
                            text = stringResource(ResourceIds.confirmLabel),
                            color = Color.White,
                            style = ButtonTextStyle,
                        )
                    }
                }
            )
        },
        adsRenderer = BpGuidelineComposables.headerContent,
        backgroundColor = ScreenBackground,
        content = {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // ACC/AHA 2017
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .clipRounded(24.dp)
                            .clickable { isAccAhaSelected.value = true }
                            .then(
                                if (isAccAhaSelected.value) {
                                    // Selected style: a 2dp Primary border with the
                                    // PrimaryContainer fill. It uses the same 24dp radius as
                                    // clipRounded, so the border follows the clipped outline.
                                    Modifier
                                        .border(2.dp, Primary, roundedShape(24.dp))
                                        .background(PrimaryContainer)
                                } else {
                                    // Unselected style: a thinner 1dp outline on white, which
                                    // keeps the active row visibly stronger than this one.
                                    Modifier
                                        .border(1.dp, OutlineColor, roundedShape(24.dp))
                                        .background(Color.White)
                                },
                            )
                            .padding(start = 24.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the label all the width the 24dp icon leaves, which holds
                    // the icon at the row's end whatever the label length.
                    Text(
                        text = stringResource(ResourceIds.accAhaGuidelineName),
                        modifier = Modifier.weight(1f),
                        style = OptionTextStyle,
                    )
                    // The drawable and the tint read the same boolean, so this icon is checked
                    // exactly when the row has the selected border.
                    Icon(
                        painter = painterResource(
                            if (isAccAhaSelected.value) DrawableRes.icChecked else DrawableRes.icUnchecked
                        ),
                        contentDescription = stringResource(ResourceIds.checkIconDescription),
                        modifier = Modifier.size(24.dp),
                        tint = if (isAccAhaSelected.value) Primary else InactiveIconColor,
                    )
                }
                // The ACC/AHA detail content from BpGuidelineComposables animates in beneath this
                // row only while it is selected.
                AnimatedVisibility(
                    visible = isAccAhaSelected.value,
                    content = BpGuidelineComposables.accGuidelineItem,
                )
                // ESC/ESH 2018
                Row(
                    modifier =
                        Modifier
                            .padding(top = 12.dp)
                            .fillMaxWidth()
                            .height(60.dp)
                            .clipRounded(24.dp)
                            .clickable { isAccAhaSelected.value = false }
                            .then(
                                if (!isAccAhaSelected.value) {
                                    // Every check in this row is the negation of the first row's,
                                    // so the two rows always show opposite states and one of them
                                    // is always highlighted.
                                    Modifier
                                        .border(2.dp, Primary, roundedShape(24.dp))
                                        .background(PrimaryContainer)
                                } else {
                                    Modifier
                                        .border(1.dp, OutlineColor, roundedShape(24.dp))
                                        .background(Color.White)
                                },
                            )
                            .padding(start = 24.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Same layout as the first row's label, so both option names line up at 24dp
                    // from the start edge.
                    Text(
                        text = stringResource(ResourceIds.escEshGuidelineName),
                        modifier = Modifier.weight(1f),
                        style = OptionTextStyle,
                    )
                    // The icon is checked here only when isAccAhaSelected is false, the mirror of
                    // the first row.
                    Icon(
                        painter = painterResource(
                            if (!isAccAhaSelected.value) DrawableRes.icChecked else DrawableRes.icUnchecked
                        ),
                        contentDescription = stringResource(ResourceIds.checkIconDescription),
                        modifier = Modifier.size(24.dp),
                        tint = if (!isAccAhaSelected.value) Primary else InactiveIconColor,
                    )
                }
                // The two visibilities are complements, so one tap collapses one detail block and
                // expands the other in the same recomposition.
                AnimatedVisibility(
                    visible = !isAccAhaSelected.value,
                    content = BpGuidelineComposables.escGuidelineItem,
                )
            }
        },
    )
}
