/*
 * Tracks the state of one ad slot: a load status and an active flag, each held in a
 * MutableStateFlow and also exposed as a read-only StateFlow, plus a load timestamp and a
 * free-form tag. Subclasses do the loading, and callers pass the load time through setLoadTime so
 * canShow can tell when a Ready ad has aged out. reset clears the tag and status but leaves
 * loadTime and the active flag unchanged.
 */
package app.ads.banner

import ads.model.AdStatus
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ads.AdSdk

abstract class AdSlot(val adId: String, val adName: String) {

    val _statusFlow = MutableStateFlow<AdStatus>(AdStatus.None)
    val status get() = _statusFlow.value
    val statusState get() = _statusFlow
    val statusFlow: StateFlow<AdStatus> = _statusFlow.asStateFlow()

    var tag: Any? = null

    private val _activeFlow = MutableStateFlow(true)
    val activeFlow: StateFlow<Boolean> = _activeFlow.asStateFlow()
    val isActive get() = activeFlow.value
    fun setActive(active: Boolean) {
        _activeFlow.value = active
    }

    /**
     * Milliseconds since the epoch, compared against System.currentTimeMillis; while it stays 0, a
     * Ready slot always counts as stale.
     */
    @JvmField protected var loadTime: Long = 0L

    fun setLoadTime(time: Long) {
        loadTime = time
    }

    fun reset() {
        tag = null
        _statusFlow.value = AdStatus.None
    }

    // True unless an ad is loading or a loaded ad is younger than four hours.
    fun canShow(): Boolean {
        // Throws IllegalStateException when the SDK instance, its client config or the channel is
        // null, whatever the status.
        AdSdk.getInstance()?.clientConfig?.channel ?: throw IllegalStateException("ElrinoAd SDK hasn't initialized")
        return when (status) {
            AdStatus.None -> true
            AdStatus.Loading -> false
            AdStatus.Ready -> {
                val now = System.currentTimeMillis()
                // The comparison is strict, so an age of exactly 14,400,000 ms (four hours) still
                // returns false.
                now - loadTime > 14_400_000L
            }
            AdStatus.Failure -> true
            AdStatus.Shown -> true
        }
    }

    abstract suspend fun loadAd(context: Context?, timeoutMs: Long, onImpression: (event: String) -> Unit = {}, onClick: (event: String) -> Unit = {}, disabledCollapsible: Boolean = false): Boolean

    abstract suspend fun loadAdWithTimeout(context: Context?, timeoutMs: Long, onImpression: (String) -> Unit = {}, onClick: (String) -> Unit = {}, disabledCollapsible: Boolean = false): Boolean
}
