/*
 * Groups several interstitial ad units, each wrapped in an AdGroup built from an id pair, and
 * decides when and which one to load and show. Loading follows the LoadMechanism: every unit at
 * once, or one after another, pausing loadTimeout milliseconds between failures. showAds passes
 * through a chain of gates (enabled, interval turn, cooldown, tracker recent-show flag,
 * readiness), each of which calls onNextAction(false) and returns. Only then does it show the
 * first ready unit. A successful show advances showCount and, with a nonzero cooldownMillis,
 * blocks further shows for that long.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.banner.AdGroup
import com.google.android.gms.ads.AdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.InterstitialTracker
import ads.model.AdStatus
import ads.model.LoadMechanism

class InterstitialAdGroup(
    ids: Array<Pair<String, String>>,
    // interstitial name
    private val groupName: String,
    // Optional field for cooldown between interstitial, the group can only be shown after this interval, in millisecond
    val cooldownMillis: Long = 0,
    // Optional field, interstitial interval for each ad
    private var showInterval: Int = 1,
    private val ordered: Boolean = true,
    private val loadMechanism: LoadMechanism = LoadMechanism.LoadAdTimeout,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val loadTimeout: Long = 0L,
) : AdGroupBase<AdGroup>(ids.map { AdGroup(it.first, it.second) }, coroutineScope) {

    // Leaves ordered, loadMechanism and cooldownMillis at their defaults; preload is assigned
    // after primary construction, so it overrides the property initializer.
    constructor(units: Array<Pair<String, String>>, name: String, showInterval: Int = 1, preload: Boolean = true, timeout: Long = 0L) :
        this(units, name, showInterval = showInterval, loadTimeout = timeout) { this.preload = preload }

    /** False for a group that is loaded only when it is about to be shown. */
    var preload: Boolean = true
        private set

    private val showingState = MutableStateFlow(false)
    // Read-only view of showingState, which is true only during a cooldown window started by a
    // successful show.
    private val cooldownState = showingState.asStateFlow()
    // Unordered groups start one short of a multiple. With showInterval 3 the count starts at 2,
    // so the first call is skipped (count becomes 3) and the second may show. Ordered groups start
    // at 0, so the first call may show.
    private var showCount = if (!ordered) showInterval - 1 else 0
    val isCoolingDown: Boolean
        get() = cooldownState.value

    // True when the interval is 1 or less, or when showCount is a multiple of it. This mirrors the
    // interval gate in showAds.
    val isShowTurn: Boolean
        get() = !(showInterval > 1 && showCount % showInterval != 0)

    fun loadAds(
        context: Context,
        timeout: Long = 30000,
    ) {
        // Prevents a second load from starting while one is in flight or an ad is already waiting.
        if (isLoading || isReady) {
            Log.d("InterstitialAdGroup", "loadAds: group $groupName is either loading or ready: status=$status")
            return
        }
        Log.d("InterstitialAdGroup", "loadAds: group $groupName")
        when (loadMechanism) {
            LoadMechanism.SameTime -> loadSameTime(context, timeout)
            LoadMechanism.Alternative -> loadAlternative(context, timeout)
            LoadMechanism.LoadAdTimeout -> loadAlternativeTimeout(context, timeout)
        }
    }

    private fun loadAlternative(
        context: Context,
        timeout: Long,
    ) {
        Log.d("InterstitialAdGroup", "loadAlternative")
        coroutineScope.launch {
            // Units are tried in list order and the loop stops at the first success. A failure
            // waits loadTimeout before the next attempt, including after the last unit.
            for (group in groups) {
                val loadAd = group.loadAd(context, timeout)
                if (loadAd) {
                    break
                }
                delay(loadTimeout)
            }
        }
    }

    private fun loadAlternativeTimeout(
        context: Context,
        timeout: Long,
    ) {
        Log.d("InterstitialAdGroup", "loadAlternativeTimeout")
        coroutineScope.launch {
            // Same sequence as loadAlternative, but each attempt goes through the unit's timed
            // load.
            for (group in groups) {
                val loadAd = group.loadAdWithTimeout(context, timeout)
                if (loadAd) {
                    break
                }
                delay(loadTimeout)
            }
        }
    }

    private fun loadSameTime(
        context: Context,
        timeout: Long,
    ) {
        Log.d("InterstitialAdGroup", "loadSameTime")
        // One coroutine per unit with no stop condition, so several units can end up loaded.
        for (group in groups) {
            coroutineScope.launch {
                group.loadAd(context, timeout)
            }
        }
    }

    fun refreshGroups(force: Boolean = false) {
        for (group in groups) {
            // Without force, only units whose canShow() is true are reset.
            if (group.canShow() || force) group.reset()
        }
    }

    fun setShowInterval(interval: Int) {
        // showCount is kept, so the next show turn depends on the count accumulated so far.
        showInterval = interval
    }

    fun showAds(
        activity: Activity,
        onAdClosed: () -> Unit = {},
        onNextAction: (Boolean) -> Unit,
        onAdShowed: (String) -> Unit = {},
        onAdFailedToShow: (AdError?) -> Unit = {},
        onAdImpression: (String) -> Unit = {},
        onAdClicked: (String) -> Unit = {},
        timeout: Long = 0,
    ) {
        Log.d("InterstitialAdGroup", "showAds: group $groupName")
        if (!isEnabled) {
            Log.e("InterstitialAdGroup", "showAds: group ${groups.joinToString(",") { it.adName }} disabled")
            onNextAction(false)
            return
        }
        // Skipped calls advance the count here, and successful shows advance it in the show
        // callback. With interval 2: count 0 shows, then 1; the next call skips and goes to 2; the
        // call after may show. A failed show leaves the count unchanged, so the next call tries
        // again.
        if (showInterval >= 2 && showCount % showInterval != 0) {
            showCount++
            onNextAction(false)
            return
        }
        if (isCoolingDown) {
            Log.d("InterstitialAdGroup", "showAds: group $groupName on cooldown")
            onNextAction(false)
            return
        }
        if (InterstitialTracker.isTracking && InterstitialTracker.isRecentlyShown) {
            Log.e("InterstitialAdGroup", "showAdsGroup: $groupName interstitial just shown before this screen")
            onNextAction(false)
            // Clearing the flag means only one following show attempt is skipped.
            InterstitialTracker.isRecentlyShown = false
            return
        }
        if (status != AdStatus.Ready) {
            Log.e("InterstitialAdGroup", "showAds: group $groupName not ready")
            onNextAction(false)
            return
        }
        // The first ready unit in constructor order wins.
        val adGroup = groups.firstOrNull { it.status == AdStatus.Ready }
        if (adGroup != null) {
            adGroup.showAd(
                activity,
                {
                    onAdClosed()
                    InterstitialTracker.isRecentlyShown = true
                },
                onNextAction,
                {
                    Log.d("InterstitialAdGroup", "showAds: group ${adGroup.adName} ${adGroup.adId} onInterstitialShow")
                    onAdShowed(adGroup.adId)
                    showCount++
                    if (cooldownMillis != 0L) {
                        // Sets the cooldown flag, and a launched coroutine clears it after
                        // cooldownMillis.
                        showingState.value = true
                        coroutineScope.launch {
                            delay(cooldownMillis)
                            showingState.value = false
                        }
                    }
                },
                {
                    Log.e("InterstitialAdGroup", "showAds: group ${adGroup.adName} ${adGroup.adId} onAdFailedToShow: ${it?.message}")
                    onAdFailedToShow(it)
                },
                {
                    Log.d("InterstitialAdGroup", "showAds: group ${adGroup.adName} ${adGroup.adId} onAdImpression")
                    onAdImpression(adGroup.adId)
                },
                {
                    Log.d("InterstitialAdGroup", "showAds: group ${adGroup.adName} ${adGroup.adId} onAdClicked")
                    onAdClicked(adGroup.adId)
                },
                timeout,
            )
        } else {
            // Reached when the group status is Ready but no unit is; starts a load with the
            // activity as context and the default timeout.
            loadAds(activity)
        }
    }

    companion object
}
