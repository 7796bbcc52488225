/*
 * Android application class that prepares the process before the rest of the app runs.
 * attachBaseContext swaps in a context set to the app's chosen language. onCreate publishes the
 * instance through the companion and turns off Firebase crash and performance collection in debug
 * builds. It then launches one background coroutine that sets up the ad SDK and billing, runs
 * initAppServices once, records the first-open day and finally sets readyFlow to true. Hilt fills
 * the injected repositories inside super.onCreate(), so the coroutine can read them.
 */
package com.pritevik.bloodpressure.bloodsugartracking.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import di.AppEntryPoint
import di.ServiceEntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.android.HiltAndroidApp
import android.content.Context
import app.ads.ProductIds
import app.billing.BillingManager
import app.config.AdCallback
import app.config.ClientConfig
import app.injection.BaseApplication
import app.monitor.AppSettingsState
import app.monitor.NetworkMonitor
import app.navigation.actions.BuildFlags
import app.prefs.BooleanDatastore
import app.util.LocaleContextWrapper
import com.ads.control.admob.e_2
import com.ads.control.admob.q_2
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.lockscreen.LockscreenActivity
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.perf.performance
import daystate.DayStateProvider
import medicine.repository.AppSettings
import medicine.repository.BooleanStore
import medicine.repository.RemoteConfigRepository
import notification.NotificationHelper
import ads.AdSdk
import remoteconfig.RemoteConfigManager
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@HiltAndroidApp
class App : BaseApplication() {

    @Inject
    lateinit var appSettings: BooleanDatastore
    @Inject
    lateinit var alarmRepository: BooleanStore
    /**
     * Used at the very end of startup to record the first-open day.
     */
    @Inject
    lateinit var settingsRepository: AppSettings
    @Inject
    lateinit var remoteConfigRepository: RemoteConfigRepository

    /**
     * Guards initAppServices: getAndSet(true) returns false only on the first call, so its body
     * runs at most once per process.
     */
    private val initialized = AtomicBoolean(false)

    private val _readyFlow = MutableStateFlow(false)
    /**
     * Starts false and turns true only after every step of the startup coroutine has returned; if
     * a step throws, the assignment is never reached.
     */
    val readyFlow: StateFlow<Boolean> = _readyFlow.asStateFlow()

    private fun setupAdSdk() {
        // The last argument picks the environment: "develop" when BuildFlags.isDebug is set,
        // "production" otherwise.
        val clientConfig = ClientConfig(
            this,
            "q2C/vB/FssyUK5RT9JNnC2BO2Oe8wtO82vntXA5D8Tmw7DKTRBKhIKeROL7pjvsQ4qjEvjiC9o5iCuyEM49g3sCbJG2nmlKMmeQMDOaQtalbwoVDY/QuHzlJFi+S3/W5HuNZKXSJBd+0cta0oPUscd4rj1FPMM0ME2QYYHg2Qhs=",
            0,
            if (BuildFlags.isDebug) "develop" else "production"
        ).apply {
            setVersionCode(0)
            setInterceptors(
                listOf(
                    "D145914410327D0D651F56E20B81ADAC",
                    "D437E2A4655ED694432F726C7F70D3FD",
                    "FAA4296A147AC7CF01434949F348D5B8",
                    "DF966CE93E04B2AACAB39705598718A9"
                )
            )
            setCallback(AdCallback("YOUR_APP_TOKEN"))
            // These calls sit inside the apply block, so they run before AdSdk.init below.
            e_2.k().s(false)
            e_2.k().p(false)
            e_2.k().q(false)
            e_2.k().t(true)
            e_2.k().r(true)

        }
        AdSdk.getInstance()
            .init(this, clientConfig, false)
        q_2.Y().R(LockscreenActivity::class.java)
    }

    private fun initAppServices() {
        if (!initialized.getAndSet(true)) {
            val entryPoint = EntryPoints.get(this, AppEntryPoint::class.java)
            val serviceEntryPoint = EntryPoints.get(this, ServiceEntryPoint::class.java)

            AppSettingsState.init(this, entryPoint.settingRepository())
            NetworkMonitor.startMonitoring(this)
            // The refresh is started before the repository is handed to RemoteConfigManager.
            remoteConfigRepository.refresh()
            RemoteConfigManager.setup(remoteConfigRepository)


            DayStateProvider.initialize(
                entryPoint.provideLoadPrescriptionUseCase(),
                entryPoint.getMedicineRepository()

            )


            // Channels are created before any notification or alarm is scheduled, so a
            // notification fired later has a channel to post to on Android 8 and above.
            NotificationHelper.createChannels(this)
            NotificationHelper.createReminderChannels(this)
            // BootReceiver repeats the daily-notification and medicine-alarm calls after a reboot,
            // so changes to this sequence may need matching changes there.
            serviceEntryPoint.getDailyNotificationScheduler().scheduleAllDailyNotifications(this)
            serviceEntryPoint.getReminderAlarmScheduler().subscribeToReminders()
            serviceEntryPoint.getMedicineAlarmManager().subscribeToAlarms()
            serviceEntryPoint.getMedicineAlarmManager().schedulePeriodicReschedule()
        }
    }

    override fun attachBaseContext(base: Context?) {
        // When base or its applicationContext is null, the context is passed on unwrapped;
        // otherwise resources resolve in the app's selected language.
        val wrappedContext = if (base?.applicationContext != null) {
            LocaleContextWrapper(base).appLanguageContext
        } else {
            base
        }
        super.attachBaseContext(wrappedContext)
    }


    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate() so the companion accessors work for the coroutine
        // below; reading the lateinit field earlier throws UninitializedPropertyAccessException.
        instance = this
        if (BuildFlags.isDebug) {
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(false)
            Firebase.performance.isPerformanceCollectionEnabled = false
        }

        // Startup runs on Dispatchers.Default, so onCreate returns before any of these steps
        // finish; code that needs them done should wait for readyFlow to become true.
        GlobalScope.launch(Dispatchers.Default) {
            setupAdSdk()
            BillingManager.init(this@App, ProductIds.list(), false)
            initAppServices()
            settingsRepository.recordFirstOpenDay()
            _readyFlow.value = true
        }

    }

    companion object {
        lateinit var instance: App

        // The same instance as callers also ask for it.
        fun instance(): App = instance
        /**
         * JvmName is needed because the instance and context properties already compile to
         * getInstance() and getContext(); Java callers see these functions as requireInstance()
         * and requireContext().
         */
        @JvmName("requireInstance") fun getInstance(): App = instance
        val context: App get() = instance
        @JvmName("requireContext") fun getContext(): App = instance
    }


}
