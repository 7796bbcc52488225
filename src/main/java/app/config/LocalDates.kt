package app.config

import config.RemoteConfig

/**
 * Access to the remote config for the interstitial navigation (LocalDates.instance.remoteConfig()).
 */
object LocalDates {
    val instance: LocalDates get() = this

    fun remoteConfig(): RemoteConfig = RemoteConfig.config()
}
