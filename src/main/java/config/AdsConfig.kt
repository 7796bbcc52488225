package config

/**
 * On/off switches of every ad placement, keyed by placement name. A config holds only the keys
 * it was given; a key it lacks reads as its default, so [mergedWith] can layer a partial remote
 * update over the config in force.
 */
class AdsConfig private constructor(private val values: Map<String, Any>) {

    private fun flag(key: String): Boolean = values[key] as? Boolean ?: true

    val adsEnabled get() = flag("ads_enabled")
    val showInterval: Int get() = (values["inter_menu_show_interval"] as? Int ?: 1).coerceAtLeast(1)
    /** Banner settings read by the banner slots: load at all, "collapsible" or "adaptive", keep the slot's space. */
    val bannerShouldLoad get() = flag("banner_should_load")
    val bannerType: String get() = values["banner_type"] as? String ?: "adaptive"
    val bannerKeepSpace get() = flag("banner_keep_space")

    val bannerAll get() = flag("banner_all")
    val bannerAllUpdate get() = flag("banner_all_update")
    val bannerSplash get() = flag("banner_splash")
    val collapBannerDashboard get() = flag("collap_banner_dashboard")
    val collapBannerHeartRate get() = flag("collap_banner_heart_rate")
    val collapBannerHrResult get() = flag("collap_banner_hr_result")
    val collapBannerHome get() = flag("collap_banner_home")
    val collapBannerAdd get() = flag("collap_banner_add")
    val collapBannerScan get() = flag("collap_banner_scan")
    val interBack get() = flag("inter_back")
    val interMenu get() = flag("inter_menu")
    val interSplashHigh get() = flag("inter_splash_high")
    val interSplash get() = flag("inter_splash")
    val nativeAdd get() = flag("native_add")
    val nativeAddAlter get() = flag("native_add_alter")
    val nativeArticles get() = flag("native_articles")
    val nativeBottomSheet get() = flag("native_bottom_sheet")
    val nativeCardHome get() = flag("native_card_home")
    val nativeExit get() = flag("native_exit")
    val nativeHomeAll get() = flag("native_home_all")
    val nativeInsight get() = flag("native_insight")
    val nativeLanguageHigh get() = flag("native_language_high")
    val nativeLanguageMedium get() = flag("native_language_medium")
    val nativeLanguage get() = flag("native_language")
    val nativeLanguageAltHigh get() = flag("native_language_alt_high")
    val nativeLanguageAltSecHigh get() = flag("native_language_alt_sec_high")
    val nativeLanguageAltMedium get() = flag("native_language_alt_medium")
    val nativeLanguageHindi get() = flag("native_language_hindi")
    val nativeLanguageHindiAlt get() = flag("native_language_hindi_alt")
    val onboardHigh get() = flag("native_onboard_high")
    val onboardMedium get() = flag("native_onboard_medium")
    val onboard get() = flag("native_onboard")
    val onboardGate get() = flag("native_onboard_gate")
    val onboardAltGate get() = flag("native_onboard_alt_gate")
    val onboard3High get() = flag("native_onboard_3_high")
    val onboard3Medium get() = flag("native_onboard_3_medium")
    val onboard3 get() = flag("native_onboard_3")
    val onboard3Gate get() = flag("native_onboard_3_gate")
    val onboardFullHigh get() = flag("native_onboard_full_high")
    val onboardFullSecHigh get() = flag("native_onboard_full_sec_high")
    val onboardFull get() = flag("native_onboard_fullscr")
    val openHigh get() = flag("native_open_high")
    val openMedium get() = flag("native_open_medium")
    val open get() = flag("native_open")
    val openDupHigh get() = flag("native_open_dup_high")
    val openDup get() = flag("native_open_dup")
    val report get() = flag("native_report")
    val result get() = flag("native_result")

    /** This config with every key that [other] holds replaced by other's value. */
    fun mergedWith(other: AdsConfig): AdsConfig = AdsConfig(values + other.values)

    override fun toString(): String = "AdsConfig($values)"

    companion object {
        /** Every key this config knows, with its default value. */
        private val DEFAULTS: Map<String, Any> = buildMap {
            listOf(
                "ads_enabled", "banner_should_load", "banner_keep_space", "banner_all", "banner_all_update", "banner_splash",
                "collap_banner_dashboard", "collap_banner_heart_rate", "collap_banner_hr_result", "collap_banner_home",
                "collap_banner_add", "collap_banner_scan", "inter_back", "inter_menu", "inter_splash_high", "inter_splash",
                "native_add", "native_add_alter", "native_articles", "native_bottom_sheet", "native_card_home", "native_exit",
                "native_home_all", "native_insight", "native_language_high", "native_language_medium", "native_language",
                "native_language_alt_high", "native_language_alt_sec_high", "native_language_alt_medium",
                "native_language_hindi", "native_language_hindi_alt", "native_onboard_high", "native_onboard_medium",
                "native_onboard", "native_onboard_gate", "native_onboard_alt_gate", "native_onboard_3_high",
                "native_onboard_3_medium", "native_onboard_3", "native_onboard_3_gate", "native_onboard_full_high",
                "native_onboard_full_sec_high", "native_onboard_fullscr", "native_open_high", "native_open_medium",
                "native_open", "native_open_dup_high", "native_open_dup", "native_report", "native_result",
            ).forEach { put(it, true) }
            put("inter_menu_show_interval", 1)
            put("banner_type", "adaptive")
        }

        /** An empty config: every key reads as its default. */
        fun defaults(): AdsConfig = AdsConfig(emptyMap())

        /** Every key set explicitly to its default, so merging it resets a config to the defaults. */
        fun remoteDefaults(): AdsConfig = AdsConfig(DEFAULTS)

        /** Builds a config from remote key/value pairs; only known keys with readable values are kept. */
        fun fromValues(values: Map<String, String>): AdsConfig = AdsConfig(buildMap {
            for ((key, value) in values) {
                when (DEFAULTS[key]) {
                    is Boolean -> value.toBooleanStrictOrNull()?.let { put(key, it) }
                    is Int -> value.toIntOrNull()?.let { put(key, it) }
                    is String -> put(key, value)
                }
            }
        })
    }
}
