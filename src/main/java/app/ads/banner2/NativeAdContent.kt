package app.ads.banner2

import ads.interstitial.NativeAdGroup
import ads.model.AdStatus
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.banner.NativeAdUnit
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import network.ViewIds

/**
 * Native ad slot: shows the group's loaded ad inflated from the layout template [layoutId] (an ad
 * from one of the group's lower units uses [secondaryLayoutId] when given), the loading shimmer
 * while the group loads, and nothing once it has no ad. The load starts on entry and again for
 * each new [reloadKey].
 */
@Composable
fun NativeAdContent(
    nativeAd: NativeAdGroup,
    @LayoutRes layoutId: Int,
    modifier: Modifier = Modifier,
    @LayoutRes secondaryLayoutId: Int? = null,
    reloadKey: Any? = null,
    useShimmer: Boolean = true,
    showPlaceholder: Boolean = false,
    showAdLabel: Boolean = true,
    isColorPrimaryCta: Boolean = false,
    tintColor: Long? = null,
    centerCrop: Boolean = false,
    marginLeft: Int? = null,
    showRemove: Boolean = false,
    onText: (String) -> Unit = {},
    onAdLoadStateChange: (Boolean) -> Unit = {},
) {
    // Nothing is shown in previews
    if (LocalInspectionMode.current) return
    val context = LocalContext.current
    val status by nativeAd.statusFlow.collectAsState()
    var removed by remember(nativeAd, reloadKey) { mutableStateOf(false) }
    // The group itself skips the request while it is loading or already holds an ad.
    LaunchedEffect(nativeAd, reloadKey) { nativeAd.loadAds(context) }

    // status is read above, so a unit that gets or loses its ad recomposes this slot.
    val unit = nativeAd.adUnits().firstOrNull {
        it.tag is NativeAd && (status == AdStatus.Ready || status == AdStatus.Shown) &&
            (it.status == AdStatus.Ready || it.status == AdStatus.Shown)
    }
    val ad = unit?.tag as NativeAd?
    LaunchedEffect(ad != null) { onAdLoadStateChange(ad != null) }
    LaunchedEffect(ad) { ad?.headline?.let(onText) }

    val startPadding = marginLeft?.let { with(LocalDensity.current) { it.toDp() } } ?: 0.dp
    when {
        removed -> Unit
        ad != null -> {
            val layout = if (secondaryLayoutId != null && unit !== nativeAd.adUnits().first()) secondaryLayoutId else layoutId
            val ctaTint = tintColor ?: if (isColorPrimaryCta) MaterialTheme.colorScheme.primary.toArgb().toLong() else null
            Box(modifier.padding(start = startPadding)) {
                key(layout) {
                    AndroidView(
                        modifier = Modifier.fillMaxWidth(),
                        factory = { ctx ->
                            // The templates are plain layouts; NativeAdView wraps one to register its views.
                            NativeAdView(ctx).apply { addView(LayoutInflater.from(ctx).inflate(layout, this, false)) }
                        },
                        update = { adView ->
                            NativeAdUnit.bindNativeAdView(ad, adView, ctaTint, centerCrop, nativeAd)
                            adView.findViewById<View>(ViewIds.adLabel)?.visibility = if (showAdLabel) View.VISIBLE else View.GONE
                        }
                    )
                }
                if (showRemove) {
                    IconButton(onClick = { removed = true }, modifier = Modifier.align(Alignment.TopEnd)) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            }
        }
        status == AdStatus.Loading && (useShimmer || showPlaceholder) ->
            LoadingAdsShimmer(modifier.padding(start = startPadding))
    }
}

/** [NativeAdContent] as a plain function. */
@Composable
fun renderNativeAdContent(
    nativeAd: NativeAdGroup,
    @LayoutRes layoutId: Int,
    modifier: Modifier = Modifier,
    @LayoutRes secondaryLayoutId: Int? = null,
    reloadKey: Any? = null,
    isColorPrimaryCta: Boolean = false,
    onAdLoadStateChange: (Boolean) -> Unit = {},
) = NativeAdContent(nativeAd, layoutId, modifier, secondaryLayoutId, reloadKey,
    isColorPrimaryCta = isColorPrimaryCta, onAdLoadStateChange = onAdLoadStateChange)

/** [NativeAdContent] for this group. */
@Composable
fun NativeAdGroup.renderNativeAdContent(@LayoutRes layoutId: Int, modifier: Modifier = Modifier) =
    NativeAdContent(this, layoutId, modifier)

object NativeAdContent {
    /** [NativeAdContent] for Java callers and the view-based slots. */
    @Composable
    fun renderNativeAdContent(
        nativeAd: NativeAdGroup,
        @LayoutRes layoutId: Int,
        modifier: Modifier = Modifier,
        marginLeft: Int? = null,
        showRemove: Boolean = false,
        onText: (String) -> Unit = {},
    ) = NativeAdContent(nativeAd, layoutId, modifier, marginLeft = marginLeft, showRemove = showRemove, onText = onText)

    /** [NativeAdContent] that loads the group's next ad once the shown one has made its impression. */
    @Composable
    fun AutoNativeAdContent(nativeAd: NativeAdGroup, @LayoutRes layoutId: Int, modifier: Modifier = Modifier) {
        val status by nativeAd.statusFlow.collectAsState()
        NativeAdContent(nativeAd, layoutId, modifier, reloadKey = status == AdStatus.Shown)
    }
}
