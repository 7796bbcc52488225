/*
 * Lays out the heart-rate measuring screen from a HeartRateMeasureUiState and a CameraX Preview.
 * Data flows one way: uiState fields feed the pulse view, the pattern strip and the hint text, and
 * the screen keeps only one piece of local state, a rotating hint index. User actions leave
 * through onBack, onFinish and a navigation call from the top bar's icon button. Both system back
 * and the toolbar back arrow call the same onBack.
 */
package app.heartrate

import androidx.camera.core.Preview
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.heartrate.measure.CameraPreview
import app.heartrate.measure.HeartRateMeasurePulseView
import app.heartrate.measure.MeasurePattern
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.navigation2.navigateIfValid
import app.ui.base.BaseScreen
import app.ui.button.ProIconButton
import app.ui.composition.LocalNavController
import app.ui.modifier.clipped
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BasicTopBarWithBackButton
import app.util.EventLogger
import androidx.compose.ui.draw.clipToBounds
import kotlinx.coroutines.delay

/**
 * Every parameter has a default, so the screen can be composed with no arguments, with an empty
 * state and a freshly built Preview.
 */
@Composable
internal fun HeartRateMeasureScreen(
    uiState: HeartRateMeasureUiState = HeartRateMeasureUiState(),
    preview: Preview = Preview.Builder().build(),
    onBack: () -> Unit = {},
    onFinish: () -> Unit = {}
) {
    val targetBpm = uiState.bpm
    val navController = LocalNavController.current
    // Takes over system back while this screen is composed, so a back press runs onBack, the same
    // lambda as the toolbar arrow.
    BackHandler(onBack = { onBack() })
    // The top bar's icon button logs an event, then asks the nav controller to go to the relax
    // route through navigateIfValid. The bottom bar is left empty.
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.heart_rate_measure),
                onBackClick = { onBack() },
                content = {
                    ProIconButton(
                        modifier = Modifier.padding(end = 16.dp),
                        onClick = {
                            EventLogger.logEvent("measure_hr_scr")
                            navController.navigateIfValid(NavActions.relax())
                        },
                    )
                }
            )
        },
        bottomBar = {},
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Each argument is taken straight from a uiState field; what the view does with them
            // is decided inside HeartRateMeasurePulseView.
            HeartRateMeasurePulseView(
                heartRate = targetBpm,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                triggerPulse = uiState.beatIndex,
                isMeasuring = uiState.progress,
                isOn = uiState.invalidFrame,
                toPulse = uiState.measureCompleted,
            )

            // Modifier order sets the look: the box is sized to 60 dp, clipped, and filled with
            // colorError. The inner 6 dp padding comes after the background, so the preview gets
            // 60 − 2×6 = 48 dp and a colored ring shows around it.
            CameraPreview(
                preview = preview,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(60.dp)
                    .clipped()
                    .background(AppColors.colorError)
                    .padding(6.dp)
            )

            // clipToBounds is applied after the size modifiers, so anything the pattern draws
            // outside its 70%-width by 54 dp box is cut off.
            MeasurePattern(
                animate = uiState.invalidFrame,
                loop = uiState.measureCompleted,
                modifier = (
                    Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(0.7f)
                        .height(54.dp)
                ).clipToBounds()
            )

            // weight(1f) gives this column whatever height the fixed-size siblings leave. spacedBy
            // with CenterVertically then centers its texts in that space, 12 dp apart.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The hint rotation exists only in this branch. Leaving the branch drops the
                // remembered index, so it starts again at 0 the next time the frame turns invalid.
                if (uiState.invalidFrame) {
                    // Switches between two hints while the frame stays invalid
                    var hintIndex by remember { mutableIntStateOf(0) }
                    // The effect is keyed on hintIndex, so each change restarts it. Every run
                    // waits 1000 ms and then flips the index (0→1, then (1+1)%2 = 0), which makes
                    // the hints swap once a second.
                    LaunchedEffect(hintIndex) {
                        delay(1000)
                        hintIndex = (hintIndex + 1) % 2
                    }
                    // The permission check comes first. While permission is missing, that text
                    // stays on screen whatever hintIndex is, although the timer keeps running.
                    Text(
                        stringResource(
                            if (!uiState.permissionGranted) R.string.permission_required
                            else if (hintIndex == 0) R.string.invalid_frame_hint_first
                            else R.string.invalid_frame_hint_second
                        ),
                        textAlign = TextAlign.Center,
                        style = AppTypography.textStyle(20, 400, Color.Black)
                    )
                } else {
                    // When invalidFrame is false, a fixed title and the grant-camera label show
                    // instead of the rotating hints.
                    val cameraLabel = stringResource(R.string.camera)
                    val grantCameraLabel = stringResource(R.string.grant_camera_permission_label)
                    Text(
                        cameraLabel,
                        textAlign = TextAlign.Center,
                        style = AppTypography.textStyle(24, 600, Color.Black)
                    )
                    Text(
                        grantCameraLabel,
                        textAlign = TextAlign.Center,
                        style = AppTypography.textStyle(16, 400, Color.Black)
                    )
                }
            }

            // The not-medical warning is styled as a link, and tapping it calls onFinish.
            Text(
                stringResource(R.string.warning_not_medical),
                color = AppColors.linkColor,
                style = AppTypography.bodyStyle(),
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        onFinish()
                    }
            )

            // The border and the background use the same 10 dp rounded shape, so they line up. The
            // padding comes last, so the text sits inside both.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
                    .fillMaxWidth()
                    .border(1.5.dp, AppColors.disclaimerBorderColor, roundedShape(10.dp))
                    .background(AppColors.disclaimerBackgroundColor, roundedShape(10.dp))
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Both disclaimer texts use a literal color, not a theme color, so theme changes
                // do not affect them.
                Text(
                    stringResource(R.string.disclaimer_title),
                    color = Color(0xFF042530),
                    style = AppTypography.disclaimerTitleStyle()
                )
                Text(
                    stringResource(R.string.disclaimer_message),
                    color = Color(0xFF042530),
                    style = AppTypography.disclaimerMessageStyle()
                )
            }
        }
    }
}
