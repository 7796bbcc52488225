/*
 * This class loads and shows one interstitial unit and keeps its state in the inherited status
 * flow. Both load methods pass canLoad and canShow first, set Loading, then wait on the main
 * dispatcher for requestInterstitial under a timeout. loadAd stores the ad itself after the wait,
 * while loadAdWithTimeout lets the load callback store it. showAd uses the stored ad only while
 * the unit is Ready and resets the unit when the ad closes or fails.
 */
package app.ads.banner

import ads.model.AdStatus
import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.AdPlatform
import app.analytics.AdRevenueLogger
import com.ads.control.admob.i_2
import com.ads.control.admob.q_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import config.RemoteConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import network.NetworkMonitor
import tracking.AdAnalytics

/**
 * One interstitial ad unit of an [ads.interstitial.InterstitialAdGroup]; the loaded
 * InterstitialAd is kept in tag until it is shown.
 */
class AdGroup(adUnitId: String, name: String) : AdSlot(adUnitId, name) {

    /**
     * This turns the callback-based InterstitialAd.load into a suspend call that resumes with the
     * ad, or with null on failure. With updateStatus false it leaves tag and status to the caller.
     */
    private suspend fun requestInterstitial(context: Context, updateStatus: Boolean): InterstitialAd? =
        suspendCancellableCoroutine { cont ->
            AdAnalytics.logEvent("${adName}_request")
            InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "onAdLoaded: $adName $adId")
                    AdAnalytics.logEvent("${adName}_loaded")
                    // The listener is attached before the ad is handed out, so every paid event of
                    // this ad is logged as interstitial revenue under this unit's id.
                    interstitialAd.onPaidEventListener = com.google.android.gms.ads.OnPaidEventListener { adValue ->
                        AdRevenueLogger.logAdMobRevenue(context, adValue, adId, interstitialAd.responseInfo, AdPlatform.INTERSTITIAL)
                    }
                    // The ad is stored before the isActive check, so with updateStatus an ad that
                    // arrives after the caller's timeout still makes the unit Ready.
                    if (updateStatus) {
                        tag = interstitialAd
                        loadTime = System.currentTimeMillis()
                        statusState.value = AdStatus.Ready
                    }
                    if (cont.isActive) cont.resume(interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e(TAG, "onAdFailedToLoad: $adName $adId: ${loadAdError.message}")
                    AdAnalytics.logEvent("${adName}_failed")
                    // This is skipped once the wait was cancelled; by then either the cancellation
                    // handler or the caller has set Failure.
                    if (cont.isActive) {
                        if (updateStatus) statusState.value = AdStatus.Failure
                        cont.resume(null)
                    }
                }
            })
            // This also runs on timeout, because withTimeoutOrNull cancels the wait. With
            // updateStatus it is what marks a timed-out load as Failure.
            cont.invokeOnCancellation {
                Log.e(TAG, "loadAd: $adName canceled: ${it?.message}")
                if (updateStatus) statusState.value = AdStatus.Failure
            }
        }

    /**
     * Each refusal sets Failure, so the group status counts this unit as failed rather than idle.
     */
    private fun canLoad(context: Context): Boolean {
        if (!isActive || !i_2.m(context) || RemoteConfig.getInstance().isAdsDisabled()) {
            Log.d(TAG, "loadAd: $adName $adId is disabled")
            statusState.value = AdStatus.Failure
            return false
        }
        if (!NetworkMonitor.isConnected) {
            Log.d(TAG, "loadAd: $adName $adId no internet")
            statusState.value = AdStatus.Failure
            return false
        }
        return true
    }

    override suspend fun loadAd(context: Context?, timeoutMs: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit, disabledCollapsible: Boolean): Boolean {
        if (!canLoad(context!!)) return false
        // Here canLoad passed but canShow is false, so the call reports success without a request
        // and leaves the status unchanged.
        if (!canShow()) return true
        statusState.value = AdStatus.Loading
        val ad = withContext(Dispatchers.Main) {
            withTimeoutOrNull(timeoutMs) { requestInterstitial(context, updateStatus = false) }
        }
        // A timeout and a load error both end up here. With updateStatus false the callback never
        // touched the status, so it is set here.
        if (ad == null) {
            statusState.value = AdStatus.Failure
            return false
        }
        tag = ad
        loadTime = System.currentTimeMillis()
        statusState.value = AdStatus.Ready
        return true
    }

    override suspend fun loadAdWithTimeout(context: Context?, timeoutMs: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit, disabledCollapsible: Boolean): Boolean {
        if (!canLoad(context!!)) return false
        if (!canShow()) return true
        statusState.value = AdStatus.Loading
        return withContext(Dispatchers.Main) {
            // The result is true only when an ad arrived in time. Tag and status were already set
            // by the callback, or on timeout by the cancellation handler.
            withTimeoutOrNull(timeoutMs) { requestInterstitial(context, updateStatus = true) }
        } != null
    }

    /**
     * Shows the loaded interstitial. onNextAction(true) runs when the ad is closed and
     * onNextAction(false) when there is no ad to show or it fails to show, so the caller's flow
     * always goes on.
     */
    fun showAd(
        activity: Activity,
        onAdClosed: () -> Unit,
        onNextAction: (Boolean) -> Unit,
        onAdShowed: () -> Unit,
        onAdFailedToShow: (AdError?) -> Unit,
        onAdImpression: () -> Unit,
        onAdClicked: () -> Unit,
        timeout: Long,
    ) {
        val ad = tag as? InterstitialAd
        // A Shown unit is refused as well, so this method shows each loaded ad at most once.
        if (ad == null || status != AdStatus.Ready) {
            onAdFailedToShow(null)
            onNextAction(false)
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // Shown keeps the group from reporting Ready for this unit while its ad is on
                // screen.
                statusState.value = AdStatus.Shown
                onAdShowed()
            }

            override fun onAdImpression() {
                AdAnalytics.logEvent("${adName}_view")
                onAdImpression()
            }

            override fun onAdClicked() {
                AdAnalytics.logEvent("${adName}_click")
                AdRevenueLogger.logAdClick(activity, adId)
                q_2.Y().P()
                onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                // The unit is reset before the caller's callbacks run, so anything they start sees
                // the reset unit.
                reset()
                onAdClosed()
                onNextAction(true)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                reset()
                onAdFailedToShow(adError)
                onNextAction(false)
            }
        }
        ad.show(activity)
    }

    companion object {
        private const val TAG = "AdGroup"
    }
}
