/*
 * Holds the app's remote switches as an immutable value and publishes the one in force through a
 * StateFlow kept in the companion. fromValues turns remote string pairs into a new instance,
 * falling back field by field to the no-argument constructor's values. update swaps the published
 * instance. Every reader (flow, config, config(), getConfig(), getInstance(), settings(),
 * adSettings) reads that same state. No instance is ever changed after it is built, so code still
 * holding an older instance keeps its old values after an update.
 */
package config

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's remote switches (screens, layouts, features), as last applied by
 * remoteconfig.RemoteConfigManager; until then every switch has its default value.
 */
class RemoteConfig(
    private val adsDisabled: Boolean = false,
    private val indianLanguageEnabled: Boolean = false,
    private val scanEnabled: Boolean = true,
    /** Show every n-th back navigation with an interstitial (1 = every time). */
    private val pageNumberAds: Int = 1,
    /** "language" starts onboarding with the language screen. */
    val firstScreen: String = "language",
    val nativeCompactStyle: Boolean = false,
    val nativeOnboardCustomLayout: Boolean = false,
    val nativeOnboardKeepDefault: Boolean = true,
    val nativeTemplateAlt: Boolean = false,
    val nativeTemplateLargeAlt: Boolean = false,
    val largeNativeLanguage: Boolean = false,
    val largeNativeLanguageAlt: Boolean = false,
    val smallNativeLanguageSecondary: Boolean = false,
    val smallNativeLanguageSecondaryAlt: Boolean = false,
    val useIndianLanguageGroup: Boolean = false,
    /** In-app update prompt: "force_update", "optional_update" or "off_pop_up_update", and how often it may show. */
    private val updateStyle: String = "off_pop_up_update",
    private val updateMaxShowTimes: Int = 1,
    /** Share (0-100) of users drawn into the onboarding experiment. */
    val experimentPercent: Int = 0,
    /** "language" sends onboarding from the recap screen to the language screen. */
    private val recapNextScreen: String = "language",
    val nativeOnboardConfigured: Boolean = false,
    val nativeOnboardPrimaryEnabled: Boolean = false,
    val nativeOnboardSecondaryDefault: Boolean = false,
    val altCompactNative: Boolean = false,
    val altLargeNative: Boolean = false,
    val largeRecapNative: Boolean = false,
    val compactSecondaryNative: Boolean = false,
) {
    /**
     * getPrimarySetting returns the in-app update style and getSecondarySetting returns its
     * maximum show count; their names do not say so.
     */
    fun getPrimarySetting(): String = updateStyle
    fun getSecondarySetting(): Int = updateMaxShowTimes
    fun recapNextScreen(): String = recapNextScreen
    fun isAdsDisabled(): Boolean = adsDisabled
    fun isIndianLanguageEnabled(): Boolean = indianLanguageEnabled
    fun isScanEnabled(): Boolean = scanEnabled
    /**
     * Clamped on read: a stored 0 or -3 reads as 1, and 4 stays 4. The private field itself keeps
     * whatever number it was built with.
     */
    fun pageNumberAds(): Int = pageNumberAds.coerceAtLeast(1)

    companion object {
        // Starts as a default-built instance, so anything read before the first update sees every
        // switch at its constructor default.
        private val state = MutableStateFlow(RemoteConfig())
        // RemoteConfig is not a data class, so StateFlow compares by identity: every update with a
        // new instance reaches collectors, even when all its values match the old ones.
        val flow: StateFlow<RemoteConfig> = state.asStateFlow()

        /** The config in force now. */
        val config: RemoteConfig
            // Without the rename, this getter's JVM name would be getConfig, which clashes with
            // the getConfig() function below.
            @JvmName("currentConfig") get() = state.value

        // @JvmStatic lets Java call RemoteConfig.config() directly instead of going through
        // Companion.
        @JvmStatic
        fun config(): RemoteConfig = state.value

        // This function and the next two are plain aliases; all of them return the same current
        // state value as config().
        @JvmStatic
        fun getConfig(): RemoteConfig = state.value

        @JvmStatic
        fun getInstance(): RemoteConfig = state.value

        @JvmStatic
        fun settings(): RemoteConfig = state.value

        /** The ad layout switches. */
        val adSettings: RemoteConfig get() = state.value

        // Replaces the whole config rather than merging it. A key missing from the pairs passed to
        // fromValues therefore returns to its default, not to its previous value.
        fun update(config: RemoteConfig) {
            state.value = config
        }

        /** Builds a config from remote key/value pairs; a missing or unreadable key keeps its default. */
        fun fromValues(values: Map<String, String>): RemoteConfig {
            // A default-built instance supplies each fallback, so every default is written only
            // once, in the constructor.
            val defaults = RemoteConfig()
            // toBooleanStrictOrNull accepts only the exact strings "true" and "false". So "TRUE",
            // "1" or "yes" gives null, and the switch keeps its default.
            fun flag(key: String, default: Boolean) = values[key]?.toBooleanStrictOrNull() ?: default
            // Int fields use toIntOrNull, so "5" gives 5 and "five" keeps the default. String
            // fields take any value that is present as it is, without checking it against the
            // expected words.
            return RemoteConfig(
                adsDisabled = flag("is_ads_disabled", defaults.adsDisabled),
                indianLanguageEnabled = flag("is_indian_language_enabled", defaults.indianLanguageEnabled),
                scanEnabled = flag("is_scan_enabled", defaults.scanEnabled),
                pageNumberAds = values["page_number_ads"]?.toIntOrNull() ?: defaults.pageNumberAds,
                firstScreen = values["first_screen"] ?: defaults.firstScreen,
                nativeCompactStyle = flag("native_compact_style", defaults.nativeCompactStyle),
                nativeOnboardCustomLayout = flag("native_onboard_custom_layout", defaults.nativeOnboardCustomLayout),
                nativeOnboardKeepDefault = flag("native_onboard_keep_default", defaults.nativeOnboardKeepDefault),
                nativeTemplateAlt = flag("native_template_alt", defaults.nativeTemplateAlt),
                nativeTemplateLargeAlt = flag("native_template_large_alt", defaults.nativeTemplateLargeAlt),
                largeNativeLanguage = flag("large_native_language", defaults.largeNativeLanguage),
                largeNativeLanguageAlt = flag("large_native_language_alt", defaults.largeNativeLanguageAlt),
                smallNativeLanguageSecondary = flag("small_native_language_secondary", defaults.smallNativeLanguageSecondary),
                smallNativeLanguageSecondaryAlt = flag("small_native_language_secondary_alt", defaults.smallNativeLanguageSecondaryAlt),
                useIndianLanguageGroup = flag("use_indian_language_group", defaults.useIndianLanguageGroup),
                updateStyle = values["update_style"] ?: defaults.updateStyle,
                updateMaxShowTimes = values["update_max_show_times"]?.toIntOrNull() ?: defaults.updateMaxShowTimes,
                experimentPercent = values["experiment_percent"]?.toIntOrNull() ?: defaults.experimentPercent,
                recapNextScreen = values["recap_next_screen"] ?: defaults.recapNextScreen,
                nativeOnboardConfigured = flag("native_onboard_configured", defaults.nativeOnboardConfigured),
                nativeOnboardPrimaryEnabled = flag("native_onboard_primary_enabled", defaults.nativeOnboardPrimaryEnabled),
                nativeOnboardSecondaryDefault = flag("native_onboard_secondary_default", defaults.nativeOnboardSecondaryDefault),
                altCompactNative = flag("alt_compact_native", defaults.altCompactNative),
                altLargeNative = flag("alt_large_native", defaults.altLargeNative),
                largeRecapNative = flag("large_recap_native", defaults.largeRecapNative),
                compactSecondaryNative = flag("compact_secondary_native", defaults.compactSecondaryNative),
            )
        }
    }
}
