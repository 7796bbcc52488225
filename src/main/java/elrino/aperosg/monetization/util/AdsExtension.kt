/*
 * Extension functions that put banner and native ads into a FrameLayout from an Activity or a
 * Fragment. For banners, the controller's status is collected on the owner's lifecycle, and each
 * status goes to internalShowBannerAd. That function shows a loading placeholder, hides the
 * layout, or swaps in the AdView. For native ads, the layout's children are replaced by one
 * ComposeView that renders NativeAdContent and forwards its text events to the optional
 * AdCallback. A null layout turns every entry point into a no-op, and exceptions hide the layout.
 */
@file:Keep

package elrino.aperosg.monetization.util

import ads.interstitial.FullScreenAdController
import ads.interstitial.NativeAdGroup
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.ads.banner2.NativeAdContent
import app.styles.R
import ads.model.AdStatus
import app.config.AdCallback
import ads.lifecycle.LifecycleCollectors
import com.google.android.gms.ads.AdView

/**
 * With a null layout this returns null and starts no collection; otherwise every emitted status
 * re-runs the banner logic for the same layout.
 */
fun AppCompatActivity.showBannerAd(
    adGroup: FullScreenAdController, layout: FrameLayout?,
    keepExisting: Boolean = true
) = layout?.let {
    LifecycleCollectors.collectOnActivity(this, adGroup.status) { status ->
        internalShowBannerAd(this, status, layoutInflater, adGroup, it, keepExisting)
    }
}

fun Fragment.showBannerAd(
    adGroup: FullScreenAdController, layout: FrameLayout?,
    keepExisting: Boolean = true
) = layout?.let {
    // The host activity is passed down so getAdView receives an Activity even when called from a
    // fragment.
    LifecycleCollectors.collectOnFragment(this, adGroup.status) { status ->
        internalShowBannerAd(
            requireActivity(), status, layoutInflater, adGroup, it, keepExisting
        )
    }
}

fun AppCompatActivity.showNativeAd(
    adGroup: NativeAdGroup,
    layout: FrameLayout?,
    layoutId: Int,
    leftPaddingCutout: Int? = null,
    showAdmob: Boolean = true,
    callback: AdCallback? = null
) {
    // A null container means nothing is rendered and the callback never fires.
    if (layout == null) return
    innerShowNativeAd(
        this,
        adGroup,
        layout,
        layoutId,
        leftPaddingCutout,
        showAdmob
    ) { callback?.onEvent(it) }
}

fun Fragment.showNativeAd(
    adGroup: NativeAdGroup,
    layout: FrameLayout?,
    layoutId: Int,
    leftPaddingCutout: Int? = null,
    showAdmob: Boolean = true,
    callback: AdCallback? = null
) {
    if (layout == null) return
    innerShowNativeAd(
        requireContext(),
        adGroup,
        layout,
        layoutId,
        leftPaddingCutout,
        showAdmob
    ) { callback?.onEvent(it) }
}

/**
 * Each call rebuilds the content: old children are removed, then one fresh ComposeView is added.
 */
private fun innerShowNativeAd(
    context: Context,
    adGroup: NativeAdGroup,
    layout: FrameLayout,
    layoutId: Int,
    leftPaddingCutout: Int? = null,
    showAdmob: Boolean = true,
    onText: (String) -> Unit = {}
) {
    try {
        // Nếu đã có view con, remove để không bị chồng
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }

        val composeView = ComposeView(context).apply {
            setContent {
                // showAdmob is inverted here, so showAdmob = false renders with showRemove = true.
                NativeAdContent.renderNativeAdContent(
                    adGroup,
                    layoutId,
                    marginLeft = leftPaddingCutout,
                    showRemove = !showAdmob,
                    onText = { onText(it) }
                )
            }
        }

        layout.addView(composeView) // chỉ add 1 lần
    } catch (ex: Exception) {
        ex.printStackTrace()
        // If composing or adding the view throws, the layout is hidden rather than left
        // half-filled.
        layout.visibility = View.GONE
    }
}

/**
 * keepExisting decides whether an AdView already in the layout survives Failure and Loading
 * statuses.
 */
private fun internalShowBannerAd(
    activity: Activity,
    status: AdStatus,
    inflater: LayoutInflater,
    adGroup: FullScreenAdController,
    layout: FrameLayout,
    keepExisting: Boolean = true
) {
    try {
        // Statuses other than these three leave the layout untouched.
        when {
            status == AdStatus.Failure -> {
                // With an AdView present and keepExisting true, the old banner stays visible. With
                // keepExisting false, the layout is hidden, but its children are kept.
                val existingAd = layout.children.count { it is AdView } > 0
                if (existingAd && keepExisting) return  // có ad và được giữ -> giữ nguyên
                layout.visibility = View.GONE           // ẩn layout thay vì xóa
            }

            status == AdStatus.Loading -> {
                layout.visibility = View.VISIBLE
                val hasAd = layout.children.count { it is AdView } > 0
                if (hasAd && keepExisting) return // đang loading nhưng vẫn có ad cũ -> giữ
                // The placeholder replaces any previous children, so repeated Loading emissions
                // never stack placeholders.
                layout.removeAllViews()
                layout.addView(inflater.inflate(R.layout.layout_banner_loading, layout, false))
            }

            status == AdStatus.Ready -> {
                layout.visibility = View.VISIBLE
                // A null AdView returns early and keeps whatever is currently shown.
                val adView = adGroup.getAdView(activity)
                    ?: return // chưa tải xong -> không làm gì, vẫn giữ ad cũ
                try {
                    layout.removeAllViews()
                    // Android refuses to add a view that still has a parent, so the AdView is
                    // detached from any previous container first.
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }
                    layout.addView(adView)
                    // Posting defers the focus and layout requests until after the current frame's
                    // work.
                    layout.post {
                        layout.requestFocus()
                        layout.requestLayout()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    layout.visibility = View.GONE
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        layout.visibility = View.GONE
    }
}
