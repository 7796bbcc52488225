/*
 * Builds one native ad unit per id pair and loads, hands out and releases their ads as a group.
 * loadAds picks, by loadMechanism, between trying units in turn with a pause after each failure,
 * doing the same with each unit's timed load, or loading all units at once. findReadyAd returns a
 * usable unit or starts a load.
 */
package ads.interstitial

import app.ads.banner.NativeAdUnit
import ads.model.AdStatus
import ads.model.LoadMechanism
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NativeAdGroup(ids: Array<Pair<String, String>>,
    private val name: String,
    private val onImpression: (String)->Unit = {},
    private val onClick: (String)->Unit = {},
    private val loadMechanism: LoadMechanism = LoadMechanism.LoadAdTimeout,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    val preload: Boolean = false,
    private val timeoutMillis: Long = 0L,
    val loadAllowed: Boolean = true) : AdGroupBase<NativeAdUnit>(ids.map { (first, second) -> NativeAdUnit(first, second, preload) }, coroutineScope)
{
	// The body runs after the property initializers, so collapse and buttonsVisible keep the
	// values set here. The other primary parameters take their defaults, and each unit's status is
	// watched so that onLoaded gets its id whenever it becomes Ready.
	constructor(units: Array<Pair<String, String>>, name: String, onLoaded: (String) -> Unit = {}, timeout: Long = 0L, collapse: Boolean = false, buttonsVisible: Boolean = false) :
		this(units, name, timeoutMillis = timeout) {
		this.collapse = collapse
		this.buttonsVisible = buttonsVisible
		adUnits().forEach { unit -> coroutineScope.launch { unit.statusFlow.collect { if (it == AdStatus.Ready) onLoaded(unit.adId) } } }
	}

	/** Whether the ad may be shown in its collapsed (compact) layout. */
	var collapse = false
		private set
	/** Whether the full-screen layout shows its own close/next buttons over the ad. */
	var buttonsVisible = false
		private set
	// Set to true by onAdClicked; nothing here sets it back.
	val loadingState = MutableStateFlow(false)
	/** True while a unit of the group holds an ad ready to show. */
	val isReadyFlow: StateFlow<Boolean> =
		statusFlow.map { it == AdStatus.Ready }.stateIn(coroutineScope, SharingStarted.Eagerly, isReady)

	companion object


	// Tries each unit in turn, waiting timeoutMillis after every failed attempt.
	private fun loadAlternative(context: Context, timeout: Long) {
		Log.d("NativeAdGroup", "loadAlternative")
		coroutineScope.launch {
			for (unit in adUnits()) {
				if (unit.loadAd(context, timeout, onImpression = onImpression, onClick = { onAdClicked(it) }))
					return@launch
				delay(timeoutMillis)
			}
		}
	}

	// Like loadAlternative, but it calls loadAdWithTimeout; timeout bounds each unit's load, while
	// timeoutMillis is the pause between units.
	private fun loadAlternativeTimeOut(context: Context, timeout: Long) {
		Log.d("NativeAdGroup", "loadAlternativeTimeOut")
		coroutineScope.launch {
			for (unit in adUnits()) {
				if (unit.loadAdWithTimeout(context, timeout, onImpression = onImpression, onClick = { onAdClicked(it) }))
					return@launch
				delay(timeoutMillis)
			}
		}
	}

	// One coroutine per unit, so all units load in parallel and one success does not cancel the
	// others.
	private fun loadSameTime(context: Context, timeout: Long) {
		Log.d("NativeAdGroup", "loadSameTime")
		adUnits().forEach { coroutineScope.launch {
			it.loadAd(context, timeout, onImpression = onImpression, onClick = { onAdClicked(it) }) }
		}
	}

	private fun onAdClicked(s: String) {
		loadingState.value = true
		onClick(s)
	}

	fun releaseAll(force: Boolean = false) {
		Log.d("NativeAdGroup", "releaseAll")
		// Without force, only units that canShow are destroyed and reset; force clears every unit.
		adUnits().forEach { if(  it.canShow() || force  ) {
			Log.d("NativeAdGroup", "destroying native ads $name")
			(it.tag as NativeAd?)?.destroy()
			it.reset() } }
	}

	fun findReadyAd(context: Context, force: Boolean): NativeAdUnit? {
		for (ad in adUnits()) {
			// With force false, only a Ready unit qualifies; with force true, a Shown unit is
			// returned as well, so an ad already displayed can be reused.
			if (ad.status != AdStatus.Ready && (!force || ad.status != AdStatus.Shown)) continue
			return ad
		}
		// With nothing usable, start a load, which loadAds itself skips if the group is already
		// loading or ready.
		loadAds(context)
		return null
	}


	fun loadAds(context: Context, timeout: Long = 30000L) {
		if (isLoading() || isReady()) {
			Log.d("NativeAdGroup", "loadAds: group $name is already loading or ready: status=${status()}")
			return
		}
		Log.d("NativeAdGroup", "loadAds: group $name")
		when (loadMechanism) {
			LoadMechanism.SameTime -> loadSameTime(context,  timeout)
			LoadMechanism.Alternative -> loadAlternative(context, timeout)
			LoadMechanism.LoadAdTimeout -> loadAlternativeTimeOut(context, timeout)
		}
	}
}
