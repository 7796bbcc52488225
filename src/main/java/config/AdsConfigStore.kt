package config

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The ad config store that app.ads.AdsProvider waits on: whether a config has been delivered yet,
 * the latest remote ads config, and local requests (a refresh back to the remote defaults).
 */
object AdsConfigStore {
    /** A local change to the ad config; isRefresh asks to lay the remote defaults over it. */
    data class LocalAdsConfig(val isRefresh: Boolean = false, val requestId: Long = 0)

    private val ready = MutableStateFlow(false)
    private val remote = MutableStateFlow(AdsConfig.defaults())
    private val local = MutableStateFlow(LocalAdsConfig())

    /** Turns true once the first remote config has been delivered. */
    fun configFlow(): StateFlow<Boolean> = ready.asStateFlow()

    fun remoteConfigFlow(): StateFlow<AdsConfig> = remote.asStateFlow()

    fun localConfigFlow(): StateFlow<LocalAdsConfig> = local.asStateFlow()

    /** The remote ads config in force now. */
    fun current(): AdsConfig = remote.value

    fun publishRemote(config: AdsConfig) {
        remote.value = config
        ready.value = true
    }

    fun requestRefresh() {
        local.update { LocalAdsConfig(isRefresh = true, requestId = it.requestId + 1) }
    }
}
