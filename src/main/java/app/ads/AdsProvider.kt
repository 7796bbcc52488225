/*
 * Holds one process-wide set of banner, native and interstitial ad groups. Each group is built
 * lazily on first access from the current AdsConfig, then switched on or off whenever a new config
 * arrives. The init block waits for the config store and billing to report ready, then listens to
 * the combined remote and local config flows: the first pair replaces the default config through
 * applyConfig, later pairs are merged into it through mergeConfig, and each pass ends by setting
 * premiumFlow to true. applyConfig stores the config and pushes its flags only into groups already
 * created, while groups created later read adConfig in their builders. The object also keeps
 * counters and flags that callers read and write, with @JvmName accessors for callers using
 * getter-style names.
 */
package app.ads

import ads.interstitial.BannerAdGroup
import ads.interstitial.InterstitialAdGroup
import ads.interstitial.NativeAdGroup
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import app.billing.BillingManager
import com.ads.control.admob.q_2
import config.AdsConfig
import config.AdsConfigStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import network.InterstitialTracker

/**
 * Properties are initialised in the order written, and the init block placed after them runs on
 * first access of the object, so appScope, premiumFlow and every lazy holder exist before the
 * config coroutine starts.
 */
internal object AdsProvider {
    /**
     * Nothing in this object cancels this scope, so the collector launched in init keeps running
     * for as long as the object lives.
     */
    private val appScope = CoroutineScope(Dispatchers.Default)
    /**
     * Mirrors adsEnabled from the last config passed to applyConfig; resumeAds checks it, so after
     * a config with ads disabled, resume does nothing until a config enables them again.
     */
    private var adsEnabled = true

    /**
     * Starts as AdsConfig.defaults() and is replaced only inside applyConfig, which mergeConfig
     * also goes through; lazy builders read it when they run, so a group first touched after a
     * config update starts with that update's flags.
     */
    var adConfig: AdsConfig = AdsConfig.defaults()
        private set
    /**
     * Set to true after every config pass in init, and this object never sets it back to false;
     * the collector reads premiumState to choose between replacing and merging, so only the first
     * pair after startup goes straight through applyConfig.
     */
    val premiumFlow = MutableStateFlow(false)
    /**
     * Read-only view of premiumFlow for collectors outside this object.
     */
    val premiumState = premiumFlow.asStateFlow()
    /**
     * Set to true by the onLoaded callbacks of the language, language alternative, open and
     * open-duplicate groups when their first-listed unit loads; nothing in this object sets it
     * back to false.
     */
    var isAdLoaded = false

