/*
 * Owns every shared object of the program and hands it out from one place. Databases,
 * repositories, settings and schedulers are lazy singletons, created on first use and then reused.
 * They reach consumers in three ways: setters in the inject methods, entry-point getters, and view
 * model lambdas. The view model lambdas are merged from this class and the Injection interfaces,
 * then served to hilt-android's factory through ViewModels and ViewModelScope. Every builder in
 * the activity and fragment chain returns this same object, so every screen shares one graph. Only
 * Retained and ViewModels hold state of their own.
 */
package di

import android.content.BroadcastReceiver
import androidx.lifecycle.SavedStateHandle
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.BootReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.DailyNotificationBroadcastReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.MedicineAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.MedicineFullHistoryReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.PeriodicRescheduleMedicineAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.ReminderAlarmReceiver
import androidx.lifecycle.ViewModel
import app.bloodsugar.chart.BloodSugarChartViewModel
import app.onboarding.RecapSettingsViewModel
import medicine.ui.MedicineViewModel
import app.ui.base.BaseComposeFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageFragment
import onboarding.OnboardLanguageFragmentInjector
import app.ui.base.ComponentInjector
import alarm.DailyNotificationScheduler
import alarm.MedicineAlarmManager
import alarm.ReminderAlarmScheduler
import app.monitor.DateTicker
import app.prefs.SettingsStore
import app.provider.DatabaseProvider
import app.ui.base.FieldInjector
import medicine.repository.BloodPressureRepository
import medicine.repository.BloodSugarRepository
import medicine.repository.HeartRateRepository
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import medicine.repository.ReminderRepository
import medicine.repository.RemoteConfigRepository
import medicine.repository.SelveVanRepository
import repository.MedicineInfoRepository
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The program's object graph, written by hand in the place of the components Hilt would generate:
 * it creates the databases, repositories, settings and schedulers once, hands them to the @Inject
 * fields (App, the fragments' Hilt bases, the receivers) and to the entry points, and builds the
 * view models that `by viewModels()` asks for through hilt-android's own managers and factories.
 * Activities and fragments hold nothing of their own, so this one object is also their component.
 */
class AppComponent(private val app: App) : GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ActivityComponentBuilder, ActivityComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
    DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
    ComponentInjector, AppEntryPoint, ServiceEntryPoint, OnboardLanguageFragmentInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    SugarPressureInjection, HeartGdHomeInjection, MedicineRecapReportInjection, SettingsArticleScanInjection {

    /**
     * Supplies the component property declared by the Injection interfaces, so their default
     * methods reach this graph.
     */
    override val component get() = this

    // --- the graph: each object is made once, on first use ---
    /** One per process: DataStore allows one instance per file. */
    val settings by lazy { SettingsStore(app) }
    /**
     * Kotlin's lazy is synchronized by default, so two threads that touch a field at the same
     * moment still get a single instance.
     */
    val remoteConfigRepository by lazy { RemoteConfigRepository() }
    val dateTicker by lazy { DateTicker() }

    /**
     * Each repository opens its database through DatabaseProvider on first access, so screens that
     * are never used never open their database.
     */
    val bloodPressureRepository by lazy { BloodPressureRepository(DatabaseProvider.provideBloodPressureDatabase(app)) }
    val bloodSugarRepository by lazy { BloodSugarRepository(DatabaseProvider.provideBloodSugarDatabase(app)) }
    val heartRateRepository by lazy { HeartRateRepository(DatabaseProvider.provideHeartRateDatabase(app)) }
    val selveVanRepository by lazy { SelveVanRepository(DatabaseProvider.provideSelveVanDatabase(app)) }
    val reminderRepository by lazy { ReminderRepository(DatabaseProvider.provideReminderDatabase(app)) }
    val medicineInfoRepository by lazy { MedicineInfoRepository(DatabaseProvider.provideMedicineInfoDatabase(app)) }
    /**
     * A single medicine database object is shared by the medicine and prescription repositories
     * below.
     */
    private val medicineDatabase by lazy { DatabaseProvider.provideMedicineDatabase(app) }
    /**
     * The rename keeps this getter's JVM name from clashing with the getMedicineRepository()
     * override further down; the three scheduler fields below are renamed for the same reason.
     */
    @get:JvmName("medicineRepositoryValue") val medicineRepository by lazy { MedicineRepository(medicineDatabase) }
    val prescriptionRepository by lazy { PrescriptionRepository(medicineDatabase) }

    @get:JvmName("dailyNotificationSchedulerValue") val dailyNotificationScheduler by lazy { DailyNotificationScheduler() }
    /**
     * First use also creates dateTicker, reminderRepository and settings if they do not exist yet.
     */
    @get:JvmName("reminderAlarmSchedulerValue") val reminderAlarmScheduler by lazy { ReminderAlarmScheduler(app, dateTicker, reminderRepository, settings) }
    @get:JvmName("medicineAlarmManagerValue") val medicineAlarmManager by lazy { MedicineAlarmManager(app, dateTicker, prescriptionRepository, medicineRepository) }

    /**
     * The one SettingsStore serves both the SettingsStore and the AppSettings entry points.
     */
    override fun preferenceDataStore() = settings
    override fun settingRepository() = settings
    override fun provideLoadPrescriptionUseCase() = prescriptionRepository
    override fun getMedicineRepository() = medicineRepository
    override fun getDailyNotificationScheduler() = dailyNotificationScheduler
    override fun getReminderAlarmScheduler() = reminderAlarmScheduler
    override fun getMedicineAlarmManager() = medicineAlarmManager

    // --- view models, by class (a new one each time the factory asks) ---
    private fun viewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf<Class<*>, () -> ViewModel>(
        RecapSettingsViewModel::class.java to {
            // Each entry is a lambda, so nothing is built until the factory calls it, and each
            // call gives a new view model. When the maps are joined with +, an entry on the right
            // replaces an earlier entry for the same class.
            RecapSettingsViewModel(settings, bloodSugarRepository, bloodPressureRepository, heartRateRepository)
        },
        BloodSugarChartViewModel::class.java to { BloodSugarChartViewModel(bloodSugarRepository) },
        MedicineViewModel::class.java to { MedicineViewModel(medicineRepository, prescriptionRepository) },
    ) + sugarPressureViewModels(handle) + heartGdHomeViewModels(handle) + medicineRecapReportViewModels(handle) +
        settingsArticleScanViewModels(handle)

    // --- injection ---
    fun injectApp(app: App) {
        // The same settings object fills all three of App's settings fields.
        app.appSettings = settings
        app.alarmRepository = settings
        app.settingsRepository = settings
        app.remoteConfigRepository = remoteConfigRepository
    }

    /** The fields every fragment has from [BaseComposeFragment]. */
    override fun inject(fragment: BaseComposeFragment) {
        // The settings store also serves as the fragment's subscription repository.
        FieldInjector.setSettingsRepository(fragment, settings)
        FieldInjector.setSubscriptionRepository(fragment, settings)
    }

    /** The @Inject fields of the receivers, filled as each broadcast arrives. */
    fun inject(receiver: BroadcastReceiver) {
        // The when has no else branch, so a receiver of any other type gets no fields.
        when (receiver) {
            is BootReceiver -> {
                receiver.dailyNotificationAlarmManager = dailyNotificationScheduler
                receiver.medicineAlarmManager = medicineAlarmManager
            }
            is DailyNotificationBroadcastReceiver -> {
                receiver.dailyNotificationAlarmManager = dailyNotificationScheduler
                receiver.bloodSugarRepository = bloodSugarRepository
                receiver.bloodPressureRepository = bloodPressureRepository
                receiver.settingsRepository = settings
            }
            is MedicineAlarmReceiver -> {
                receiver.settingsRepository = settings
                receiver.medicineAlarmManager = medicineAlarmManager
            }
            is MedicineFullHistoryReceiver -> {
                receiver.medicineAlarmManager = medicineAlarmManager
                receiver.settingsRepository = settings
            }
            is PeriodicRescheduleMedicineAlarmReceiver -> receiver.medicineAlarmManager = medicineAlarmManager
            is ReminderAlarmReceiver -> {
                receiver.reminderAlarmManager = reminderAlarmScheduler
                receiver.settingsRepository = settings
            }
        }
    }

    /** No flag set: hilt-android keeps its default fragment-context behaviour. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * The upcast gives the onboarding language screen exactly the fields every fragment gets.
     */
    override fun injectOnboardLanguageFragment(fragment: OnboardLanguageFragment) = inject(fragment as BaseComposeFragment)

    // --- hilt-android's component chain: retained -> activity -> fragment, and view models ---
    override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
        // The saved-state holder is not used, and the builder returns itself.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        // Each build makes a new Retained, so each activity's retained scope gets its own
        // lifecycle.
        override fun build(): ActivityRetainedComponent = Retained()
    }

    /** One per activity across configuration changes; only its cleared-lifecycle is its own. */
    private inner class Retained : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * Its own RetainedLifecycleImpl, returned below, so clear listeners registered here belong
         * to this retained scope only.
         */
        private val lifecycle = RetainedLifecycleImpl()
        /**
         * The activity builder is the outer component, so all activities share the singleton
         * graph.
         */
        override fun activityComponentBuilder(): ActivityComponentBuilder = this@AppComponent
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle
    }

    /**
     * activity(), build(), fragmentComponentBuilder() and fragment() all return this and ignore
     * their arguments, so no object here depends on which activity or fragment asked.
     */
    override fun activity(activity: android.app.Activity) = this
    override fun build(): AppComponent = this
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this
    override fun fragment(fragment: androidx.fragment.app.Fragment) = this

    /**
     * Builds the map with a throwaway handle only to read its keys. No lambda is called, so no
     * view model is created, and every class maps to true.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = viewModels(SavedStateHandle()).keys.associateWith { true }
    /**
     * Each call returns a fresh builder with its own handle.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ViewModels()

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), ViewModels())

    /** Builds, for each view model the factory creates, a component that holds its SavedStateHandle. */
    private inner class ViewModels : ViewModelComponentBuilder {
        // Used if the factory never calls savedStateHandle before build.
        private var handle = SavedStateHandle()
        override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }
        // The view model lifecycle is not used.
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        // The map is built from the handle held at this moment, so view models created through
        // this component receive that handle.
        override fun build(): ViewModelComponent = ViewModelScope(viewModels(handle))
    }

    /**
     * Wraps one view model map for the factory; it has no assisted factories.
     */
    private class ViewModelScope(private val map: Map<Class<*>, () -> ViewModel>) : ViewModelComponent,
        GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Each Provider calls its lambda on every get(), so repeated gets return new view models,
         * not a shared one.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            map.mapValues { (_, create) -> Provider { create() } }
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
