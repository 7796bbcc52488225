// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not in this build): every request ends in onAdFailedToLoad with "no fill", as the real SDK does offline; nothing touches the network.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String, val responseInfo: ResponseInfo? = null) :
    AdError(code, message, domain) {
    companion object {
        const val ERROR_CODE_NO_FILL = 3
        const val UNDEFINED_DOMAIN = "undefined"
        internal const val SDK_DOMAIN = "com.google.android.gms.ads"

        /** The error every request gets here: no ad network is reachable, so nothing fills. */
        internal fun noFill() = LoadAdError(ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN)
    }
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

class AdapterResponseInfo(val adapterClassName: String, val adSourceName: String)

class ResponseInfo(
    val responseId: String?,
    val mediationAdapterClassName: String?,
    val loadedAdapterResponseInfo: AdapterResponseInfo?,
)

class AdRequest private constructor(val networkExtras: Map<Class<*>, Bundle>, val httpTimeoutMillis: Int) {
    class Builder {
        private val extras = LinkedHashMap<Class<*>, Bundle>()
        private var httpTimeoutMillis = 60_000

        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder = apply { extras[adapterClass] = networkExtras }
        fun setHttpTimeoutMillis(millis: Int): Builder = apply { httpTimeoutMillis = millis }
        fun build(): AdRequest = AdRequest(extras.toMap(), httpTimeoutMillis)
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        /** Anchored adaptive banner: the given width in dp, height about an eighth of it (50..90 dp). */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width / 8).coerceIn(50, 90))
    }
}

/** Posts the failure the way the SDK does: later, on the main thread. */
internal fun postFailure(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    /** Set only by a filled request; none is ever filled here. */
    var responseInfo: ResponseInfo? = null
        private set

    fun loadAd(request: AdRequest) {
        postFailure { adListener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }

    /**
     * Both do nothing here, whereas the SDK pauses and resumes the banner's extra processing.
     */
    fun pause() {}
    fun resume() {}
    fun destroy() { adListener = null; onPaidEventListener = null }
}

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean): Builder = apply { this.startMuted = startMuted }
        fun build(): VideoOptions = VideoOptions(startMuted)
    }
}

class VideoController {
    var videoLifecycleCallbacks: VideoLifecycleCallbacks? = null

    /**
     * Always false in this stub, whereas the SDK reports whether the ad carries video.
     */
    fun hasVideoContent(): Boolean = false

    abstract class VideoLifecycleCallbacks {
        open fun onVideoStart() {}
        open fun onVideoPlay() {}
        open fun onVideoPause() {}
        open fun onVideoEnd() {}
        open fun onVideoMute(muted: Boolean) {}
    }
}

interface MediaContent {
    val videoController: VideoController?
}

class AdLoader private constructor(private val adListener: AdListener?) {
    fun loadAd(request: AdRequest) {
        postFailure { adListener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        private var onNativeAdLoaded: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        private var options: com.google.android.gms.ads.nativead.NativeAdOptions? = null

        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener): Builder = apply { onNativeAdLoaded = listener }
        fun withAdListener(listener: AdListener): Builder = apply { this.listener = listener }
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions): Builder = apply { this.options = options }
        /**
         * Keeps only the ad listener: the native-ad listener, options, context and unit id are
         * dropped, so onNativeAdLoaded is never called, unlike the SDK.
         */
        fun build(): AdLoader = AdLoader(listener)
    }
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
