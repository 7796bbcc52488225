/*
 * Shows a result screen for a possibly null SelveVan value: a top bar, a scrollable body of
 * details, an ad, a recommendation and an indicator, and a fixed bottom bar with two buttons and a
 * banner ad. Every click, including the system back gesture, is sent to the matching callback in
 * LorreLinInteraction, whose defaults do nothing. One ScrollState drives the body's scrolling and
 * also decides whether the floating scroll-down button is shown.
 */
package app.lorrelin

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.NativeAdContent
import app.ui.base.BaseScreenBrush
import androidx.compose.ui.graphics.SolidColor
import app.ui.button.SimpleButton
import app.ui.button.SimpleOutlineButton
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import app.gestational.indicator.GDIndicator
import selvevan.result.component.LorreLinDetails
import selvevan.result.component.LorreLinRecommendation
import selvevan.result.component.LorreLinTopBar
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import theme.AppColors
import kotlinx.coroutines.launch

@Composable
fun LorreLinScreen(diabetes: SelveVan?, interaction: LorreLinInteraction = LorreLinInteraction()) {
    // The scope belongs to this composition, so a scroll animation started from a tap is cancelled
    // if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The body Column and the floating button check must read this same instance, or the button
    // would not track the body's real scroll position.
    val scrollState = rememberScrollState()
    // animateScrollBy takes pixels, so the screen height is converted from dp; for example, 800dp
    // at density 2.75 gives 2200px, and one tap scrolls 1100px.
    val screenHeight = with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    // System back calls the same callback as the top bar's back arrow, so both paths behave alike.
    BackHandler { interaction.onBackClick() }
    val bgColor = Color(0xFFF8FDFF)
    BaseScreenBrush(brush = SolidColor(bgColor),
        topBar = { LorreLinTopBar(
            onBackClick = interaction.onBackClick,
            onPremiumClick = interaction.onPremiumClick,
            onEditClick = interaction.onEditClick
        ) },
        bottomBar = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Both buttons take weight(1f), so they share the row width equally after the 16dp
                // padding and the 14dp gap between them.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SimpleOutlineButton(
                        text = stringResource(R.string.gd_result_home),
                        onClick = interaction.onHomeClick, modifier = Modifier.weight(1f)
                    )
                    SimpleButton(
                        text = stringResource(R.string.gd_result_dashboard),
                        onClick = interaction.onDashboardClick, modifier = Modifier.weight(1f)
                    )
                }
                // The banner sits below the buttons inside the bottom bar, so it stays visible
                // while the body scrolls.
                BaseBannerAdContent(AdsProvider.bannerAll)
            }

        }
    ) {
        Column(Modifier.fillMaxHeight().verticalScroll(scrollState), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
            Box {
                // The Box stacks the details on top of this 175dp coloured band, so the band shows
                // behind only the upper part of the details.
                Spacer(Modifier.fillMaxWidth().height(175.dp).background(AppColors.lightGradientStart))
                LorreLinDetails(diabetes = diabetes, modifier = Modifier.padding(horizontal = 16.dp))
            }

            NativeAdContent(
                AdsProvider.nativeResult,
                R.layout.native_ad_gd_result,
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .background(Color.White, roundedCornerShape(26.dp))
                    .outerShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
                    .padding(4.dp)
            )
            // When diabetes is null, the recommendation falls back to GDStatus.Normal, while the
            // details section above still receives the null.
            LorreLinRecommendation(status = diabetes?.status ?: GDStatus.Normal, modifier = Modifier.padding(horizontal = 16.dp))
            GDIndicator(modifier = Modifier.padding(horizontal = 16.dp))
            // This empty Spacer adds one more 14dp gap from spacedBy after the indicator, leaving
            // room at the bottom of the scrolled content.
            Spacer(Modifier)
        }

        // Floating button that scrolls the result down by half a screen
        if(scrollState.canScrollForward) {
            // A bias of 0.95 puts the button horizontally centred and close to the bottom edge. It
            // is removed once canScrollForward turns false at the end of the content.
            Box(
                Modifier
                    .align(BiasAlignment(0f, 0.95f))
                    .size(34.dp)
                    .outerShadow(8.dp, 5.dp, Color(0x660E7198), CircleShape)
                    .clipRectangle()
                    .background(AppColors.primaryGradient)
                    .clickable(onClick = {
                        coroutineScope.launch {
                            // animateScrollBy suspends, so it runs in the launched coroutine; near
                            // the end, the scroll stops at the last reachable position rather than
                            // overshooting.
                            scrollState.animateScrollBy(screenHeight / 2)
                        }
                    }),
                contentAlignment = Alignment.Center
            ) {
                Icon(painter = painterResource(R.drawable.ic_scroll_down),
                    contentDescription = stringResource(R.string.scroll_down),
                    modifier = Modifier
                        .size(20.dp),
                    tint = Color.White
                )
            }
        }
    }
}
