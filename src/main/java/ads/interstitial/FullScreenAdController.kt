package ads.interstitial

import ads.model.AdStatus
import android.app.Activity
import android.content.Context
import app.ads.banner.BannerAdUnit
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The banner group type under the name app.ads.AdsProvider builds it with. */
typealias BannerAdGroup = FullScreenAdController

/**
 * A banner placement: its units are tried in list order and the first loaded AdView is shown.
 * A collapsible placement ([collap]) asks for the collapsible banner format.
 */
open class FullScreenAdController(
    units: Array<Pair<String, String>>,
    val name: String,
    val collap: Boolean = false,
    val bannerSize: BannerAdUnit.BannerSize = BannerAdUnit.BannerSize.SmallBanner,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val adUnits = units.map { (id, unitName) -> BannerAdUnit(id, unitName, collap, bannerSize) }
    private val enabledState = MutableStateFlow(true)

    /** The placement's status: Ready as soon as one unit holds a banner. */
    val adStatus: StateFlow<AdStatus> =
        combine(adUnits.map { it.statusFlow }) { statuses ->
            when {
                AdStatus.Ready in statuses -> AdStatus.Ready
                AdStatus.Loading in statuses -> AdStatus.Loading
                AdStatus.Shown in statuses -> AdStatus.Shown
                statuses.isNotEmpty() && statuses.all { it == AdStatus.Failure } -> AdStatus.Failure
                else -> AdStatus.None
            }
        }.stateIn(scope, SharingStarted.Eagerly, AdStatus.None)

    val status: StateFlow<AdStatus> get() = adStatus

    /** False while the config has the placement switched off. */
    val isBannerVisible: StateFlow<Boolean> = enabledState.asStateFlow()

    fun setEnabled(vararg enabled: Boolean) {
        adUnits.forEachIndexed { index, unit -> unit.setActive(enabled.getOrElse(index) { false }) }
        enabledState.value = adUnits.any { it.isActive }
    }

    private fun readyView(): AdView? =
        adUnits.firstOrNull { it.status == AdStatus.Ready || it.status == AdStatus.Shown }?.tag as? AdView

    /** Tries the units in order until one loads a banner. */
    suspend fun loadAd(context: Context, isCollapsible: Boolean = collap): Boolean {
        for (unit in adUnits) {
            if (unit.loadAdWithTimeout(context, LOAD_TIMEOUT_MS, {}, {}, !isCollapsible)) return true
        }
        return false
    }

    /** The loaded banner, loading one first when none is held. */
    suspend fun requestAdView(activity: Activity, isCollapsible: Boolean): AdView? {
        readyView()?.let { return it }
        loadAd(activity, isCollapsible)
        return readyView()
    }

    /** The loaded banner, or null after starting a load. */
    fun getAdView(activity: Activity): AdView? {
        val view = readyView()
        if (view == null) show(activity)
        return view
    }

    /** True while one unit holds a banner. */
    fun isReady(): Boolean = adStatus.value == AdStatus.Ready
    fun isLoaded(): Boolean = isReady()
    fun loadAll(activity: Activity) = show(activity)

    /** Starts loading the placement's banner in the background. */
    fun show(activity: Activity) {
        scope.launch { loadAd(activity) }
    }

    fun destroyAd() {
        adUnits.forEach { unit ->
            (unit.tag as? AdView)?.destroy()
            unit.reset()
        }
    }

    companion object {
        private const val LOAD_TIMEOUT_MS = 30_000L
        /** Compose stability flags the compiled banner lambdas pass with the group. */
        const val stable: Int = 0
        const val contentFlags: Int = 0
        const val adContainerId: Int = 0
    }
}
