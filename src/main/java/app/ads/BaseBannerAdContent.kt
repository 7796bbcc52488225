package app.ads

import ads.interstitial.FullScreenAdController
import app.ads.banner2.renderBannerAd
import common.BannerAdSettings
import androidx.compose.runtime.Composable

/**
 * Renders the given banner ad group with the ad settings taken from [BannerAdSettings].
 */
@Composable
fun BaseBannerAdContent(bannerAdGroup: FullScreenAdController) {
    // Each of the three settings makes its own BannerAdSettings.adConfig() call rather than sharing one
    // config value.
    renderBannerAd(
        bannerAdGroup = bannerAdGroup,
        shouldLoadAd = BannerAdSettings.adConfig().shouldLoadAd(),
        adType = BannerAdSettings.adConfig().adType(),
        adSpace = BannerAdSettings.adConfig().adSpace()
    )
}
