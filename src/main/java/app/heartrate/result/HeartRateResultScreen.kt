/*
 * Shows a single heart-rate measurement result. Top-bar and bottom-bar actions are routed to the
 * callbacks in HeartRateResultInteraction, while the history shortcut navigates through the local
 * nav controller directly. The body is a vertically scrolling column of the result detail over a
 * coloured header band, then a native ad, a history shortcut and an articles shortcut. A round
 * button floats over the column while more content lies below; each tap animates the shared
 * ScrollState down by half the screen height, using a coroutine scope remembered by this
 * composition.
 */
package app.heartrate.result

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.AppRoutes
import app.R
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.NativeAdContent
import app.heartrate.ui.HeartRateArticlesShortcut
import app.heartrate2.HeartRateResultDetail
import app.heartrate2.HeartRateResultTopBar
import app.navigation.navigateTo
import app.ratings.HistoryShortcut
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.button.SimpleOutlineButton
import app.ui.local.LocalNavController
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import app.ui.theme.ResultHeaderColor
import app.ui.theme.ScrollButtonBrush
import app.util.dpToPx
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun HeartRateResultScreen(
    heartRate: HeartRate,
    interaction: HeartRateResultInteraction = HeartRateResultInteraction(),
    adsEnabled: Boolean = false
) {
    // Read from the composition local, so the screen must be hosted where LocalNavController has
    // been provided.
    val navController = LocalNavController.current
    // Tied to this composition, so a scroll animation still running when the screen leaves
    // composition is cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    // Shared by the column and the floating button: the column writes the scroll position and the
    // button reads canScrollForward from it and drives the scrolling.
    val scrollState = rememberScrollState()
    // Converted to pixels because animateScrollBy works in pixels, not dp.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    val screenHeightPx = dpToPx(screenHeightDp)

    // Routes the system back gesture to the same callback as the top-bar back arrow, so both exits
    // behave the same.
    BackHandler { interaction.onBackClick() }

    BaseScreen(
        topBar = {
            HeartRateResultTopBar(
                isPro = adsEnabled,
                onBackClick = interaction.onBackClick,
                onPremiumClick = interaction.onPremiumClick,
                onEditClick = interaction.onEditClick,
                onDeleteClick = interaction.onDeleteClick
            )
        },
        bottomBar = {
            Column {
                // The two weighted buttons split the row width equally, with a 14dp gap between
                // them.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SimpleOutlineButton(
                        text = stringResource(R.string.home),
                        onClick = interaction.onHomeClick,
                        modifier = Modifier.weight(1f)
                    )
                    SimpleButton(
                        text = stringResource(R.string.dashboard),
                        onClick = interaction.onDashboardClick,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Placed below the button row inside the bottom bar, so the banner sits under the
                // buttons and stays visible while the body scrolls.
                BaseBannerAdContent(AdsProvider.bannerHrResult)
            }
        },
        backgroundColor = Color(0xFFF8FDFF)
    ) { Box {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
        ) {
            // Box stacks its children, so the detail is drawn on top of the 175dp coloured band
            // and only its upper part overlaps the header colour.
            Box {
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(175.dp)
                            .background(ResultHeaderColor)
                )

                HeartRateResultDetail(
                    rate = heartRate,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }

            // Padding applied before background leaves an outer margin. The white rounded
            // background and shadow come next, and the final 4dp padding insets the ad inside its
            // card.
            NativeAdContent(
                AdsProvider.nativeResult,
                R.layout.native_ad_result,
                Modifier
                    .padding(top = 14.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .background(Color.White, roundedCornerShape(26.dp))
                    .outerShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
                    .padding(4.dp)
            )

            // Navigates without going through the interaction callbacks.
            HistoryShortcut(
                { navController.navigateTo(AppRoutes.history) },
                Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 14.dp)
            )

            HeartRateArticlesShortcut(
                Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 14.dp)
            )
        }

        // Floating button shown while more content can be scrolled into view.
        if (scrollState.canScrollForward) {
            // BiasAlignment(0f, 0.95f) centres the button horizontally and places it just above
            // the bottom edge, since vertical bias runs from -1 at the top to 1 at the bottom.
            // Because canScrollForward is observed state, the button disappears once the column
            // reaches its end.
            Box(
                modifier =
                    Modifier
                        .align(BiasAlignment(0f, 0.95f))
                        .size(34.dp)
                        .outerShadow(8.dp, 5.dp, Color(0x660E7198), CircleShape)
                        .clipRectangle()
                        .background(ScrollButtonBrush)
                        .clickable { scrollToHalf(coroutineScope, scrollState, screenHeightPx.toFloat()) },
                contentAlignment = Alignment.Center
            ) {
                // The content description gives screen readers a label, because the button itself
                // has no text.
                Icon(
                    painter = painterResource(R.drawable.ic_scroll_down),
                    contentDescription = stringResource(R.string.scroll_down),
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
            }
        }
    } }
}

// Scrolls the content down by half of the given screen height.
private fun scrollToHalf(
    coroutineScope: CoroutineScope,
    scrollState: ScrollState,
    screenHeightPx: Float
) {
    // Launched in the remembered scope because animateScrollBy suspends and the click handler
    // cannot. For example, a screen height of 1600 px scrolls 800 px per tap, and scrolling stops
    // at the end of the content.
    coroutineScope.launch {
        scrollState.animateScrollBy(screenHeightPx / 2f)
    }
}
