/*
 * Shows the latest health records from SelsaLorUiState in a pager, with a bottom bar that steps
 * through the pages and then leaves through SelsaLorRoutes. The pager's page count comes from the
 * state's filledCount. A collector copies the pager's current page into pageState so the bottom
 * bar can tell when the last page is showing. On the last page the bar shows a single continue
 * button, and on earlier pages SelsaLorBottom offers next and skip actions. A native ad is placed
 * under these controls with layouts picked from remote ad settings, and a fresh native ad load is
 * requested on every page change.
 */
package selsalor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import recap.pressure.SelsaLorBottom
import recap.pressure.SelsaLorContent
import recap.pressure.RecapNoData
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import config.RemoteConfig as AppConfig
import app.ui.base.BaseScreenBrush
import app.ui.button.SimpleButton
import app.ui.theme.screenGradientStart
import app.util.EventLogger
import app.navigation.LocalNavController
import app.navigation.actions.NavActions
import app.navigation.actions.LayoutIds
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.application.App

@Composable
fun SelsaLorScreen(
    state: SelsaLorUiState
) {

    val navController = LocalNavController.current

    // Keyed on state, so a new state object rebuilds the derived value; pageCount reads it through
    // a lambda, so the pager always sees the current count.
    val recordCount = remember(state) {
        derivedStateOf { state.filledCount }
    }

    // Example: with blood sugar and heart rate set and the rest null, filledCount is 2, giving
    // pages 0 and 1.
    val pagerState = rememberPagerState(
        pageCount = { recordCount.value }
    )

    // Copy of the pager's current page, written only by the collector below; the last-page check
    // and SelsaLorBottom read this copy.
    val pageState = remember {
        mutableIntStateOf(0)
    }

    // Scope tied to this composable, used to run the suspending page animation from a click
    // handler.
    val scope = rememberCoroutineScope()

    /* -------------------- PAGE STATE SYNC -------------------- */
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the collector starts once and lives as long as the composable;
        // snapshotFlow emits the starting page and then each change.
        snapshotFlow { pagerState.currentPage }
            .collectLatest { page ->
                pageState.intValue = page

                // A native ad load is requested for the starting page and again on every page
                // change, using the app-wide instance.
                AdsProvider.nativeOpen.loadAds(App.instance)
            }
    }



    BaseScreenBrush(
        topBar = {},
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Without this guard, an empty state would make pageCount - 1 equal -1, and the
                // else branch would show SelsaLorBottom with nothing to page through; the body
                // shows RecapNoData instead.
                if (pagerState.pageCount != 0) {

                    // Example: with 3 records the button appears once pageState reaches 2; with 1
                    // record it appears at once.
                    if (pageState.intValue == pagerState.pageCount - 1) {

                        SimpleButton(
                            text = stringResource(ResourceIds.continueText),
                            onClick = {
                                EventLogger.logEvent("recap_scr_continue_click")
                                NavActions.navigateSafely(navController, SelsaLorRoutes.getRoute())
                            },
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                        )

                    } else {

                        // Receives the copied page index; next moves the pager forward and skip
                        // leaves the screen at once.
                        SelsaLorBottom(
                            state,
                            pageState.intValue,
                            tapAction = {
                                EventLogger.logEvent("recap_scr_next_click")
                                if (pagerState.currentPage == pagerState.pageCount - 1) {
                                    // Runs when the pager has already reached the last page but
                                    // pageState has not caught up yet, so the tap leaves instead
                                    // of scrolling past the end.
                                    EventLogger.logEvent("recap_scr_continue_click")
                                    NavActions.navigateSafely(navController, SelsaLorRoutes.getRoute())
                                } else {
                                    // The scroll animation suspends, so it runs in the
                                    // composable's scope; any exception, cancellation included, is
                                    // caught and printed, and the pager stays where it stopped.
                                    scope.launch {
                                        try {
                                            val nextPage = pagerState.currentPage + 1
                                            pagerState.animateScrollToPage(nextPage)

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            },
                            shareAction = {
                                NavActions.navigateSafely(navController, SelsaLorRoutes.getRoute())
                                EventLogger.logEvent("recap_scr_skip_click")
                            }
                        )
                    }
                }

                // Native ad layouts are chosen by the remote ad settings
                val compactLayout = if (AppConfig.adSettings.altCompactNative) {
                    // The compact and large slots each have a regular and an alternative layout,
                    // chosen independently by their own remote flags.
                    LayoutIds.nativeCompactAlt
                } else {
                    LayoutIds.nativeCompact
                }
                val largeLayout = if (AppConfig.adSettings.altLargeNative) {
                    LayoutIds.nativeLargeAlt
                } else {
                    LayoutIds.nativeLarge
                }

                // largeRecapNative picks the primary layout and compactSecondaryNative picks the
                // secondary one; with both flags false, the primary is compact and the secondary
                // is large.
                NativeAdContent(
                    AdsProvider.nativeOpen,
                    if (AppConfig.adSettings.largeRecapNative) largeLayout else compactLayout,
                    Modifier.fillMaxWidth(),
                    secondaryLayoutId = if (!AppConfig.adSettings.compactSecondaryNative) largeLayout else compactLayout,
                    showAdLabel = true
                )
            }
        },
        brush = screenBrush
    ) {



        // Reads the same derived count as the pager, so the empty view and the hidden controls
        // always agree.
        if (recordCount.value == 0) {
            RecapNoData()
        } else {
            // Gets the same pagerState that the bottom bar scrolls, so tapping next moves the
            // content shown here.
            SelsaLorContent(state, pagerState)

        }
    }
}

/**
 * Built once at top level; it fades from the theme's start colour to transparent at half height
 * and stays transparent below that.
 */
private val screenBrush = Brush.verticalGradient(
    0f to screenGradientStart,
    0.5f to Color.Transparent
)
