package app.bloodpressure.result

import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import articles.renderArticlesShortcut
import app.ui.base.BaseScreen
import result.BloodPressureResultDetails
import result.BloodPressureResultRecommendation
import result.BloodPressureResultTopBar
import app.ui.button.SimpleButton
import buttons.SimpleOutlineButton
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import kotlinx.coroutines.launch
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import app.ads.banner2.renderNativeAdContent
import app.monitor.AppSettingsState
import theme.headerBackgroundColor
import theme.scrollButtonBrush
import app.util.dpToPx

/**
 * A null reading still renders the screen, minus the recommendation.
 */
@Composable
fun BloodPressureResultScreen(
    bloodPressure: BloodPressure? = null,
    bloodPressureResultInteraction: BloodPressureResultInteraction = BloodPressureResultInteraction(),
) {
    BloodPressureResultScreenImpl(
        bloodPressure = bloodPressure,
        bloodPressureResultInteraction = bloodPressureResultInteraction
    )
}

@Composable
private fun BloodPressureResultScreenImpl(
    bloodPressure: BloodPressure?,
    bloodPressureResultInteraction: BloodPressureResultInteraction,
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // This is the full screen height rather than the scroll viewport, so a tap covers half the
    // screen whatever the bars take up.
    val screenHeightPx = dpToPx(LocalConfiguration.current.screenHeightDp.dp)
    // System back goes to the same handler as the top bar's back button.
    BackHandler {
        bloodPressureResultInteraction.onBackClick()
    }

    BaseScreen(
        topBar = {
            BloodPressureResultTopBar(
                onBackClick = bloodPressureResultInteraction.onBackClick,
                onPremiumClick = bloodPressureResultInteraction.onPremiumClick,
                onEditClick = bloodPressureResultInteraction.onEditClick,
            )
        },
        bottomBar = {
            Column {
                // Equal weights give both buttons the same width. The white background keeps the
                // row opaque over the container colour.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SimpleOutlineButton(
                        text = stringResource(id = R.string.home),
                        onButtonClick = bloodPressureResultInteraction.onHomeClick,
                        modifier = Modifier.weight(1f)
                    )
                    SimpleButton(
                        text = stringResource(id = R.string.dashboard),
                        onButtonClick = bloodPressureResultInteraction.onDashboardClick,
                        modifier = Modifier.weight(1f)
                    )
                }
                // The banner stays pinned under the buttons and does not scroll with the content.
                BaseBannerAdContent(
                    bannerAdGroup = AdsProvider.getBannerAll()
                )
            }
        },
        containerColor = Color(0xFFF8FDFF),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            // The 175dp header band is drawn first and the details are laid over it, so the card's
            // top sits on the coloured band.
            Box {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(175.dp)
                        .background(
                            color = headerBackgroundColor
                        )
                )
                BloodPressureResultDetails(
                    bloodPressure = bloodPressure,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                )
            }
            // The outer padding sets the gap and side margins. Background and shadow share the
            // 26dp shape, and the final 4dp padding insets the ad content inside that rounded
            // card.
            AdsProvider
                .getNativeResult()
                .renderNativeAdContent(
                    layoutId = R.layout.ad_unified,
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .background(color = Color.White, shape = 26.dp.roundedCornerShape)
                        .outerShadow(
                            blurRadius = 8.dp,
                            strokeWidth = 2.dp,
                            color = Color.Black.copy(alpha = 0.1f),
                            shape = 26.dp.roundedCornerShape
                        )
                        .padding(4.dp),
                )
            // The recommendation is shown only when a reading exists, while the details above
            // still receive null. The status depends on the guideline setting collected as state,
            // so changing that setting recomposes this block.
            bloodPressure?.let {
                BloodPressureResultRecommendation(
                    bloodPressureStatus = bloodPressure.getStatus(AppSettingsState.guidelineView.collectAsState().value),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 14.dp)
                )
            }
            renderArticlesShortcut(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 14.dp)
            )
        }
        // The arrow shows only while more content lies below, and it disappears once the end is
        // reached. Bias 0.95 pins it near the bottom edge, centred horizontally.
        if (scrollState.canScrollForward) {
            // Scrolls the content down by half the screen height.
            Box(
                modifier = Modifier
                    .align(BiasAlignment(0f, 0.95f))
                    .size(34.dp)
                    .outerShadow(
                        blurRadius = 8.dp,
                        strokeWidth = 5.dp,
                        color = Color(0x660E7198),
                        shape = CircleShape
                    )
                    .clipRectangle()
                    .background(brush = scrollButtonBrush)
                    .clickable {
                        // animateScrollBy takes pixels, hence the pixel height. On an 800dp screen
                        // at density 2 that is 1600px, so each tap scrolls 800px. It runs in a
                        // coroutine because the animation suspends.
                        scope.launch { scrollState.animateScrollBy(screenHeightPx / 2) }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = stringResource(R.string.movement),
                    modifier = Modifier
                        .size(20.dp),
                    tint = Color.White,
                )
            }
        }
    }
}
