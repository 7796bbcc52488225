package bloodsugar.result

import androidx.activity.compose.BackHandler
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
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.NativeAdContent
import component.BloodSugarArticlesShortcut
import bloodsugar.result.component.BloodSugarResultDetails
import bloodsugar.result.component.BloodSugarResultRecommendation
import bloodsugar.result.component.BloodSugarResultTopBar
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import kotlinx.coroutines.launch
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import ui.component.SimpleOutlineButton
import app.ui.modifier.circleClip
import app.ui.modifier.customShadow
import app.ui.modifier.roundedShape
import ui.theme.HeaderBackgroundColor
import ui.theme.ScrollButtonGradient
import app.util.dpToPx

@Composable
fun BloodSugarResultScreen(
    sugar: BloodSugar? = null,
    isPremium: Boolean = false,
    interaction: BloodSugarResultInteraction = BloodSugarResultInteraction(),
) {
    val coroutineScope = rememberCoroutineScope()
    // This one state is shared by verticalScroll and the scroll-down button, so the button moves
    // the same column the user drags.
    val scrollState = rememberScrollState()
    val configuration = LocalConfiguration.current
    // animateScrollBy works in pixels, so the screen height is converted once here. For example,
    // 800 dp at density 2 gives 1600 px, so each tap scrolls 800 px.
    val screenHeight = dpToPx(configuration.screenHeightDp.dp)
    // System back is routed to the same callback as the top bar's back icon, so both exits behave
    // the same.
    BackHandler {
        interaction.onBackClick.invoke()
    }

    BaseScreen(
        topBar = {
            BloodSugarResultTopBar(
                isPremium,
                interaction.onBackClick,
                interaction.onPremiumClick,
                interaction.onMenuClick
            )
        },
        bottomBar = {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons take weight 1f, so they split the row width equally after the
                    // 14 dp gap.
                    SimpleOutlineButton(
                        text = stringResource(id = R.string.home),
                        onClick = interaction.onHomeClick,
                        modifier = Modifier.weight(1f)
                    )
                    SimpleButton(
                        text = stringResource(id = R.string.dashboard),
                        onClick = interaction.onDashboardClick,
                        modifier = Modifier.weight(1f)
                    )
                }
                // The banner sits in the bottom bar below the buttons, so it stays fixed while the
                // content scrolls.
                BaseBannerAdContent(AdsProvider.getBannerAll())
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
            ) {
                // Box stacks the details over the 175 dp header band, so the card starts on the
                // colored strip and runs past it.
                Box {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(175.dp)
                            .background(HeaderBackgroundColor)
                    )
                    BloodSugarResultDetails(
                        sugar = sugar,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }

                // Modifier order matters here. The first paddings are outer margins, the
                // background and shadow fill the card inside them, and the last 4 dp insets the ad
                // within the card.
                NativeAdContent(
                    nativeAd = AdsProvider.getNativeResult(),
                    layoutId = R.layout.layout_native_result,
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .background(Color.White, roundedShape(26.dp))
                        .customShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
                        .padding(4.dp)
                )

                BloodSugarResultRecommendation(
                    bloodSugarStatus = sugar?.status ?: BloodSugarStatus.Normal,
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .padding(horizontal = 16.dp)
                )

                BloodSugarArticlesShortcut(
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                )
            }
            if (scrollState.e()) {
                // Scrolls the content down by half the screen height
                Box(
                    modifier = Modifier
                        .align(BiasAlignment(0f, 0.95f))
                        .size(34.dp)
                        .customShadow(8.dp, 5.dp, Color(0x660E7198), CircleShape)
                        .circleClip()
                        .background(ScrollButtonGradient)
                        .clickable {
                            // animateScrollBy suspends, so it runs in the composition-bound scope.
                            // That scope is cancelled when the screen leaves composition.
                            // ScrollState clamps the scroll at its maximum, so a tap near the end
                            // stops at the bottom.
                            coroutineScope.launch {
                                scrollState.animateScrollBy(screenHeight / 2f)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_scroll_down),
                        contentDescription = stringResource(id = R.string.scroll_down),
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            }
        }
    )
}
