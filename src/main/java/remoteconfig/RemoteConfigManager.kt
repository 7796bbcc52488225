package remoteconfig

import config.AdsConfig
import config.AdsConfigStore
import config.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import medicine.repository.RemoteConfigRepository

/**
 * Turns the remote configuration values into the app's switches: the feature/layout switches
 * (config.RemoteConfig) and the ad placements (config.AdsConfig, delivered to app.ads.AdsProvider
 * through config.AdsConfigStore). Every new set of values is applied as a whole.
 */
object RemoteConfigManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null

    /** The switches in force now. */
    val config: RemoteConfig get() = RemoteConfig.config()

    /** Applies the repository's values now and again whenever they change. */
    fun setup(repository: RemoteConfigRepository) {
        job?.cancel()
        job = scope.launch {
            repository.values.collect { values -> apply(values.mapValues { (_, value) -> value.toString() }) }
        }
    }

    fun apply(values: Map<String, String>) {
        RemoteConfig.update(RemoteConfig.fromValues(values))
        AdsConfigStore.publishRemote(AdsConfig.fromValues(values))
    }
}
