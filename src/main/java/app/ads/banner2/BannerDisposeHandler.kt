/*
 * Runs when the banner's composition leaves: with stopOnDispose set, it destroys the controller's
 * ad and empties the view slot; otherwise it does nothing.
 */
package app.ads.banner2

import ads.interstitial.FullScreenAdController
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class BannerDisposeHandler(
    private val stopOnDispose: Boolean,
    private val bannerAdGroup: FullScreenAdController,
    private val adViewState: MutableState<AdSlot?>
) : DisposableEffectResult {
    override fun dispose() {
        if (stopOnDispose) {
            bannerAdGroup.destroyAd()
            adViewState.value = null
        }
    }
}
