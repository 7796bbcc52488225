package app.monitor

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import medicine.repository.AppSettings

/**
 * Объект AppSettingsState хранит глобальное состояние настроек приложения и предоставляет потоковые обёртки для
 * различных параметров (например, единицы измерения уровня сахара в крови, выбор рекомендаций по артериальному
 * давлению, счетчики запусков и т.д.).
 *
 * Он также отвечает за управление состоянием promo и флагами показа рекламы.
 */
object AppSettingsState {
    /** Репозиторий настроек приложения */
    private lateinit var settingsRepository: AppSettings

    /** Корутинный scope. */
    private val scope = CoroutineScope(Dispatchers.Default)

    // StateFlow для поддержки единиц измерения уровня сахара в крови
    private val unitState: MutableStateFlow<BloodSugarUnit> by lazy { createUnitState() }

    /* Внешняя оболочка для поддержки единиц измерения уровня сахара в крови */
    val unitView: StateFlow<BloodSugarUnit> by lazy { createUnitView() }

    // StateFlow для отслеживания рекомендаций по артериальному давлению
    private val guidelineState: MutableStateFlow<BloodPressureGuideline> by lazy { createGuidelineState() }

    /** Внешняя оболочка для поддержки пользовательского значения рекомендации */
    val guidelineView: StateFlow<BloodPressureGuideline> by lazy { createGuidelineView() }

    // StateFlow для отображения promo
    private val promoState: MutableStateFlow<Boolean> by lazy { createPromoState() }

    // StateFlow для отображения promo
    val promoView: StateFlow<Boolean> by lazy { createPromoView() }

    // StateFlow для обработки showPaywall
    private val paywallState: MutableStateFlow<Boolean> by lazy { createPaywallState() }

    // StateFlow для обработки rate
    private val rateState: MutableStateFlow<Boolean> by lazy { createRateState() }

    // Переменные для управления показом Paywall, Rate и Interstitial
    private var launchCount = 0
    private var sessionCount = 0
    private var reviewCount = 0
    private var adShown = false
    private var interstitialShown = false
    private var rateShown = false
    private var promoShown = false

    /** Флаг премиум-доступа */
    private val premiumState = mutableStateOf(false)

    /**
     * This is backed by Compose state rather than a StateFlow, so composables that read it
     * recompose when it changes.
     */
    var isPremium: Boolean
        get() = premiumState.value
        set(value) {
            premiumState.value = value
        }

    /** Флаг пробного периода */
    private val trialState = mutableStateOf(false)

    var isTrial: Boolean
        get() = trialState.value
        set(value) {
            trialState.value = value
        }

    /*** Возвращает сохранённое значение из репозитория настроек */
    val storedTimestamp: Long get() = settingsRepository.getDaysSinceFirstOpen()

    /**
     * Флаг, указывающий, был ли показан promo экран.
     */
    var isPromoShown: Boolean
        get() = promoShown
        set(value) {
            promoShown = value
        }

    /**
     * Флаг, указывающий, был ли показан interstitial ad.
     */
    var isInterstitialShown: Boolean
        get() = interstitialShown
        set(value) {
            interstitialShown = value
        }

    // Внутренние методы для инициализации StateFlow

    private fun createUnitState(): MutableStateFlow<BloodSugarUnit> = MutableStateFlow(BloodSugarUnit.default)

    /**
     * This is a read-only view. Only this object can write to unitState.
     */
    private fun createUnitView(): StateFlow<BloodSugarUnit> = unitState.asStateFlow()

    private fun createGuidelineState(): MutableStateFlow<BloodPressureGuideline> =
        MutableStateFlow(BloodPressureGuideline.default)

    private fun createGuidelineView(): StateFlow<BloodPressureGuideline> = guidelineState.asStateFlow()

    private fun createPromoState(): MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun createPromoView() = promoState.asStateFlow()

    private fun createPaywallState(): MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun createRateState(): MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Внешние методы для обновления состояний

    /**
     * Метод вызывается при запуске и обновляет состояние для показа promo.
     */
    fun onLaunch() {
        // The counter goes up both in the repository and in memory. Calling this before init
        // throws UninitializedPropertyAccessException, because the lateinit repository is not set
        // yet.
        settingsRepository.incrementCounter()
        launchCount++

        if (launchCount == 3) {
            if (!settingsRepository.isGuidanceShown() && settingsRepository.isToday()) {
                promoState.value = true
                settingsRepository.recordTodayAsDate()
            }
        }
    }

