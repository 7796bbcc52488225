/*
 * Loads native ads through the Google Mobile Ads AdLoader for one slot and binds a loaded ad into
 * a NativeAdView. There are two load paths. In loadAd, requestNativeAd only hands the ad back, and
 * loadAd stores it after the wait. In loadAdWithTimeout, requestNativeAdWithTimeout stores the ad
 * inside the load callback. Both paths read and write the tag, loadTime and statusState from
 * AdSlot, so other code sees the same status whichever path ran. The companion's bindNativeAdView
 * is separate from loading and needs an ad already obtained, for example the one kept in tag.
 */
package app.ads.banner

import app.ads.AdPlatform
import ads.model.AdStatus
import ads.interstitial.NativeAdGroup
import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.analytics.AdRevenueLogger
import com.ads.control.admob.i_2
import com.ads.control.admob.q_2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig
import java.util.Objects
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import network.NetworkMonitor
import network.ViewIds
import tracking.AdAnalytics

/**
 * When landscape is true, the video starts unmuted and the portrait media aspect ratio is
 * requested. Otherwise the video starts muted and any aspect ratio is accepted.
 */
class NativeAdUnit(id: String, name: String, private val landscape: Boolean): AdSlot(id, name) {

    /**
     * Suspends until the loader either delivers an ad or reports a failure, and then returns the
     * ad or null. It never touches tag, loadTime or the Loading/Ready/Failure status, because
     * loadAd does that. Impressions still set the status to Shown later.
     */
    private suspend fun requestNativeAd(
        context: Context,
        onImpression: (String) -> Unit,
        onClick: (String) -> Unit
    ): NativeAd? = suspendCancellableCoroutine { cont ->
        val adRequest = AdRequest.Builder().build()
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(!landscape)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setMediaAspectRatio(if (landscape) NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT else NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
            .build()

        val adLoader = AdLoader.Builder(context, adId)
            .forNativeAd { nativeAd ->
                Log.d("NativeAdUnit", "onAdLoaded: $adName $adId")
                AdAnalytics.logEvent("${adName}_loaded")

                // Paid events can arrive any time after loading, long after this coroutine has
                // resumed. Revenue is logged only when responseInfo is non-null.
                nativeAd.setOnPaidEventListener { adValue ->
                    Log.d("NativeAdUnit", "OnPaidEvent $adName $adId: ${adValue.valueMicros}")
                    nativeAd.responseInfo?.let {
                        AdRevenueLogger.logAdMobRevenue(context, adValue, adId, it, AdPlatform.NATIVE)
                    }
                }

                // Resume only while the continuation is active, so it is resumed at most once; an
                // ad arriving after that is destroyed and not stored anywhere.
                if (cont.isActive) cont.resume(nativeAd) else nativeAd.destroy()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("NativeAdUnit", "onAdFailedToLoad: $adName $adId: ${error.message}")
                    AdAnalytics.logEvent("${adName}_failed")

                    // The guard keeps the continuation from being resumed a second time if a
                    // failure is reported after it has already finished or been cancelled.
                    if (cont.isActive) {
                        cont.resume(null)
                    }
                }

                // This listener outlives the load. Each impression calls onImpression with the ad
                // id and moves the status to Shown, whichever caller started the load.
                override fun onAdImpression() {
                    Log.d("NativeAdUnit", "onAdImpression: $adName $adId")
                    AdAnalytics.logEvent("${adName}_view")
                    onImpression(adId)
                    statusState.value = AdStatus.Shown
                }

                override fun onAdClicked() {
                    Log.d("NativeAdUnit", "onAdClicked: $adName $adId")
                    AdAnalytics.logEvent("${adName}_click")
                    q_2.Y().P()
                    AdRevenueLogger.logAdClick(context, adId)
                    onClick(adId)
                }
            })
            .withNativeAdOptions(adOptions)
            .build()

        // The request event is logged before loadAd, so every attempt is counted even if it then
        // fails or times out.
        AdAnalytics.logEvent("${adName}_request")
        adLoader.loadAd(adRequest)

