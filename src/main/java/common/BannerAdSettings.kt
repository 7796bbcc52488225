package common

import config.AdsConfigStore

/**
 * Banner settings for the banner slots, read from the ads config in force (config.AdsConfigStore).
 */
object BannerAdSettings {
    class BannerSettings(private val shouldLoad: Boolean, private val type: String, private val keepSpace: Boolean) {
        fun shouldLoadAd(): Boolean = shouldLoad
        /** "collapsible" or "adaptive". */
        fun adType(): String = type
        /** Whether the slot keeps its height while no banner is shown. */
        fun adSpace(): Boolean = keepSpace
    }

    fun adConfig(): BannerSettings {
        val config = AdsConfigStore.current()
        return BannerSettings(config.bannerShouldLoad, config.bannerType, config.bannerKeepSpace)
    }
}