    /**
     * Each group pairs a private Lazy holder with a public getter: reading the getter builds the
     * group once, and applyConfig checks isInitialized on the holder so that config updates never
     * force a group into existence. Kotlin's lazy is synchronized by default, so concurrent first
     * reads from the config coroutine and from other threads still build only one instance.
     */
    private val interSplashAd = lazy { createInterSplash() }
    val interSplash: InterstitialAdGroup get() = interSplashAd.value
    private val nativeLanguageAd = lazy { createNativeLanguage() }
    val nativeLanguage: NativeAdGroup get() = nativeLanguageAd.value
    private val nativeLanguageAltAd = lazy { createNativeLanguageAlt() }
    val nativeLanguageAlt: NativeAdGroup get() = nativeLanguageAltAd.value
    private val nativeOpenAd = lazy { createNativeOpen() }
    val nativeOpen: NativeAdGroup get() = nativeOpenAd.value
    private val nativeOpenDupAd = lazy { createNativeOpenDup() }
    val nativeOpenDup: NativeAdGroup get() = nativeOpenDupAd.value
    private val nativeOnboardFullAd = lazy { createNativeOnboardFull() }
    val nativeOnboardFull: NativeAdGroup get() = nativeOnboardFullAd.value
    private val nativeOnboardAd = lazy { createNativeOnboard() }
    val nativeOnboard: NativeAdGroup get() = nativeOnboardAd.value
    private val nativeOnboardAltAd = lazy { createNativeOnboardAlt() }
    val nativeOnboardAlt: NativeAdGroup get() = nativeOnboardAltAd.value
    private val nativeOnboard3Ad = lazy { createNativeOnboard3() }
    val nativeOnboard3: NativeAdGroup get() = nativeOnboard3Ad.value
    private val nativeHomeAllAd = lazy { createNativeHomeAll() }
    val nativeHomeAll: NativeAdGroup get() = nativeHomeAllAd.value
    private val nativeInsightAd = lazy { createNativeInsight() }
    val nativeInsight: NativeAdGroup get() = nativeInsightAd.value
    private val nativeArticlesAd = lazy { createNativeArticles() }
    val nativeArticles: NativeAdGroup get() = nativeArticlesAd.value
    private val nativeAddAd = lazy { createNativeAdd() }
    val nativeAdd: NativeAdGroup get() = nativeAddAd.value
    private val nativeAddAlterAd = lazy { createNativeAddAlter() }
    val nativeAddAlter: NativeAdGroup get() = nativeAddAlterAd.value
    private val bannerAllAd = lazy { createBannerAll() }
    val bannerAll: BannerAdGroup get() = bannerAllAd.value
    private val bannerSplashAd = lazy { createBannerSplash() }
    val bannerSplash: BannerAdGroup get() = bannerSplashAd.value
    private val nativeExitAd = lazy { createNativeExit() }
    val nativeExit: NativeAdGroup get() = nativeExitAd.value
    private val interBackAd = lazy { createInterBack() }
    val interBack: InterstitialAdGroup get() = interBackAd.value
    private val nativeReportAd = lazy { createNativeReport() }
    val nativeReport: NativeAdGroup get() = nativeReportAd.value
    private val bannerDashboardAd = lazy { createBannerDashboard() }
    val bannerDashboard: BannerAdGroup get() = bannerDashboardAd.value
    private val bannerHomeAd = lazy { createBannerHome() }
    val bannerHome: BannerAdGroup get() = bannerHomeAd.value
    private val bannerAddAd = lazy { createBannerAdd() }
    /**
     * The public property is named bannerCollapAdd while its holder and builder use the Add names;
     * applyConfig and getBannerCollapAdd both reach the group through this getter.
     */
    val bannerCollapAdd: BannerAdGroup get() = bannerAddAd.value
    private val bannerScanAd = lazy { createBannerScan() }
    val bannerScan: BannerAdGroup get() = bannerScanAd.value
    private val nativeLanguageHindiAd = lazy { createNativeLanguageHindi() }
    val nativeLanguageHindi: NativeAdGroup get() = nativeLanguageHindiAd.value
    private val nativeLanguageHindiAltAd = lazy { createNativeLanguageHindiAlt() }
    val nativeLanguageHindiAlt: NativeAdGroup get() = nativeLanguageHindiAltAd.value
    private val nativeCardHomeAd = lazy { createNativeCardHome() }
    val nativeCardHome: NativeAdGroup get() = nativeCardHomeAd.value
    private val bannerHrResultAd = lazy { createBannerHrResult() }
    val bannerHrResult: BannerAdGroup get() = bannerHrResultAd.value
    private val bannerHeartRateAd = lazy { createBannerHeartRate() }
    val bannerHeartRate: BannerAdGroup get() = bannerHeartRateAd.value
    private val interMenuAd = lazy { createInterMenu() }
    val interMenu: InterstitialAdGroup get() = interMenuAd.value
    private val nativeBottomSheetAd = lazy { createNativeBottomSheet() }
    val nativeBottomSheet: NativeAdGroup get() = nativeBottomSheetAd.value
    /**
     * Plain counter that this object only reads and writes through the accessors at the end;
     * clickCount below is the one countClick advances.
     */
    var pageCount = 0
    var clickCount = 0
    /**
     * Compose state holder, so composables that read isInterstitialDue recompose when it changes;
     * the public property below wraps it.
     */
    private val interstitialDueState = mutableStateOf(false)
    private val nativeResultAd = lazy { createNativeResult() }
    val nativeResult: NativeAdGroup get() = nativeResultAd.value
    /**
     * Has no backing field of its own and goes through interstitialDueState; countClick sets it on
     * every third click, and only the setter clears it.
     */
    var isInterstitialDue: Boolean
        get() = interstitialDueState.value
        set(value) { interstitialDueState.value = value }
    /**
     * Exposed to callers through the accessors at the end; nothing in this object reads it.
     */
    var isAdsSuspended = false

