/*
 * Connects the blood pressure, blood sugar, conversion, history and dashboard fragments to the
 * shared component and builds their view models. Each injector upcasts its fragment to
 * BaseComposeFragment before calling component.inject. sugarPressureViewModels returns a
 * class-to-lambda map. The lambdas capture the SavedStateHandle and read repositories, settings
 * and App.instance only when invoked, so building the map creates nothing.
 */
package di

import addsugar.BloodSugarCreateFragmentComponent
import addsugar.BloodSugarCreateViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bloodpressure.create.BloodPressureCreateFragmentComponent
import app.bloodpressure.create.BloodPressureCreateViewModel
import app.bloodpressure.result.BloodPressureResultFragmentComponent
import app.bloodpressure.result.ReminderViewModel
import app.bloodsugar.history.BloodSugarHistoryFragmentComponent
import app.bloodsugar.history.BloodSugarViewModel
import app.dashboard.BloodSugarDashboardFragmentComponent
import app.dashboard.BloodSugarDashboardViewModel
import app.bloodpressure.dashboard.BloodPressureDashboardFragmentComponent
import medicine.MedicineDashboardViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.dashboard.BloodPressureDashboardFragment
import app.history.args.HistoryFragmentCallback
import app.ui.window.DashboardViewModel
import app.ui.bloodpressure.BloodPressureHistoryListener
import app.ui.bloodpressure.BloodPressureHistoryViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.history.BloodPressureHistoryFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.HistoryFragment
import app.sugar.convert.BloodSugarConvertListener
import app.sugar.convert.BloodSugarConvertViewModel
import app.ui.base.BaseComposeFragment
import bloodsugar.result.BloodSugarRecordViewModel
import bloodsugar.result.BloodSugarResultFragmentComponent
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.create.BloodPressureCreateFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.result.BloodPressureResultFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.addsugar.BloodSugarCreateFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.dashboard.BloodSugarDashboardFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.history.BloodSugarHistoryFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.result.BloodSugarResultFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.convert.BloodSugarConvertFragment

/**
 * The injectors and view models of the blood pressure, blood sugar, convert, history and insight screens, which [AppComponent] takes on.
 * None of these fragments has @Inject fields of its own: each gets the base fields of [BaseComposeFragment].
 */
interface SugarPressureInjection : BloodPressureCreateFragmentComponent, BloodPressureResultFragmentComponent,
    BloodSugarCreateFragmentComponent, BloodSugarHistoryFragmentComponent, BloodSugarResultFragmentComponent,
    BloodSugarConvertListener, HistoryFragmentCallback, BloodPressureHistoryListener, BloodSugarDashboardFragmentComponent,
    BloodPressureDashboardFragmentComponent {
    /**
     * Supplied by the implementer; every method below reads it at call time.
     */
    val component: AppComponent

    /**
     * The upcast makes this call resolve to the component's base-class injection rather than any
     * overload for BloodPressureCreateFragment. The nine other injectors follow the same pattern.
     */
    override fun inject(fragment: BloodPressureCreateFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodPressureResultFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodSugarCreateFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodSugarHistoryFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodSugarResultFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodSugarConvertFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: HistoryFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodSugarDashboardFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodPressureDashboardFragment) = component.inject(fragment as BaseComposeFragment)
    /**
     * Named bindFragment because it implements BloodPressureHistoryListener; its behaviour matches
     * the inject methods above.
     */
    override fun bindFragment(fragment: BloodPressureHistoryFragment) = component.inject(fragment as BaseComposeFragment)

    /**
     * The two create view models, ReminderViewModel and BloodSugarRecordViewModel all share the
     * captured handle, so a map built for one SavedStateHandle should create view models only for
     * that owner. BloodSugarConvertViewModel and MedicineDashboardViewModel take no arguments.
     * Keys are distinct classes; this ReminderViewModel and MedicineDashboardViewModel come from
     * the blood-pressure-result and medicine packages imported above.
     */
    fun sugarPressureViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf(
        BloodPressureCreateViewModel::class.java to { BloodPressureCreateViewModel(handle, component.bloodPressureRepository) },
        ReminderViewModel::class.java to {
            // This ReminderViewModel needs the reminder and blood pressure repositories plus the
            // application instance, which must be set before this lambda runs.
            ReminderViewModel(handle, App.instance, component.reminderRepository, component.bloodPressureRepository)
        },
        BloodSugarCreateViewModel::class.java to { BloodSugarCreateViewModel(handle, component.bloodSugarRepository) },
        BloodSugarViewModel::class.java to { BloodSugarViewModel(component.bloodSugarRepository) },
        BloodSugarDashboardViewModel::class.java to { BloodSugarDashboardViewModel(component.bloodSugarRepository) },
        BloodSugarRecordViewModel::class.java to {
            // Mirrors the blood pressure reminder entry: handle, application, the blood sugar
            // repository and the reminder repository.
            BloodSugarRecordViewModel(handle, App.instance, component.bloodSugarRepository, component.reminderRepository)
        },
        BloodSugarConvertViewModel::class.java to { BloodSugarConvertViewModel() },
        MedicineDashboardViewModel::class.java to { MedicineDashboardViewModel() },
        BloodPressureHistoryViewModel::class.java to { BloodPressureHistoryViewModel(component.bloodPressureRepository) },
        DashboardViewModel::class.java to {
            // DashboardViewModel is the widest consumer, taking the application, the settings and
            // six repositories. It reads all of them from the component at the moment a new
            // instance is requested.
            DashboardViewModel(
                App.instance, component.bloodSugarRepository, component.bloodPressureRepository, component.settings,
                component.medicineRepository, component.heartRateRepository, component.prescriptionRepository,
                component.selveVanRepository,
            )
        },
    )
}
