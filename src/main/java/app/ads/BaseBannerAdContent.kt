package app.ads

import ads.interstitial.FullScreenAdController
import app.ads.banner2.renderBannerAd
import common.LocalDates
import androidx.compose.runtime.Composable

/**
 * Renders the given banner ad group with the ad settings taken from [LocalDates].
 */
@Composable
fun BaseBannerAdContent(bannerAdGroup: FullScreenAdController) {
    // Each of the three settings makes its own LocalDates.adConfig() call rather than sharing one
    // config value.
    renderBannerAd(
        bannerAdGroup = bannerAdGroup,
        shouldLoadAd = LocalDates.adConfig().shouldLoadAd(),
        adType = LocalDates.adConfig().adType(),
        adSpace = LocalDates.adConfig().adSpace()
    )
}
