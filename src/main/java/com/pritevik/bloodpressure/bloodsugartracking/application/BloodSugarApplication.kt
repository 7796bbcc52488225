/*
 * Stores itself in a companion singleton and wraps the base context before startup. It then runs
 * one-time setup on a background coroutine: ads first, then preferences, then services, then the
 * settings callback. Only after all of these finish does it flip foregroundFlow to true.
 * initServices is guarded by an atomic flag, so its body runs at most once.
 */
package com.pritevik.bloodpressure.bloodsugartracking.application

import remoteconfig.RemoteConfigManager
import android.content.Context
import appcontext.AppContextManager
import appcontext.AppContextWrapper
import base.BaseApplication
import billing.BillingRepository
import com.ads.control.admob.b_2
import com.ads.control.admob.j_2
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.lockscreen.LockscreenActivity
import config.BuildConfig
import di.ApplicationEntryPoint
import di.ServiceEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import notification.NotificationChannelSetup
import preferences.PreferencesManager
import registry.AppRegistry
import registry.ItemCatalog
import repository.RemoteConfigRepository
import repository.SettingsRepository
import repository.SubscriptionRepository
import startup.StartupInitializer
import tasks.StartupTasks
import tracking.AppSettings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base [Application] for the app
 */
class BloodSugarApplication : BaseApplication() {

    /**
     * Must be assigned before the startup coroutine reaches settingsRepository.onInitialized() and
     * AppRegistry.register, because reading an unset lateinit property throws.
     */
    lateinit var billingRepository: BillingRepository
    lateinit var subscriptionRepository: SubscriptionRepository
    lateinit var settingsRepository: SettingsRepository
    lateinit var remoteConfigRepository: RemoteConfigRepository

    /**
     * getAndSet checks and marks in one atomic step, so two racing calls cannot both pass the
     * guard in initServices.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Starts false and is set true only as the last step of the startup coroutine, so observers
     * can wait for true to know setup has completed.
     */
    private val foregroundState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Expose an immutable flow to observe it
    val foregroundFlow: StateFlow<Boolean> = foregroundState.asStateFlow()

    companion object{
        // Assigned in onCreate, and reading it before then throws.
        lateinit var instance: BloodSugarApplication
    }

    override fun attachBaseContext(base: Context?) {
        // Wraps only a non-null base whose applicationContext is non-null; otherwise the original
        // base, including null, is passed through unchanged.
        super.attachBaseContext(base?.takeIf { it.applicationContext != null }?.let { AppContextWrapper(base).wrap() } ?: base)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the coroutine launches so that code run during setup can already read
        // instance.
        instance = this

        // Collection is switched off in dev builds
        if (BuildConfig.build_dev) {
            val analytics= N8.c_2
            W8.g_2.a(analytics).d(false)
            Q8.a_2.a(analytics).b(false)
        }

        // onCreate returns without waiting for this block. If any step throws, the later steps are
        // skipped and foregroundState stays false.
        GlobalScope.launch(Dispatchers.a()) {
            initAds()
            PreferencesManager.initialize(this@BloodSugarApplication, ItemCatalog.items(), BuildConfig.build_dev)
            initServices()
            // Called only after initServices has set up config, settings and registry.
            settingsRepository.onInitialized()
            foregroundState.value = true
        }
    }

    private fun initAds() {
        val adKey = if(BuildConfig.build_dev) "develop" else "production"
        val adConfig = G3.b_2(this@BloodSugarApplication,
            "q2C/vB/FssyUK5RT9JNnC2BO2Oe8wtO82vntXA5D8Tmw7DKTRBKhIKeROL7pjvsQ4qjEvjiC9o5iCuyEM49g3sCbJG2nmlKMmeQMDOaQtalbwoVDY/QuHzlJFi+S3/W5HuNZKXSJBd+0cta0oPUscd4rj1FPMM0ME2QYYHg2Qhs=",
            0, adKey).apply {
            n(0)
            m(mutableListOf(
                "D145914410327D0D651F56E20B81ADAC",
                "D437E2A4655ED694432F726C7F70D3FD",
                "FAA4296A147AC7CF01434949F348D5B8",
                "DF966CE93E04B2AACAB39705598718A9"
            ))
            l(G3.a_2("YOUR_APP_TOKEN"))
        }

        b_2.c().j(false)
        b_2.c().g(false)
        b_2.c().h(false)
        b_2.c().k(true)
        b_2.c().i(true)

        B3.b_2.h().i(this@BloodSugarApplication, adConfig, false)
        j_2.S().L(LockscreenActivity::class.java)
    }

    private fun initServices() {
        // A second call returns here immediately because the flag is already true.
        if (initialized.getAndSet(true)) return
        val applicationResolver = Ra.b_2.a(this, ApplicationEntryPoint::class.java)
        val entryPoint = Ra.b_2.a(this, ServiceEntryPoint::class.java)
        AppSettings.setup(this, applicationResolver.settingsProvider())
        val configRepo = applicationResolver.configRepository()

        // load runs before the repository is stored and handed to RemoteConfigManager.
        configRepo.load()
        remoteConfigRepository = configRepo
        RemoteConfigManager.setup(remoteConfigRepository)

        StartupInitializer.initialize(applicationResolver.primarySource(), applicationResolver.secondarySource())
        NotificationChannelSetup.createChannels(this)
        NotificationChannelSetup.prepare(this)
        // Component initialization runs before startup tasks, sync and maintenance, which follow
        // in this fixed order.
        entryPoint.componentInitializer().initialize(this)
        StartupTasks.run(this)
        entryPoint.dataSynchronizer().start()
        entryPoint.dataMaintainer().refresh()
        entryPoint.dataMaintainer().cleanUp()
        AppRegistry.register(settingsRepository, subscriptionRepository)
        AppContextManager.setup(this)
    }
}
