/*
 * Loads AdMob banner views for one ad slot and tracks their state. Each public load call first
 * checks gating conditions and connectivity. It then waits on the main thread, up to a
 * caller-given timeout, for a suspend request that builds an AdView, picks its size and resolves
 * with the view once loaded, or with null on failure, cancellation or exception. The loaded view
 * is kept in tag, along with contextKey and loadTime, while statusState moves through Loading,
 * Ready, Failure and Shown. loadAd sets Ready or Failure after the wait ends, whereas
 * loadAdWithTimeout lets the listener set them.
 */
package app.ads.banner

import app.ads.AdPlatform
import ads.model.AdStatus
import tracking.AdAnalytics
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.analytics.AdRevenueLogger
import com.ads.control.admob.i_2
import com.ads.control.admob.q_2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import network.NetworkMonitor
import config.RemoteConfig

/**
 * adSize is read only when adaptiveEnabled is false; adaptiveEnabled also decides whether a
 * collapsible request can be built.
 */
class BannerAdUnit(
    id: String,
    name: String,
    val adaptiveEnabled: Boolean,
    private var adSize: BannerSize
) : AdSlot(id, name) {

    companion object {
        private const val TAG = "BannerAdUnit"
    }

    enum class BannerSize { SmallBanner, LargeBanner, MediumRectangle }

    /**
     * Set to context.toString() on each successful load, recording which Context the stored view
     * was created with.
     */
    var contextKey: String? = null

    private fun createRequestBuilder(): AdRequest.Builder {
        // Reached only when adaptiveEnabled is true and collapsible is not disabled; it attaches
        // an AdMobAdapter extras bundle with collapsible set to bottom.
        return AdRequest.Builder().apply {
            adaptiveEnabled.let {
                addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    Bundle().apply { putString("collapsible", "bottom") }
                )
            }
        }
    }

    // With adaptiveEnabled set, the anchored adaptive size is used whatever the configured size is.
    private fun computeAdSize(context: Context): AdSize {
        val displayMetrics = context.resources.displayMetrics
        val density = context.resources.displayMetrics.density
        // Converts the screen width from pixels to dp and truncates it: 1080 px at density 2.75
        // gives 392.72, so 392.
        val adWidth = (displayMetrics.widthPixels / density).toInt()
        return when {
            // A non-adaptive LargeBanner keeps the full dp width with a fixed height of 100, e.g.
            // AdSize(392, 100); SmallBanner falls through to the adaptive size.
            !adaptiveEnabled && adSize == BannerSize.LargeBanner -> AdSize(adWidth, 100)
            !adaptiveEnabled && adSize == BannerSize.MediumRectangle -> AdSize.MEDIUM_RECTANGLE
            else -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        }
    }

    /**
     * Turns the callback-based load into one suspend call that returns only the view or null,
     * leaving Ready and Failure to loadAd.
     */
    private suspend fun requestBannerSuspend(
        context: Context,
        onImpression: (String) -> Unit,
        onClick: (String) -> Unit,
        disableCollapsible: Boolean
    ): AdView? = suspendCancellableCoroutine { continuation ->
        try {
            AdAnalytics.logEvent("${adName}_request")
            val adView = AdView(context)
            // tag points at the new view before the load finishes; this method does not reset it
            // on failure.
            tag = adView
            adView.adUnitId = adId
            adView.adSize = computeAdSize(context)
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d(TAG, "onAdFailedToLoad: $adName $adId ${loadAdError.message}")
                    AdAnalytics.logEvent("${adName}_failed")
                    // A failed view is destroyed before the call resolves with null.
                    adView.destroy()
                    // After a timeout the continuation is already cancelled, so this check stops a
                    // late callback from resuming it a second time, which would throw
                    // IllegalStateException.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun onAdLoaded() {
                    Log.d(TAG, "onAdLoaded: $adName $adId")
                    AdAnalytics.logEvent("${adName}_loaded")
                    if (continuation.isActive) {
                        continuation.resume(adView)
                    }
                }

                override fun onAdClicked() {
                    Log.d(TAG, "onAdClicked: $adName $adId")
                    AdAnalytics.logEvent("${adName}_click")
                    onClick(adId)
                    AdRevenueLogger.logAdClick(context, adId)
                    q_2.Y().P()
                }

                override fun onAdImpression() {
                    Log.d(TAG, "onAdImpression: $adName $adId")
                    AdAnalytics.logEvent("${adName}_view")
                    onImpression(adId)
                    // Impressions can arrive long after the load has resolved, so Shown is written
                    // here rather than by the caller.
                    statusState.value = AdStatus.Shown
                }
            }

            // The collapsible extras are used only when adaptiveEnabled is true and
            // disableCollapsible is false; every other case sends a plain request.
            val request = if (adaptiveEnabled && !disableCollapsible) {
                createRequestBuilder()
            } else {
                AdRequest.Builder()
            }.build()
            adView.onPaidEventListener = BannerPaidListener(adView, context)
            adView.loadAd(request)
            // When withTimeoutOrNull expires, this destroys the view, so a load that lands after
            // the timeout is discarded.
            continuation.invokeOnCancellation {
                Log.e(TAG, "loadAd: $adName $adId canceled: ${it?.message}")
                adView.destroy()
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        } catch (e: Exception) {
            // Any exception while building the view or the request resolves the call with null
            // instead of propagating.
            e.printStackTrace()
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }

    /**
     * Follows the same flow, except that the listener itself stores tag, contextKey and loadTime
     * and sets Ready or Failure.
     */
    private suspend fun requestBannerTimeoutSuspend(
        context: Context,
        onImpression: (String) -> Unit,
        onClick: (String) -> Unit,
        disableCollapsible: Boolean
    ): AdView? = suspendCancellableCoroutine { continuation ->
        try {
            AdAnalytics.logEvent("${adName}_request")
            val adView = AdView(context)
            tag = adView
            adView.adUnitId = adId
            adView.adSize = computeAdSize(context)
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d(TAG, "onAdFailedToLoad: $adName $adId ${loadAdError.message}")
                    AdAnalytics.logEvent("${adName}_failed")
                    adView.destroy()
                    if (continuation.isActive) {
                        // Failure is written only while still waiting; after a timeout the
                        // cancellation handler has already set it.
                        statusState.value = AdStatus.Failure
                        continuation.resume(null)
                    }
                }

                override fun onAdLoaded() {
                    Log.d(TAG, "onAdLoaded: $adName $adId")
                    AdAnalytics.logEvent("${adName}_loaded")
                    // These fields are written whether or not the continuation is active. A load
                    // that lands after the timeout still stores the view and marks Ready, even
                    // though the call returned false.
                    tag = adView
                    contextKey = context.toString()
                    loadTime = System.currentTimeMillis()
                    statusState.value = AdStatus.Ready
                    if (continuation.isActive) {
                        continuation.resume(adView)
                    }
                }

                override fun onAdClicked() {
                    Log.d(TAG, "onAdClicked: $adName $adId")
                    AdAnalytics.logEvent("${adName}_click")
                    onClick(adId)
                    AdRevenueLogger.logAdClick(context, adId)
                    q_2.Y().P()
                }

                override fun onAdImpression() {
                    Log.d(TAG, "onAdImpression: $adName $adId")
                    AdAnalytics.logEvent("${adName}_view")
                    onImpression(adId)
                    statusState.value = AdStatus.Shown
                }
            }

            val request = if (adaptiveEnabled && !disableCollapsible) {
                createRequestBuilder()
            } else {
                AdRequest.Builder()
            }.setHttpTimeoutMillis(120000).build()
            adView.onPaidEventListener = BannerPaidListenerSecond(adView, context)
            adView.loadAd(request)
            // Cancellation marks Failure but leaves the view loading, so a later onAdLoaded can
            // still switch the status to Ready.
            continuation.invokeOnCancellation {
                Log.e(TAG, "loadAd: $adName $adId canceled: ${it?.message}")
                statusState.value = AdStatus.Failure
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            statusState.value = AdStatus.Failure
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }

    override suspend fun loadAd(context: Context?, timeoutMs: Long, onImpression: (event: String) -> Unit, onClick: (event: String) -> Unit, disabledCollapsible: Boolean): Boolean {
        Log.d(TAG, "loadAd: $adName $adId")
        // A null context throws NullPointerException here. Loading also needs isActive, the i_2.m
        // check, and ads not disabled in RemoteConfig.
        val canLoad = isActive && i_2.m(context!!) && !RemoteConfig.getInstance().isAdsDisabled()
        if (!canLoad) {
            Log.d(TAG, "loadAd: $adName $adId is disabled")
            statusState.value = AdStatus.Failure
            return false
        }
        if (!NetworkMonitor.instance.isConnected()) {
            statusState.value = AdStatus.Failure
            Log.d(TAG, "loadAd: $adName $adId no internet")
            return false
        }
        // When canShow() is false, the method returns true without loading and leaves statusState
        // unchanged.
        if (!canShow()) {
            Log.d(TAG, "loadAd: $adName $adId doesn't need to be loaded")
            return true
        }
        Log.d(TAG, "loadAd: $adName $adId loading")
        statusState.value = AdStatus.Loading
        // The AdView is created and loaded on the main thread, as the Mobile Ads SDK requires.
        return withContext(Dispatchers.Main) {
            // On expiry this cancels the request, whose cancellation handler destroys the view,
            // and yields null.
            val adView = withTimeoutOrNull(timeoutMs) {
                requestBannerSuspend(context, onImpression, onClick, disabledCollapsible)
            }
            if (adView != null) {
                tag = adView
                contextKey = context.toString()
                loadTime = System.currentTimeMillis()
                statusState.value = AdStatus.Ready
            } else {
                statusState.value = AdStatus.Failure
            }
            adView != null
        }

    }

    override suspend fun loadAdWithTimeout(
        context: Context?,
        timeoutMs: Long,
        onImpression: (String) -> Unit,
        onClick: (String) -> Unit,
        disabledCollapsible: Boolean
    ): Boolean {
        Log.d(TAG, "loadAdTimeOut: $adName $adId")
        val canLoad = isActive && i_2.m(context!!) && !RemoteConfig.getInstance().isAdsDisabled()
        if (!canLoad) {
            Log.d(TAG, "loadAdTimeOut: $adName $adId is disabled")
            statusState.value = AdStatus.Failure
            return false
        }
        if (!NetworkMonitor.instance.isConnected()) {
            statusState.value = AdStatus.Failure
            Log.d(TAG, "loadAdTimeOut: $adName $adId no internet")
            return false
        }
        if (!canShow()) {
            Log.d(TAG, "loadAdTimeOut: $adName $adId doesn't need to be loaded")
            return true
        }
        Log.d(TAG, "loadAdTimeOut: $adName $adId loading")
        statusState.value = AdStatus.Loading
        return withContext(Dispatchers.Main) {
            val adView = withTimeoutOrNull(timeoutMs) {
                requestBannerTimeoutSuspend(context, onImpression, onClick, disabledCollapsible)
            }
            // Reports only whether a view arrived within timeoutMs; the state fields were already
            // set by the listener.
            adView != null
        }
    }

    /**
     * Forwards each paid event's AdValue, whose valueMicros is in micro-units, to revenue logging
     * under AdPlatform.BANNER. Nothing is logged while the view has no responseInfo.
     */
    private class BannerPaidListener(
        private val view: AdView,
        private val context: Context
    ) : OnPaidEventListener {
        override fun onPaidEvent(adValue: AdValue) {
            Log.d(TAG, "OnPaidEvent banner:" + adValue.valueMicros)
            view.responseInfo?.let {
                AdRevenueLogger.logAdMobRevenue(
                    context,
                    adValue,
                    view.adUnitId,
                    it,
                    AdPlatform.BANNER
                )
            }
        }
    }

    /**
     * Does the same logging as BannerPaidListener but is attached on the loadAdWithTimeout path.
     */
    private class BannerPaidListenerSecond(
        private val view: AdView,
        private val context: Context
    ) : OnPaidEventListener {
        override fun onPaidEvent(adValue: AdValue) {
            Log.d(TAG, "OnPaidEvent banner:" + adValue.valueMicros)
            view.responseInfo?.let {
                AdRevenueLogger.logAdMobRevenue(
                    context,
                    adValue,
                    view.adUnitId,
                    it,
                    AdPlatform.BANNER
                )
            }
        }
    }
}
