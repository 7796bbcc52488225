package ads

import app.ads.AdsProvider
import ads.interstitial.NativeAdGroup

/** Native ad groups by the screen that shows them. */
object AdPlacements {
    /** The blood pressure dashboard shows the insight native ad, which its fragment loads on resume. */
    val bloodPressureDashboard: NativeAdGroup get() = AdsProvider.nativeInsight
}