    // Waits until config and billing are ready, then applies every remote/local config update.
    init {
        // Runs once, on first access of the object, before the config coroutine is launched.
        InterstitialTracker.setEnabled(true)
        // Config handling runs in this coroutine on the default dispatcher, so groups read early
        // may be built from AdsConfig.defaults(); they pick up the real flags when the first
        // config arrives, because applyConfig updates every initialised holder.
        appScope.launch {
            // Suspends until the config store's flow first emits true, skipping false emissions;
            // if the flow completes without a true value, first() throws and the coroutine ends.
            AdsConfigStore.configFlow().filter { it }.first()
            // Billing readiness is awaited only after config readiness, and neither wait has a
            // timeout, so ads stay on AdsConfig.defaults() until both have reported true.
            BillingManager.readyFlow.filter { it }.first()
            // combine emits the latest remote and local pair whenever either flow emits, once both
            // have emitted at least once; collectLatest cancels an unfinished handler when a newer
            // pair arrives.
            AdsConfigStore.remoteConfigFlow().combine(AdsConfigStore.localConfigFlow()) { remote, local ->
                remote to local
            }.collectLatest { (remote, local) ->
                if (!premiumState.value) applyConfig(remote) else mergeConfig(remote)
                // When the local value has isRefresh set, the remote defaults are merged on top of
                // the remote config just applied, so such a pass runs applyConfig twice over the
                // groups.
                if (local.isRefresh) mergeConfig(AdsConfig.remoteDefaults())
                // Setting the flag after the first pass sends every later pair down the
                // mergeConfig branch; for example, pair one replaces the defaults with remote
                // config R1, and pair two merges R2 into R1.
                premiumFlow.value = true
            }
            // Reached only if the combined flow completes, because collectLatest suspends until
            // then.
            premiumFlow.value = true
        }
    }

    /**
     * These are the lazy initialisers; all but the three onboarding ones simply forward to the
     * matching build function.
     */
    private fun createBannerAll() = buildBannerAll()
    private fun createBannerSplash() = buildBannerSplash()
    private fun createBannerAdd() = buildBannerAdd()
    private fun createBannerDashboard() = buildBannerDashboard()
    private fun createBannerHeartRate() = buildBannerHeartRate()
    private fun createBannerHrResult() = buildBannerHrResult()
    private fun createBannerHome() = buildBannerHome()
    private fun createBannerScan() = buildBannerScan()
    private fun createInterBack() = buildInterBack()
    private fun createInterMenu() = buildInterMenu()
    private fun createInterSplash() = buildInterSplash()
    private fun createNativeAdd() = buildNativeAdd()
    private fun createNativeAddAlter() = buildNativeAddAlter()
    private fun createNativeArticles() = buildNativeArticles()
    private fun createNativeBottomSheet() = buildNativeBottomSheet()
    private fun createNativeCardHome() = buildNativeCardHome()
    private fun createNativeExit() = buildNativeExit()
    private fun createNativeHomeAll() = buildNativeHomeAll()
    private fun createNativeInsight() = buildNativeInsight()
    private fun createNativeLanguage() = buildNativeLanguage()
    private fun createNativeLanguageAlt() = buildNativeLanguageAlt()
    private fun createNativeLanguageHindi() = buildNativeLanguageHindi()
    private fun createNativeLanguageHindiAlt() = buildNativeLanguageHindiAlt()
    /**
     * Each of the three tier flags is ANDed with onboardGate, so a false gate disables all three
     * units whatever their own flags say; for example, onboardHigh true, onboardMedium false and
     * onboard true with onboardGate false pass false, false, false.
     */
    private fun createNativeOnboard() = buildNativeOnboard(adConfig.onboardHigh && adConfig.onboardGate, adConfig.onboardMedium && adConfig.onboardGate, adConfig.onboard && adConfig.onboardGate)
    /**
     * Uses the same three onboarding tier flags as nativeOnboard but gates them with
     * onboardAltGate, and builds a second group with the same unit list and name.
     */
    private fun createNativeOnboardAlt() = buildNativeOnboard(adConfig.onboardHigh && adConfig.onboardAltGate, adConfig.onboardMedium && adConfig.onboardAltGate, adConfig.onboard && adConfig.onboardAltGate)
    /**
     * Gated by onboard3Gate in the same way; applyConfig repeats these exact expressions, so later
     * updates keep the gate.
     */
    private fun createNativeOnboard3() = buildNativeOnboard3(adConfig.onboard3High && adConfig.onboard3Gate, adConfig.onboard3Medium && adConfig.onboard3Gate, adConfig.onboard3 && adConfig.onboard3Gate)
    private fun createNativeOnboardFull() = buildNativeOnboardFull()
    private fun createNativeOpen() = buildNativeOpen()
    private fun createNativeOpenDup() = buildNativeOpenDup()
    private fun createNativeReport() = buildNativeReport()
    private fun createNativeResult() = buildNativeResult()