    /**
     * Подключает репозиторий настроек и подписывает StateFlow на его потоки.
     * Если репозиторий уже был установлен, то новая инициализация прекращается.
     *
     * @param context Контекст приложения
     */
    fun init(context: Context, settingsRepository: AppSettings) {
        // Only the first call takes effect. Later calls, even with a different repository, return
        // here without changing anything.
        if (this::settingsRepository.isInitialized) return
        this.settingsRepository = settingsRepository

        // Загрузка единиц измерения
        scope.launch(Dispatchers.IO) {
            // These collectors run in the object's own scope and are never cancelled. They keep
            // the flows in sync for the whole process lifetime.
            settingsRepository.getUnitFlow().distinctUntilChanged().collectLatest { unitState.value = it }
        }

        // Загрузка рекомендаций
        scope.launch {
            settingsRepository.getGuidelineFlow().distinctUntilChanged().collectLatest { guidelineState.value = it }
        }

        // Загрузка счетчиков запусков и сессий
        launchCount = settingsRepository.getCounter()
        sessionCount = settingsRepository.getSessionCount()

        // Загрузка флага paywall
        scope.launch(Dispatchers.IO) {
            settingsRepository.getPaywallFlow().collectLatest { paywallState.value = it }
        }

        // Загрузка запроса на rate
        reviewCount = settingsRepository.getReviewCount()

        scope.launch(Dispatchers.IO) {
            settingsRepository.getRateFlow().collectLatest { rateState.value = it }
        }
    }

    // Методы для управления флагами

    /**
     * Сбрасывает все флаги показа interstitial ad и promo.
     */
    fun resetFlags() {
        // This clears only the in-memory flags. promoState and the counters are left unchanged.
        interstitialShown = false
        adShown = false
        rateShown = false
        promoShown = false
    }

    /**
     * Устанавливает флаг adShown.
     *
     * @param shown Флаг, указывающий, был ли показан ad.
     */
    fun setAdShown(shown: Boolean) {
        this.adShown = shown
    }

    // Метод для синхронизации настроек

    /**
     * Синхронизирует настройки через репозиторий настроек.
     */
    fun syncSettings() {
        settingsRepository.sync()
    }

    // Метод для показа promo, если применимо

    /**
     * Показывает promo, если гайд еще не был показан и в репозитории есть отложенный день.
     */
    fun activateTrialIfEligible() {
        // This has the same effect as the third-launch branch in onLaunch, but it depends on
        // hasPendingDay instead of the launch count.
        if (!settingsRepository.isGuidanceShown() && settingsRepository.hasPendingDay()) {
            promoState.value = true
            settingsRepository.recordTodayAsDate()
        }
    }

    fun dismissPromo() {
        // This hides the promo only. isPromoShown is a separate flag and is not changed here.
        promoState.value = false
    }

    // The same states and flags under the names the screens use for them
    val instance get() = this
    val bloodSugarUnit: StateFlow<BloodSugarUnit> get() = unitView
    fun bloodSugarUnit(): StateFlow<BloodSugarUnit> = unitView
    fun bloodSugarUnitFlow(): StateFlow<BloodSugarUnit> = unitView
    fun bloodSugarUnitState(): StateFlow<BloodSugarUnit> = unitView
    fun unitFlow(): StateFlow<BloodSugarUnit> = unitView
    fun unitStateFlow(): StateFlow<BloodSugarUnit> = unitView
    @JvmName("unitStateView") fun getUnitState(): StateFlow<BloodSugarUnit> = unitView
    @JvmName("unitViewFlow") fun getUnitView(): StateFlow<BloodSugarUnit> = unitView
    val bloodPressureGuideline: StateFlow<BloodPressureGuideline> get() = guidelineView
    val guideline: StateFlow<BloodPressureGuideline> get() = guidelineView
    val promoVisible: StateFlow<Boolean> get() = promoView
    @JvmName("promoViewFlow") fun getPromoView(): StateFlow<Boolean> = promoView
    fun processingState(): StateFlow<Boolean> = promoView
    @JvmName("premium") fun isPremium(): Boolean = isPremium
    @JvmName("premium") fun setPremium(value: Boolean) { isPremium = value }
    @JvmName("trial") fun isTrial(): Boolean = isTrial
    @JvmName("trial") fun setTrial(value: Boolean) { isTrial = value }
    var trialVersion: Boolean
        get() = isTrial
        set(value) { isTrial = value }
    @JvmName("interstitialShown") fun setInterstitialShown(value: Boolean) { isInterstitialShown = value }

    /** Set once an interstitial has loaded; until then the flows that would show one skip it. */
    private var interstitialLoaded = false
    fun setInterstitialLoaded(value: Boolean) { interstitialLoaded = value }
    fun shouldSkipInterstitial(): Boolean = !interstitialLoaded || interstitialShown
}
