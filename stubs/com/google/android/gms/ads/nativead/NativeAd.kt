// Stand-in for Google Mobile Ads native ads (not in this build): no native ad is ever delivered, so these types only give the app's binding code its shape.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val price: String?
    abstract val starRating: Double?
    abstract val advertiser: String?
    abstract val mediaContent: MediaContent?
    abstract val responseInfo: ResponseInfo?

    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)
    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor(val mediaAspectRatio: Int) {
    class Builder {
        private var mediaAspectRatio = NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN
        /**
         * The video options are dropped and the built options carry none, unlike the SDK, which
         * keeps them for video ads.
         */
        fun setVideoOptions(videoOptions: com.google.android.gms.ads.VideoOptions): Builder = this
        fun setMediaAspectRatio(ratio: Int): Builder = apply { mediaAspectRatio = ratio }
        fun build(): NativeAdOptions = NativeAdOptions(mediaAspectRatio)
    }

    companion object {
        const val NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN = 0
        const val NATIVE_MEDIA_ASPECT_RATIO_ANY = 1
        const val NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2
        const val NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 3
        const val NATIVE_MEDIA_ASPECT_RATIO_SQUARE = 4
    }
}
