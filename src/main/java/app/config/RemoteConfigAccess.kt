package app.config

import config.RemoteConfig

/**
 * Access to the remote config for the interstitial navigation (RemoteConfigAccess.instance.remoteConfig()).
 */
object RemoteConfigAccess {
    val instance: RemoteConfigAccess get() = this

    fun remoteConfig(): RemoteConfig = RemoteConfig.config()
}
