package network

/**
 * Remembers that an interstitial was just closed, so the next screen does not open with another
 * one. Tracking is switched on by app.ads.AdsProvider and off by screens that manage their own ads.
 */
object InterstitialTracker {
    @Volatile
    var isTracking: Boolean = false
        private set

    @Volatile
    var isRecentlyShown: Boolean = false

    fun setEnabled(enabled: Boolean) {
        isTracking = enabled
        if (!enabled) isRecentlyShown = false
    }
}
