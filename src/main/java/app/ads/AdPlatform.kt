package app.ads

/**
 * Ad format of a paid or clicked ad, sent as "ad_format" with the revenue events.
 */
enum class AdPlatform {
    BANNER,
    NATIVE,
    INTERSTITIAL,
}