    /**
     * Each builder creates one group from pairs of unit id string and name, then enables it from
     * adConfig as it stands at that moment.
     */
    private fun buildBannerAll(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_BANNER_ALL" to "banner_all"), name = "banner_all").apply {
            setEnabled(adConfig.bannerAll)
        }
    }

    private fun buildBannerDashboard(): BannerAdGroup {
        // collap = true is passed to every collap_banner group and left out for banner_all and
        // banner_splash.
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_COLLAP_BANNER_DASHBOARD" to "collap_banner_dashboard"), name = "collap_banner_dashboard", collap = true).apply {
            setEnabled(adConfig.collapBannerDashboard)
        }
    }

    private fun buildBannerHeartRate(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_COLLAP_BANNER_HEART_RATE" to "collap_banner_heart_rate"), name = "collap_banner_heart_rate", collap = true).apply {
            setEnabled(adConfig.collapBannerHeartRate)
        }
    }

    private fun buildBannerHrResult(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_COLLAP_BANNER_HR_RESULT" to "collap_banner_hr_result"), name = "collap_banner_hr_result", collap = true).apply {
            setEnabled(adConfig.collapBannerHrResult)
        }
    }

    private fun buildBannerHome(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_COLLAP_BANNER_HOME" to "collap_banner_home"), name = "collap_banner_home", collap = true).apply {
            setEnabled(adConfig.collapBannerHome)
        }
    }

    private fun buildBannerAdd(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_COLLAP_BANNER_ADD" to "collap_banner_add"), name = "collap_banner_add", collap = true).apply {
            setEnabled(adConfig.collapBannerAdd)
        }
    }

    private fun buildBannerSplash(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_BANNER_SPLASH" to "banner_splash"), name = "banner_splash").apply {
            setEnabled(adConfig.bannerSplash)
        }
    }

    private fun buildBannerScan(): BannerAdGroup {
        return BannerAdGroup(units = arrayOf("AD_UNIT_ID_COLLAP_BANNER_SCAN" to "collap_banner_scan"), name = "collap_banner_scan", collap = true).apply {
            setEnabled(adConfig.collapBannerScan)
        }
    }

    private fun buildInterBack(): InterstitialAdGroup {
        return InterstitialAdGroup(units = arrayOf("AD_UNIT_ID_INTER_BACK" to "inter_back"), name = "inter_back").apply {
            setEnabled(adConfig.interBack)
        }
    }

    private fun buildInterMenu(): InterstitialAdGroup {
        // Unlike the other groups, this one is built with preload = false and a show interval read
        // from AdsConfigStore.current() rather than from adConfig.
        return InterstitialAdGroup(units = arrayOf("AD_UNIT_ID_INTER_MENU" to "inter_menu"), name = "inter_menu", showInterval = AdsConfigStore.current().showInterval, preload = false).apply {
            setEnabled(adConfig.interMenu)
        }
    }

    private fun buildInterSplash(): InterstitialAdGroup {
        // The only interstitial group with two units, listed with the high unit first, and it uses
        // a timeout of 500 where the multi-unit native groups use 200.
        return InterstitialAdGroup(units = arrayOf("AD_UNIT_ID_INTER_SPLASH_HIGH" to "inter_splash_high", "AD_UNIT_ID_INTER_SPLASH" to "inter_splash"), name = "inter_splash", timeout = 500).apply {
            // One flag per unit, given in the same order as the units array.
            setEnabled(adConfig.interSplashHigh, adConfig.interSplash)
        }
    }

    private fun buildNativeAdd(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_ADD" to "native_add"), name = "native_add", collapse = true).apply {
            setEnabled(adConfig.nativeAdd)
        }
    }

    private fun buildNativeAddAlter(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_ADD_ALTER" to "native_add_alter"), name = "native_add_alter", collapse = true).apply {
            setEnabled(adConfig.nativeAddAlter)
        }
    }

    private fun buildNativeArticles(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_ARTICLES" to "native_articles"), name = "native_articles", collapse = true).apply {
            setEnabled(adConfig.nativeArticles)
        }
    }

    private fun buildNativeBottomSheet(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_BOTTOM_SHEET" to "native_bottom_sheet"), name = "native_bottom_sheet", collapse = true).apply {
            setEnabled(adConfig.nativeBottomSheet)
        }
    }

    private fun buildNativeCardHome(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_CARD_HOME" to "native_card_home"), name = "native_card_home", collapse = true).apply {
            setEnabled(adConfig.nativeCardHome)
        }
    }

    private fun buildNativeExit(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_EXIT" to "native_exit"), name = "native_exit", collapse = true).apply {
            setEnabled(adConfig.nativeExit)
        }
    }

    private fun buildNativeHomeAll(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_HOME_ALL" to "native_home_all"), name = "native_home_all", collapse = true).apply {
            setEnabled(adConfig.nativeHomeAll)
        }
    }

    private fun buildNativeInsight(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_INSIGHT" to "native_insight"), name = "native_insight", collapse = true).apply {
            setEnabled(adConfig.nativeInsight)
        }
    }

    private fun buildNativeLanguage(): NativeAdGroup {
        // The onLoaded callback compares the loaded unit id with the first-listed id, so only a
        // load of the high unit sets isAdLoaded; medium or base loads leave it unchanged.
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_LANGUAGE_HIGH" to "native_language_high", "AD_UNIT_ID_NATIVE_LANGUAGE_MEDIUM" to "native_language_medium", "AD_UNIT_ID_NATIVE_LANGUAGE" to "native_language"), name = "native_language", onLoaded = {
            if (it == "AD_UNIT_ID_NATIVE_LANGUAGE_HIGH") isAdLoaded = true}, timeout = 200, collapse = true).apply {
            // Three flags, matched by position to the high, medium and base units above;
            // applyConfig passes the same three on update.
            setEnabled(adConfig.nativeLanguageHigh, adConfig.nativeLanguageMedium, adConfig.nativeLanguage)
        }
    }

    private fun buildNativeLanguageAlt(): NativeAdGroup {
        // Named native_language_alternative; its three units are high, second high and medium, and
        // again only the first-listed id sets isAdLoaded.
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_LANGUAGE_ALT_HIGH" to "native_language_alt_high", "AD_UNIT_ID_NATIVE_LANGUAGE_ALT_SEC_HIGH" to "native_language_alt_sec_high", "AD_UNIT_ID_NATIVE_LANGUAGE_ALT_MEDIUM" to "native_language_alt_medium"), name = "native_language_alternative", onLoaded = {
            if (it == "AD_UNIT_ID_NATIVE_LANGUAGE_ALT_HIGH") isAdLoaded = true}, timeout = 200, collapse = true).apply {
            setEnabled(adConfig.nativeLanguageAltHigh, adConfig.nativeLanguageAltSecHigh, adConfig.nativeLanguageAltMedium)
        }
    }

    private fun buildNativeLanguageHindi(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_LANGUAGE_HINDI" to "native_language_hindi"), name = "native_language_hindi", collapse = true).apply {
            setEnabled(adConfig.nativeLanguageHindi)
        }
    }

    private fun buildNativeLanguageHindiAlt(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_LANGUAGE_HINDI_ALT" to "native_language_hindi_alt"), name = "native_language_hindi_alt", collapse = true).apply {
            setEnabled(adConfig.nativeLanguageHindiAlt)
        }
    }

    /**
     * gate is a vararg, so the spread below forwards however many flags were given; the create
     * functions here always pass three, so the ungated fallback applies only to a call with no
     * arguments.
     */
    private fun buildNativeOnboard(vararg gate: Boolean): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_ONBOARD_HIGH" to "native_onboard_high", "AD_UNIT_ID_NATIVE_ONBOARD_MEDIUM" to "native_onboard_medium", "AD_UNIT_ID_NATIVE_ONBOARD" to "native_onboard"), name = "native_onboard", timeout = 200, collapse = true).apply {
            // With an empty gate the flags are read from adConfig without any gate, so onboardGate
            // has no effect on that path.
            if (gate.isNotEmpty()) setEnabled(*gate) else setEnabled(adConfig.onboardHigh, adConfig.onboardMedium, adConfig.onboard)
        }
    }

    /**
     * Same pattern as buildNativeOnboard for the onboard_3 units, with the onboard3 flags as the
     * ungated fallback.
     */
    private fun buildNativeOnboard3(vararg gate: Boolean): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_ONBOARD_3_HIGH" to "native_onboard_3_high", "AD_UNIT_ID_NATIVE_ONBOARD_3_MEDIUM" to "native_onboard_3_medium", "AD_UNIT_ID_NATIVE_ONBOARD_3" to "native_onboard_3"), name = "native_onboard_3", timeout = 200, collapse = true).apply {
            if (gate.isNotEmpty()) setEnabled(*gate) else setEnabled(adConfig.onboard3High, adConfig.onboard3Medium, adConfig.onboard3)
        }
    }

    private fun buildNativeOnboardFull(): NativeAdGroup {
        // The only group built with buttonsVisible = true; its three units are matched in order to
        // onboardFullHigh, onboardFullSecHigh and onboardFull.
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_ONBOARD_FULL_HIGH" to "native_onboard_full_high", "AD_UNIT_ID_NATIVE_ONBOARD_FULL_SEC_HIGH" to "native_onboard_full_sec_high", "AD_UNIT_ID_NATIVE_ONBOARD_FULLSCR" to "native_onboard_fullscr"), name = "native_onboard_fullscr", buttonsVisible = true, timeout = 200, collapse = true).apply {
            setEnabled(adConfig.onboardFullHigh, adConfig.onboardFullSecHigh, adConfig.onboardFull)
        }
    }

    private fun buildNativeOpen(): NativeAdGroup {
        // As with the language groups, only a load of AD_UNIT_ID_NATIVE_OPEN_HIGH sets isAdLoaded.
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_OPEN_HIGH" to "native_open_high", "AD_UNIT_ID_NATIVE_OPEN_MEDIUM" to "native_open_medium", "AD_UNIT_ID_NATIVE_OPEN" to "native_open"), name = "native_open", onLoaded = {
            if (it == "AD_UNIT_ID_NATIVE_OPEN_HIGH") isAdLoaded = true}, timeout = 200, collapse = true).apply {
            setEnabled(adConfig.openHigh, adConfig.openMedium, adConfig.open)
        }
    }

    private fun buildNativeOpenDup(): NativeAdGroup {
        // Has only two units, so setEnabled below receives two flags.
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_OPEN_DUP_HIGH" to "native_open_dup_high", "AD_UNIT_ID_NATIVE_OPEN_DUP" to "native_open_dup"), name = "native_open_dup", onLoaded = {
            if (it == "AD_UNIT_ID_NATIVE_OPEN_DUP_HIGH") isAdLoaded = true},
            timeout = 200, collapse = true).apply {
            setEnabled(adConfig.openDupHigh, adConfig.openDup)
        }
    }

    private fun buildNativeReport(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_REPORT" to "native_report"), name = "native_report", collapse = true).apply {
            setEnabled(adConfig.report)
        }
    }

    private fun buildNativeResult(): NativeAdGroup {
        return NativeAdGroup(units = arrayOf("AD_UNIT_ID_NATIVE_RESULT" to "native_result"), name = "native_result", collapse = true).apply {
            setEnabled(adConfig.result)
        }
    }

    /**
     * Makes the same q_2.Y().Q() call that applyConfig makes when a config disables ads, and does
     * not check adsEnabled first.
     */
    fun releaseAds() { q_2.Y().Q() }

    /**
     * Makes the q_2.Y().T() call only while the last applied config has ads enabled.
     */
    fun resumeAds() {
        if (adsEnabled) q_2.Y().T()
    }

    /**
     * Replaces adConfig outright, then walks every holder and pushes the new flags only into
     * groups already created; groups not yet created read adConfig when they are first built.
     * adConfig must be assigned first because every line below reads it.
     */
    fun applyConfig(config: AdsConfig) {
        adConfig = config
        Log.d("AdsProvider", "AdsProvider: set config $adConfig")
        // Updated before the call below, so resumeAds sees the new value at once.
        adsEnabled = config.adsEnabled
        // The groups below are still updated when ads are disabled, so their enabled flags keep
        // following the config.
        if (!config.adsEnabled) q_2.Y().Q()

        // Apart from bannerAll, which takes bannerAllUpdate here but bannerAll in its builder,
        // each line repeats the flag expression used by the matching builder, so a group built now
        // and a group updated now end up with the same flags; a new group needs both a builder and
        // a line here.
        if (interSplashAd.isInitialized()) interSplash.setEnabled(adConfig.interSplashHigh, adConfig.interSplash)
        if (bannerSplashAd.isInitialized()) bannerSplash.setEnabled(adConfig.bannerSplash)
        if (nativeLanguageAd.isInitialized()) nativeLanguage.setEnabled(adConfig.nativeLanguageHigh, adConfig.nativeLanguageMedium, adConfig.nativeLanguage)
        if (nativeOpenAd.isInitialized()) nativeOpen.setEnabled(adConfig.openHigh, adConfig.openMedium, adConfig.open)
        if (nativeOpenDupAd.isInitialized()) nativeOpenDup.setEnabled(adConfig.openDupHigh, adConfig.openDup)
        if (nativeLanguageAltAd.isInitialized()) nativeLanguageAlt.setEnabled(adConfig.nativeLanguageAltHigh, adConfig.nativeLanguageAltSecHigh, adConfig.nativeLanguageAltMedium)
        // The gate is ANDed into every tier flag, just as in createNativeOnboard, so turning
        // onboardGate off switches the whole group off.
        if (nativeOnboardAd.isInitialized()) nativeOnboard.setEnabled(adConfig.onboardHigh && adConfig.onboardGate, adConfig.onboardMedium && adConfig.onboardGate, adConfig.onboard && adConfig.onboardGate)
        if (nativeOnboardAltAd.isInitialized()) nativeOnboardAlt.setEnabled(adConfig.onboardHigh && adConfig.onboardAltGate, adConfig.onboardMedium && adConfig.onboardAltGate, adConfig.onboard && adConfig.onboardAltGate)
        if (nativeOnboard3Ad.isInitialized()) nativeOnboard3.setEnabled(adConfig.onboard3High && adConfig.onboard3Gate, adConfig.onboard3Medium && adConfig.onboard3Gate, adConfig.onboard3 && adConfig.onboard3Gate)
        if (nativeOnboardFullAd.isInitialized()) nativeOnboardFull.setEnabled(adConfig.onboardFullHigh, adConfig.onboardFullSecHigh, adConfig.onboardFull)
        if (nativeHomeAllAd.isInitialized()) nativeHomeAll.setEnabled(adConfig.nativeHomeAll)
        if (nativeInsightAd.isInitialized()) nativeInsight.setEnabled(adConfig.nativeInsight)
        if (nativeArticlesAd.isInitialized()) nativeArticles.setEnabled(adConfig.nativeArticles)
        if (nativeAddAd.isInitialized()) nativeAdd.setEnabled(adConfig.nativeAdd)
        if (nativeAddAlterAd.isInitialized()) nativeAddAlter.setEnabled(adConfig.nativeAddAlter)
        if (nativeResultAd.isInitialized()) nativeResult.setEnabled(adConfig.result)
        if (bannerAllAd.isInitialized()) bannerAll.setEnabled(adConfig.bannerAllUpdate)
        if (nativeExitAd.isInitialized()) nativeExit.setEnabled(adConfig.nativeExit)
        if (interBackAd.isInitialized()) interBack.setEnabled(adConfig.interBack)
        if (nativeReportAd.isInitialized()) nativeReport.setEnabled(adConfig.report)
        if (bannerAddAd.isInitialized()) bannerCollapAdd.setEnabled(adConfig.collapBannerAdd)
        if (bannerDashboardAd.isInitialized()) bannerDashboard.setEnabled(adConfig.collapBannerDashboard)
        if (bannerHomeAd.isInitialized()) bannerHome.setEnabled(adConfig.collapBannerHome)
        if (bannerScanAd.isInitialized()) bannerScan.setEnabled(adConfig.collapBannerScan)
        if (nativeLanguageHindiAd.isInitialized()) nativeLanguageHindi.setEnabled(adConfig.nativeLanguageHindi)
        if (nativeLanguageHindiAltAd.isInitialized()) nativeLanguageHindiAlt.setEnabled(adConfig.nativeLanguageHindiAlt)
        if (nativeCardHomeAd.isInitialized()) nativeCardHome.setEnabled(adConfig.nativeCardHome)
        if (bannerHrResultAd.isInitialized()) bannerHrResult.setEnabled(adConfig.collapBannerHrResult)
        if (bannerHeartRateAd.isInitialized()) bannerHeartRate.setEnabled(adConfig.collapBannerHeartRate)
        // The interval is re-read from AdsConfigStore on every config change, not taken from the
        // config passed in.
        if (interMenuAd.isInitialized()) { interMenu.setEnabled(adConfig.interMenu); interMenu.setShowInterval(AdsConfigStore.current().showInterval) }
        if (nativeBottomSheetAd.isInitialized()) nativeBottomSheet.setEnabled(adConfig.nativeBottomSheet)
    }

    /**
     * Sets the flag on every third click: counts 3, 6 and 9 set isInterstitialDue to true, while
     * 1, 2, 4 and 5 leave it as it was. It never sets the flag false, so clearing it is left to
     * the property setter or setInterstitialDue.
     */
    fun countClick() { clickCount++; if (clickCount % 3 == 0) isInterstitialDue = true }

    /**
     * The current adConfig is the base and remote is passed to mergedWith, and the result goes
     * through applyConfig; the log line runs afterwards, so it prints the merged config.
     */
    fun mergeConfig(remote: AdsConfig) {
        this.applyConfig(adConfig.mergedWith(remote))
        Log.d("AdsProvider", "AdsConfig: merge $adConfig")
    }

    // Callers written against the compiled getter names reach the properties through these.
    @JvmName("bannerAllValue") fun getBannerAll() = bannerAll
    /**
     * Like the properties, each group accessor builds its group on first call; not every group has
     * one, and bannerSplash and interSplash, for example, are reached here only through their
     * properties.
     */
    @JvmName("bannerHomeValue") fun getBannerHome() = bannerHome
    @JvmName("bannerDashboardValue") fun getBannerDashboard() = bannerDashboard
    @JvmName("bannerCollapAddValue") fun getBannerCollapAdd() = bannerCollapAdd
    @JvmName("bannerHrResultValue") fun getBannerHrResult() = bannerHrResult
    @JvmName("interBackValue") fun getInterBack() = interBack
    @JvmName("nativeArticlesValue") fun getNativeArticles() = nativeArticles
    @JvmName("nativeHomeAllValue") fun getNativeHomeAll() = nativeHomeAll
    @JvmName("nativeOnboardValue") fun getNativeOnboard() = nativeOnboard
    @JvmName("nativeOnboard3Value") fun getNativeOnboard3() = nativeOnboard3
    @JvmName("nativeOnboardAltValue") fun getNativeOnboardAlt() = nativeOnboardAlt
    @JvmName("nativeOnboardFullValue") fun getNativeOnboardFull() = nativeOnboardFull
    @JvmName("nativeAddValue") fun getNativeAdd() = nativeAdd
    @JvmName("nativeAddAlterValue") fun getNativeAddAlter() = nativeAddAlter
    @JvmName("nativeBottomSheetValue") fun getNativeBottomSheet() = nativeBottomSheet
    @JvmName("nativeInsightValue") fun getNativeInsight() = nativeInsight
    @JvmName("nativeResultValue") fun getNativeResult() = nativeResult
    @JvmName("nativeOpenValue") fun getNativeOpen() = nativeOpen
    @JvmName("nativeOpenDupValue") fun getNativeOpenDup() = nativeOpenDup
    @JvmName("nativeExitValue") fun getNativeExit() = nativeExit
    @JvmName("nativeLanguageHindiValue") fun getNativeLanguageHindi() = nativeLanguageHindi
    @JvmName("nativeLanguageHindiAltValue") fun getNativeLanguageHindiAlt() = nativeLanguageHindiAlt
    /**
     * Returns the config as last applied, which is AdsConfig.defaults() until the first config
     * pass.
     */
    @JvmName("adConfigValue") fun getAdConfig() = adConfig
    @JvmName("pageCountValue") fun getPageCount() = pageCount
    @JvmName("pageCountUpdate") fun setPageCount(count: Int) { pageCount = count }
    /**
     * Reads the Compose-backed state, so a call made during composition also subscribes to its
     * changes.
     */
    @JvmName("interstitialDueValue") fun isInterstitialDue() = isInterstitialDue
    @JvmName("interstitialDueUpdate") fun setInterstitialDue(due: Boolean) { isInterstitialDue = due }
    @JvmName("adsSuspendedValue") fun isAdsSuspended() = isAdsSuspended
    @JvmName("adsSuspendedUpdate") fun setAdsSuspended(suspended: Boolean) { isAdsSuspended = suspended }
    /**
     * Only a reader is declared here, although the isAdLoaded property itself has a public setter.
     */
    @JvmName("adLoadedValue") fun isAdLoaded() = isAdLoaded
}
