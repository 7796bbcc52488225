package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ads.model.AdStatus
import app.R
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import app.navigation.actions.ResourceIds
import app.onboard.component.OnboardFullscreenNative
import app.onboard.component.OnboardPage1
import app.onboard.component.OnboardPage3
import app.onboard.component.OnboardPage4
import app.recap.RecapSelectionState
import app.ui.button.SimpleButton
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppTypography

/** Steps of the onboarding pager, in order. */
private const val STEP_RECAP = 0
private const val STEP_PAGE1 = 1
private const val STEP_PAGE3 = 2
private const val STEP_FULLSCREEN_AD = 3
private const val STEP_PAGE4 = 4
private val STEPS = listOf(STEP_RECAP, STEP_PAGE1, STEP_PAGE3, STEP_FULLSCREEN_AD, STEP_PAGE4)

/**
 * The onboarding steps after the language screen: the recap choice, the three intro pages with a
 * full-screen ad between the second and the third, and the last page, whose next leaves onboarding
 * through [onContinue]. The ad page is held only while its group has an ad to show, since its close
 * button waits for the ad. Every settled step is reported through [onStepSelected], which loads
 * that step's ads.
 */
@Composable
fun showOnboardContent(
    uiState: RecapSelectionState,
    onRecapConfirmed: (RecapType, Boolean) -> Unit,
    onSaveRecap: () -> Unit,
    recapReady: Boolean,
    onStepSelected: (Int) -> Unit,
    onContinue: () -> Unit,
) {
    val adStatus by AdsProvider.nativeOnboardFull.statusFlow.collectAsState()
    val steps = if (adStatus == AdStatus.Ready || adStatus == AdStatus.Shown) STEPS
        else STEPS - STEP_FULLSCREEN_AD
    val currentSteps by rememberUpdatedState(steps)
    val pagerState = rememberPagerState(pageCount = { steps.size })
    val scope = rememberCoroutineScope()
    val next: () -> Unit = {
        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
    }

    LaunchedEffect(pagerState) {
        snapshotFlow { currentSteps.getOrElse(pagerState.settledPage) { STEP_PAGE4 } }
            .collect { onStepSelected(it) }
    }

    // Keyed by step, so the page in view stays when the ad page comes or goes.
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), key = { steps[it] }) { page ->
        val selected = pagerState.settledPage == page
        when (steps[page]) {
            STEP_RECAP -> OnboardRecapStep(uiState, onRecapConfirmed, recapReady) {
                EventLogger.logEvent("onboarding_recap_continue_click")
                onSaveRecap()
                next()
            }
            STEP_PAGE1 -> OnboardPage1(page, selected) { next() }
            STEP_PAGE3 -> OnboardPage3(selected) { next() }
            STEP_FULLSCREEN_AD -> OnboardFullscreenNative(page, pagerState)
            STEP_PAGE4 -> OnboardPage4(selected, page) { onContinue() }
        }
    }
}

/**
 * The recap choice: one switch per recap that onboarding saves (sugar, pressure, heart rate), and
 * Continue, which saves the choice.
 */
@Composable
private fun OnboardRecapStep(
    uiState: RecapSelectionState,
    onRecapConfirmed: (RecapType, Boolean) -> Unit,
    recapReady: Boolean,
    onContinue: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFE6F7FF))
            .systemBarsPadding()
    ) {
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(R.string.recap_settings_title),
                modifier = Modifier.padding(top = 20.dp),
                style = AppTypography.getBodyStyle(26, 600),
                color = AppColors.brandPrimary
            )
            Text(
                text = stringResource(R.string.recap_settings_description),
                style = AppTypography.getBodyStyle(16, 400),
                color = AppColors.textSecondary
            )
            RecapSwitch(RecapType.Sugar, uiState.sugar, onRecapConfirmed)
            RecapSwitch(RecapType.Pressure, uiState.pressure, onRecapConfirmed)
            RecapSwitch(RecapType.HeartRate, uiState.heartRate, onRecapConfirmed)
        }
        SimpleButton(
            text = stringResource(ResourceIds.continueText),
            onClick = onContinue,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        )
        // Once a recap is picked the slot is no longer requested, as the fragment does.
        if (!recapReady) {
            NativeAdContent(AdsProvider.nativeOpen, R.layout.layout_native_default, Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun RecapSwitch(type: RecapType, checked: Boolean, onChange: (RecapType, Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White, androidx.compose.foundation.shape.RoundedCornerShape(15.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(type.iconId), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(
            text = stringResource(type.titleId),
            style = AppTypography.getBodyStyle(18, 500),
            modifier = Modifier.weight(1f)
        )
        Switch(checked = checked, onCheckedChange = { onChange(type, it) })
    }
}
