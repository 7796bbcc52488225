package app.ads.banner2

import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ads.interstitial.FullScreenAdController
import com.google.android.gms.ads.AdView

/** A loaded banner view held by a banner slot's Compose state. */
class AdSlot(val adView: AdView)

/**
 * Shows the banner view: the newly requested one when there is one, else the one shown before
 * while its replacement loads.
 */
@Composable
fun bannerAdContentUi(adViewRequestActive: AdSlot?, adViewToShow: AdSlot?, modifier: Modifier = Modifier) {
    val slot = adViewRequestActive ?: adViewToShow ?: return
    key(slot) { AndroidView(
        modifier = modifier,
        factory = { _ ->
            // A view can have one parent only; detach it from the slot that showed it before.
            (slot.adView.parent as? ViewGroup)?.removeView(slot.adView)
            slot.adView
        },
    ) }
}

/**
 * A banner slot with the banner settings of the ads config: [shouldLoadAd] off shows nothing,
 * [adType] "collapsible" asks for the collapsible format, [adSpace] keeps the slot's height while
 * no banner is shown.
 */
@Composable
fun renderBannerAd(bannerAdGroup: FullScreenAdController, shouldLoadAd: Boolean, adType: String, adSpace: Boolean) {
    if (!shouldLoadAd) return
    Box(modifier = if (adSpace) Modifier.heightIn(min = 50.dp) else Modifier) {
        bannerAdContent(
            bannerAdGroup = bannerAdGroup,
            isCollapsible = adType == "collapsible" && bannerAdGroup.collap,
        )
    }
}
