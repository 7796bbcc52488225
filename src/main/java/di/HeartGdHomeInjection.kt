/*
 * Default methods that let AppComponent serve the heart rate, gestational diabetes and home
 * screens without code of its own. Every fragment injector upcasts to BaseComposeFragment and
 * passes it to the component, so these screens receive only the fields common to all fragments.
 * The home screen additionally gets a model through HomeBinder. heartGdHomeViewModels supplies
 * lambdas that AppComponent joins into its view model map, each building its view model from the
 * component's lazy singletons when called.
 */
package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.BottomBarEntryPoint
import app.heartrate.HeartRateMeasureFragmentComponent
import app.heartrate.HeartRateMeasureViewModel
import app.heartrate.disclaimer.HeartRateDisclaimerFragmentComponent
import app.heartrate.result.HeartRateResultCallback
import app.heartrate.result.HeartRateResultViewModel
import app.home.HomeBinder
import app.home.HomeCallback
import app.home.HomeViewModel
import app.pdf.MedicineScheduler
import app.ui.base.BaseComposeFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.history.GDHistoryFragment
import app.selvevan.history.GDHistoryViewModel
import app.selvevan.history.GDHistoryFragmentComponent
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.result.LorreLinFragment
import app.lorrelin.LorreLinFragmentComponent
import heartrate.HeartRateDashboardViewModel
import heartrate.dashboard.HeartRateDashboardFragmentComponent
import dashboard.DashboardViewModel
import dashboard.GDDashboardFragmentComponent
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.dashboard.GDDashboardFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.dashboard.HeartRateDashboardFragment
import Z6.HeartRateHistoryFragmentComponent
import Z6.HeartRateHistoryViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.disclaimer.HeartRateDisclaimerFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.history.HeartRateHistoryFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.measure.HeartRateMeasureFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.result.HeartRateResultFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home.HomeFragment

/**
 * The injectors and view models of the heart rate, gestational diabetes and home screens, which [AppComponent] takes on.
 */
interface HeartGdHomeInjection : HeartRateDisclaimerFragmentComponent, HeartRateMeasureFragmentComponent,
    HeartRateResultCallback, HeartRateHistoryFragmentComponent, LorreLinFragmentComponent, GDHistoryFragmentComponent, HomeCallback,
    BottomBarEntryPoint, HeartRateDashboardFragmentComponent,
    GDDashboardFragmentComponent {
    /**
     * Read on every call; AppComponent returns itself, which is how these defaults reach the
     * shared graph.
     */
    val component: AppComponent

    /**
     * The cast selects the BaseComposeFragment overload; without it the call would resolve to this
     * same override and recurse. The same holds for the other seven injectors.
     */
    override fun inject(fragment: HeartRateDisclaimerFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: HeartRateMeasureFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: HeartRateResultFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: HeartRateHistoryFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: LorreLinFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: GDHistoryFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: HeartRateDashboardFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: GDDashboardFragment) = component.inject(fragment as BaseComposeFragment)

    /**
     * The common fields are set first, then HomeBinder assigns the model. The first home screen's
     * call also creates the medicine alarm manager and its dependencies.
     */
    override fun onHomeReady(fragment: HomeFragment) {
        component.inject(fragment as BaseComposeFragment)
        HomeBinder.assignModel(fragment, component.medicineAlarmManager)
    }

    /**
     * Returns the shared settings store, the same instance the fragments receive.
     */
    override fun preferences() = component.settings

    /**
     * The two SelveVanViewModel classes come from different packages, so they are distinct keys
     * with separate entries.
     */
    fun heartGdHomeViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf(
        HeartRateMeasureViewModel::class.java to { HeartRateMeasureViewModel(component.settings, component.heartRateRepository) },
        HeartRateResultViewModel::class.java to {
            // The handle is the one the component's ViewModels builder held when it built this
            // map.
            HeartRateResultViewModel(component.heartRateRepository, component.settings, handle)
        },
        HeartRateDashboardViewModel::class.java to { HeartRateDashboardViewModel(component.heartRateRepository) },
        HeartRateHistoryViewModel::class.java to { HeartRateHistoryViewModel(component.heartRateRepository) },
        app.dalvirel.SelveVanViewModel::class.java to { app.dalvirel.SelveVanViewModel(handle, component.selveVanRepository) },
        app.lorrelin.SelveVanViewModel::class.java to { app.lorrelin.SelveVanViewModel(handle, component.selveVanRepository) },
        GDHistoryViewModel::class.java to { GDHistoryViewModel(component.selveVanRepository) },
        DashboardViewModel::class.java to { DashboardViewModel(component.selveVanRepository) },
        HomeViewModel::class.java to {
            // A new MedicineScheduler is made for each HomeViewModel, wrapping the shared
            // prescription and medicine repositories.
            HomeViewModel(
                component.bloodSugarRepository, component.bloodPressureRepository, component.heartRateRepository,
                component.selveVanRepository, MedicineScheduler(component.prescriptionRepository, component.medicineRepository),
            )
        },
    )
}