        // Runs when the enclosing withTimeoutOrNull in loadAd expires or the caller's coroutine is
        // cancelled. In that case the ad, if it arrives later, goes to the destroy branch above.
        cont.invokeOnCancellation { cause ->
            Log.e("NativeAdUnit", "loadAd: $adName canceled: ${cause?.message}")
            if (cont.isActive) {
                cont.resume(null)
            }
        }
    }

    /**
     * Builds the same request as requestNativeAd, but the load callback itself stores the ad and
     * sets its status. A failure or a cancellation sets the status to Failure here, so
     * loadAdWithTimeout only reports success or failure.
     */
    private suspend fun requestNativeAdWithTimeout(
        context: Context,
        onImpression: (String) -> Unit,
        onClick: (String) -> Unit
    ): NativeAd? = suspendCancellableCoroutine { cont ->
        val adRequest = AdRequest.Builder().setHttpTimeoutMillis(120_000).build()
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(!landscape)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setMediaAspectRatio(if (landscape) NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT else NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
            .build()
        val adLoader = AdLoader.Builder(context, adId)
            .forNativeAd { nativeAd ->
                Log.d("NativeAdUnit", "onAdLoaded: $adName $adId")
                AdAnalytics.logEvent("${adName}_loaded")

                nativeAd.setOnPaidEventListener { adValue ->
                    Log.d("NativeAdUnit", "OnPaidEvent $adName $adId: ${adValue.valueMicros}")
                    nativeAd.responseInfo?.let {
                        AdRevenueLogger.logAdMobRevenue(context, adValue, adId, it, AdPlatform.NATIVE)
                    }
                }

                // These assignments run whether or not the continuation is still active. An ad
                // that arrives after the timeout therefore still replaces tag and sets Ready, even
                // though the caller has already received false.
                tag = nativeAd
                loadTime = System.currentTimeMillis()
                statusState.value = AdStatus.Ready

                if (cont.isActive) cont.resume(nativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("NativeAdUnit", "onAdFailedToLoad: $adName $adId: ${error.message}")
                    AdAnalytics.logEvent("${adName}_failed")

                    // Failure is recorded only while the continuation is active. A failure
                    // reported after a timeout leaves the status set by the cancellation handler
                    // unchanged.
                    if (cont.isActive) {
                        statusState.value = AdStatus.Failure
                        cont.resume(null)
                    }
                }

                override fun onAdImpression() {
                    Log.d("NativeAdUnit", "onAdImpression: $adName $adId")
                    AdAnalytics.logEvent("${adName}_view")
                    onImpression(adId)
                    statusState.value = AdStatus.Shown
                }

                override fun onAdClicked() {
                    Log.d("NativeAdUnit", "onAdClicked: $adName $adId")
                    AdAnalytics.logEvent("${adName}_click")
                    q_2.Y().P()
                    AdRevenueLogger.logAdClick(context, adId)
                    onClick(adId)
                }
            })
            .withNativeAdOptions(adOptions)
            .build()

        AdAnalytics.logEvent("${adName}_request")
        adLoader.loadAd(adRequest)

        // With withTimeoutOrNull, reaching the timeout cancels this continuation. That is how a
        // timed-out loadAdWithTimeout ends in Failure.
        cont.invokeOnCancellation { cause ->
            Log.e("NativeAdUnit", "loadAd: $adName canceled: ${cause?.message}")
            statusState.value = AdStatus.Failure
            if (cont.isActive) {
                cont.resume(null)
            }
        }
    }

    /**
     * Adapts the nullable-context overrides from AdSlot to the non-null versions. A null context
     * throws at the !!, and disabledCollapsible is ignored for native ads.
     */
    override suspend fun loadAd(context: Context?, timeoutMs: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit, disabledCollapsible: Boolean) = loadAd(context!!, timeoutMs, onImpression, onClick)

    override suspend fun loadAdWithTimeout(context: Context?, timeoutMs: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit, disabledCollapsible: Boolean) = loadAdWithTimeout(context!!, timeoutMs, onImpression, onClick)

    /**
     * The checks run in a fixed order: disabled, then offline, then canShow, then load. The first
     * two set Failure and return false. The canShow check returns true and leaves the status
     * unchanged, so an ad that is already usable is not reloaded.
     */
    suspend fun loadAd(context: Context, timeoutMillis: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit): Boolean {
        Log.d("NativeAdUnit", "loadAd: $adName $adId")

        if (!isActive || !i_2.m(context) || RemoteConfig.getInstance().isAdsDisabled()) {
            statusState.value = AdStatus.Failure
            Log.d("NativeAdUnit", "loadAd: $adName $adId is disabled")
            return false
        }

        if (!NetworkMonitor.instance.isConnected()) {
            statusState.value = AdStatus.Failure
            Log.d("NativeAdUnit", "loadAd: $adName $adId no internet")
            return false
        }

        if (!canShow()) {
            Log.d("NativeAdUnit", "loadAd: $adName $adId doesn't need to be loaded")
            return true
        }

        Log.d("NativeAdUnit", "loadAd: $adName $adId loading")
        statusState.value = AdStatus.Loading
        // withTimeoutOrNull returns null both when the request fails, since requestNativeAd
        // resumes with null, and when the time runs out. For example, with timeoutMillis = 5000
        // and no callback within 5 s, ad is null and the result is Failure and false.
        val ad = withTimeoutOrNull(timeoutMillis) { requestNativeAd(context, onImpression, onClick) }
        if (ad == null) {
            statusState.value = AdStatus.Failure
            return false
        }

        // The ad is stored only after a successful wait. loadTime records the wall-clock millis of
        // that moment, not of the request.
        tag = ad
        loadTime = System.currentTimeMillis()
        statusState.value = AdStatus.Ready
        return true
    }

    /**
     * Runs the same gate sequence as loadAd. Unlike loadAd, it does not set the status after the
     * wait, because the callback and cancellation handlers in requestNativeAdWithTimeout do that.
     */
    suspend fun loadAdWithTimeout(context: Context, timeoutMillis: Long, onImpression: (String) -> Unit, onClick: (String) -> Unit): Boolean {
        Log.d("NativeAdUnit", "loadAdTimeOut: $adName $adId")

        if (!isActive || !i_2.m(context) || RemoteConfig.getInstance().isAdsDisabled()) {
            statusState.value = AdStatus.Failure
            Log.d("NativeAdUnit", "loadAdTimeOut: $adName $adId is disabled")
            return false
        }

        if (!NetworkMonitor.instance.isConnected()) {
            statusState.value = AdStatus.Failure
            Log.d("NativeAdUnit", "loadAdTimeOut: $adName $adId no internet")
            return false
        }

        if (!canShow()) {
            Log.d("NativeAdUnit", "loadAdTimeOut: $adName $adId doesn't need to be loaded")
            return true
        }

        Log.d("NativeAdUnit", "loadAdTimeOut: $adName $adId loading")
        statusState.value = AdStatus.Loading
        // The ad is stored and marked ready inside the load callback itself
        return withTimeoutOrNull(timeoutMillis) { requestNativeAdWithTimeout(context, onImpression, onClick) } != null
    }

    companion object {
        /**
         * A null ad returns before any view is touched. Each asset is bound in its own try block,
         * so a missing or wrongly typed view only skips that asset and the rest still bind.
         * setNativeAd runs last, after every asset view is registered.
         */
        fun bindNativeAdView(ad: NativeAd?, adView: NativeAdView, tintColor: Long?, centerCrop: Boolean, adGroup: NativeAdGroup?) {
            ad ?: return

            // The asset views are registered on the NativeAdView before they are filled, so the
            // SDK can attribute clicks and impressions to them.
            adView.mediaView = adView.findViewById(ViewIds.media)
            adView.headlineView = adView.findViewById(ViewIds.headline)
            adView.bodyView = adView.findViewById(ViewIds.body)
            adView.callToActionView = adView.findViewById(ViewIds.callToAction)
            adView.iconView = adView.findViewById(ViewIds.icon)
            adView.priceView = adView.findViewById(ViewIds.price)
            adView.starRatingView = adView.findViewById(ViewIds.starRating)
            adView.advertiserView = adView.findViewById(ViewIds.advertiser)

            try {
                val adLabelTextView: TextView = adView.findViewById(ViewIds.adLabel)
                if (tintColor != null) {
                    // The Long colour is cut to an ARGB Int. For example, 0xFFFF0000L (4294901760)
                    // becomes -65536, opaque red. A null tintColor keeps the layout's own tint.
                    adLabelTextView.backgroundTintList = ColorStateList.valueOf(tintColor.toInt())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                (adView.headlineView as TextView).text = ad.headline
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.body == null) {
                    // INVISIBLE keeps the body's layout space, so the surrounding views do not
                    // shift when an ad has no body.
                    adView.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = ad.body
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.callToAction == null) {
                    // requireNonNull turns a missing call-to-action view into an exception, which
                    // the catch below absorbs. The same pattern is used for the icon, price and
                    // rating views.
                    Objects.requireNonNull(adView.callToActionView).visibility = View.INVISIBLE
                } else {
                    Objects.requireNonNull(adView.callToActionView).visibility = View.VISIBLE
                    if (tintColor != null) {
                        Objects.requireNonNull(adView.callToActionView).backgroundTintList = ColorStateList.valueOf(tintColor.toInt())
                    }
                    (adView.callToActionView as TextView).text = ad.callToAction
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.icon == null) {
                    // The icon uses GONE rather than INVISIBLE, so its space collapses when the ad
                    // has no icon.
                    Objects.requireNonNull(adView.iconView).visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
                    adView.iconView?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.price == null) {
                    Objects.requireNonNull(adView.priceView).visibility = View.INVISIBLE
                } else {
                    Objects.requireNonNull(adView.priceView).visibility = View.VISIBLE
                    (adView.priceView as TextView).text = ad.price
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.starRating == null) {
                    Objects.requireNonNull(adView.starRatingView).visibility = View.INVISIBLE
                } else {
                    (Objects.requireNonNull(adView.starRatingView) as RatingBar).rating = ad.starRating!!.toFloat()
                    adView.starRatingView?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.advertiser == null) {
                    adView.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = ad.advertiser
                    adView.advertiserView?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (ad.mediaContent == null) {
                    adView.mediaView?.visibility = View.INVISIBLE
                } else {
                    if (centerCrop) {
                        adView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    }

                    // The video-end callback is attached only when a group is given, its
                    // loadAllowed flag is set and the media actually has video. When the video
                    // ends, the group's loadAds is called with the ad view's context.
                    if (adGroup != null && adGroup.loadAllowed) {
                        ad.mediaContent?.let {
                            it.videoController?.let {
                                if (it.hasVideoContent()) {
                                    it.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                                        override fun onVideoEnd() {
                                            val context = adView.context
                                            adGroup.loadAds(context)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The media content is set after the scale type, so CENTER_CROP applies to the
                    // content it shows. When there is no media content, the view is hidden with
                    // INVISIBLE instead.
                    adView.mediaView?.setMediaContent(ad.mediaContent)
                    adView.mediaView?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // This call is outside any try block, so an exception thrown here reaches the caller.
            adView.setNativeAd(ad)
        }
    }
}
