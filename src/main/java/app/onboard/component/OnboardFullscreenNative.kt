package app.onboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.R
import app.ads.AdsProvider
import app.ui.insets.screenModifier
import app.ads.banner2.renderNativeAdContent
import app.util.logEvent
import kotlinx.coroutines.launch

/**
 * Full-screen native ad page in the onboarding pager; the close button moves the pager forward one
 * page.
 */
@Composable
fun OnboardFullscreenNative(pageIndex: Int, pagerState: PagerState) {
    val coroutineScope = rememberCoroutineScope()
    // Only the ad view's load callback sets this; it starts false on each entry into composition.
    var adReady by remember { mutableStateOf(false) }
    // The app has no theme setting: it is always drawn light, neither dark nor AMOLED.
    val isDark = false
    val isAmoled = false
    // Collected as state, so an emission recomposes the page and re-evaluates whether the close
    // button shows.
    val isReady by AdsProvider.nativeOnboardFull.isReadyFlow.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5)).screenModifier()
    ) {

        // The close button is hidden while isAmoled is set and the ad is not ready;
        // otherwise it shows once the ad view reported a load, isDark is set, or the ad is ready.
        if (!(isAmoled && !isReady) && (adReady || isDark || isReady)) {
            // Placed before the ad so the Column measures it first and the ad's fillMaxSize gets
            // only the remaining height.
            IconButton(
                onClick = {
                    logEvent("onboarding_fullscr_native_close_click")
                    coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                },
                modifier = Modifier.align(Alignment.End),
                content = { Icon(imageVector = Icons.Default.Close, contentDescription = null) })
        }

        renderNativeAdContent(
            AdsProvider.nativeOnboardFull,
            R.layout.layout_native_onboard_fullscreen,
            Modifier.fillMaxWidth().fillMaxSize(),
            reloadKey = pageIndex,
            onAdLoadStateChange = { adReady = it }
            )
    }
}
