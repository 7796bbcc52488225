package app.ads

import ads.interstitial.InterstitialAdGroup
import android.app.Activity
import android.content.Context

/**
 * The bottom bar's interstitial: the menu group of [AdsProvider], loaded when the bar appears and
 * shown on a tab change.
 */
object AdsManager {
    class Interstitial(private val group: InterstitialAdGroup) {
        fun isEnabled(): Boolean = group.isEnabled

        fun preload(context: Context) = group.loadAds(context)

        /** onClosed runs once the interstitial flow ends, whether an ad was shown or not. */
        fun show(activity: Activity, onClosed: () -> Unit, onFailed: () -> Unit) =
            group.showAds(activity, onNextAction = { onClosed() }, onAdFailedToShow = { onFailed() })
    }

    fun interstitial(): Interstitial = Interstitial(AdsProvider.interMenu)

    /** An ad that failed to show is dropped, so the next preload requests a fresh one. */
    fun onShowFailed() = AdsProvider.interMenu.refreshGroups(force = true)
}
