/*
 * Connects the medicine, reminder, recap and report fragments to the shared component and builds
 * their view models. Each injector method here casts its fragment to BaseComposeFragment and
 * passes it to component.inject. The two medicine screens that schedule alarms also get
 * medicineAlarmManager from the component. medicineRecapReportViewModels returns a
 * class-to-constructor map. Its lambdas capture one SavedStateHandle and read repositories and
 * settings from the component only when invoked, so dependencies are fetched when a view model is
 * created, not when the map is built.
 */
package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.prescription.PrescriptionCallback
import app.report.ui.ReportViewModel
import createreport.CreateReportFragmentListener
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.createreport.CreateReportFragment
import app.prescription.ZennoRoViewModel
import app.sugar.reminder.AddEditReminderListener
import app.sugar.reminder.ReminderEditViewModel
import app.sugar.reminder.ReminderFragmentListener
import app.sugar.reminder.ReminderViewModel
import app.ui.base.BaseComposeFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.prescriptionlist.PrescriptionListFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.zennoro.ZennoRoFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.AddEditReminderFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.ReminderFragment
import prescriptionlist.PrescriptionListFragmentInjector
import prescriptionlist.PrescriptionViewModel
import app.pdf.MedicineScheduler
import selsalor.SelsaLorViewModel
import app.medicine.home.MedicineViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.MedicineHomeFragment
import medicine.MedicineHomeFragmentInjector
import selsalor.SelsaLorFragmentInjector
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.selsalor.SelsaLorFragment
import app.pdf.BloodPressureReportWriter
import app.pdf.BloodSugarReportWriter
import app.pdf.MedicinePdfExporter
import app.report.BloodPressureReportViewModel
import app.report2.BloodSugarReportViewModel
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.medicine.MedicineReportFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.pressure.BloodPressureReportFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.sugar.BloodSugarReportFragment
import medicinereport.MedicineReportFragmentListener
import pressurereport.BloodPressureReportFragmentListener
import report.MedicineReportViewModel
import sugarreport.BloodSugarReportFragmentListener
import app.ui.medicine.MedicineHistoryListener
import app.ui.medicine.MedicineHistoryViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.dashboard.MedicineDashboardFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.history.MedicineHistoryFragment
import insights.MedicineDashboardViewModel
import medicine.dashboard.DashboardCallback
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.settings.RecapSettingsFragment
import recap.settings.ui.RecapSettingsViewModel
import recapsettings.RecapSettingsFragmentListener

/**
 * The injectors and view models of the medicine, reminder, recap and report screens, which [AppComponent] takes on.
 */
interface MedicineRecapReportInjection : PrescriptionCallback, PrescriptionListFragmentInjector,
    ReminderFragmentListener, AddEditReminderListener, CreateReportFragmentListener,
    MedicineHomeFragmentInjector, SelsaLorFragmentInjector, BloodSugarReportFragmentListener,
    BloodPressureReportFragmentListener, MedicineReportFragmentListener,
    DashboardCallback, MedicineHistoryListener, RecapSettingsFragmentListener {
    /**
     * The single source of every dependency below. Each injector and each view-model lambda reads
     * it at call time, so it must be ready before any fragment is injected or any view model is
     * created.
     */
    val component: AppComponent

    /**
     * The upcast makes the call resolve to the component's inject(BaseComposeFragment), which
     * fills the base-class fields. medicineAlarmManager is then assigned by hand from the
     * component.
     */
    override fun inject(fragment: ZennoRoFragment) {
        component.inject(fragment as BaseComposeFragment)
        fragment.medicineAlarmManager = component.medicineAlarmManager
    }
    /**
     * Same base-class injection as the other screens. The one-line injectors differ only in the
     * fragment type they accept, and each returns whatever component.inject returns.
     */
    override fun injectPrescriptionListFragment(fragment: PrescriptionListFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(reminderFragment: ReminderFragment) = component.inject(reminderFragment as BaseComposeFragment)
    override fun inject(addEditReminderFragment: AddEditReminderFragment) = component.inject(addEditReminderFragment as BaseComposeFragment)
    override fun inject(fragment: CreateReportFragment) = component.inject(fragment as BaseComposeFragment)
    /**
     * Like the ZennoRo injector, it sets medicineAlarmManager after the base injection, read from
     * the same component property.
     */
    override fun injectMedicineHomeFragment(fragment: MedicineHomeFragment) {
        component.inject(fragment as BaseComposeFragment)
        fragment.medicineAlarmManager = component.medicineAlarmManager
    }
    override fun injectSelsaLorFragment(fragment: SelsaLorFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodSugarReportFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: BloodPressureReportFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: MedicineReportFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: MedicineDashboardFragment) = component.inject(fragment as BaseComposeFragment)
    /**
     * Named bindFragment because it overrides the MedicineHistoryListener method; the work is the
     * same base-class injection.
     */
    override fun bindFragment(fragment: MedicineHistoryFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: RecapSettingsFragment) = component.inject(fragment as BaseComposeFragment)

    /**
     * Each value is a lambda, so no view model is constructed until the caller invokes the entry
     * for the requested class. Every entry that takes a handle captures this one, so a map built
     * for one SavedStateHandle should create view models only for that owner. mapOf keeps the last
     * pair for a repeated key, but every key here is a distinct class.
     */
    fun medicineRecapReportViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf(
        ReminderViewModel::class.java to { ReminderViewModel(component.reminderRepository) },
        ReminderEditViewModel::class.java to { ReminderEditViewModel(handle, component.reminderRepository) },
        ZennoRoViewModel::class.java to {
            ZennoRoViewModel(handle, component.prescriptionRepository, component.medicineInfoRepository, component.settings)
        },
        PrescriptionViewModel::class.java to { PrescriptionViewModel(component.prescriptionRepository) },
        ReportViewModel::class.java to { ReportViewModel(handle) },
        RecapSettingsViewModel::class.java to { RecapSettingsViewModel(component.settings) },
        SelsaLorViewModel::class.java to {
            // A new MedicineScheduler is built on each invocation from the prescription and
            // medicine repositories. Each SelsaLorViewModel therefore gets its own scheduler
            // beside the four measurement repositories.
            SelsaLorViewModel(component.bloodSugarRepository, component.bloodPressureRepository, component.heartRateRepository,
                component.selveVanRepository, MedicineScheduler(component.prescriptionRepository, component.medicineRepository))
        },
        MedicineViewModel::class.java to { MedicineViewModel(component.medicineRepository, component.settings) },
        // Each writer owns one PdfDocument and writes one report, so every view model gets its own.
        BloodSugarReportViewModel::class.java to {
            // App.instance goes to both the view model and its writer. It must already be set when
            // this lambda runs, which happens at view-model creation, not when the map is built.
            BloodSugarReportViewModel(handle, App.instance, BloodSugarReportWriter(App.instance, component.settings),
                component.bloodSugarRepository)
        },
        BloodPressureReportViewModel::class.java to {
            BloodPressureReportViewModel(handle, App.instance, BloodPressureReportWriter(App.instance, component.settings),
                component.bloodPressureRepository)
        },
        MedicineDashboardViewModel::class.java to { MedicineDashboardViewModel(component.medicineRepository, component.prescriptionRepository) },
        MedicineHistoryViewModel::class.java to { MedicineHistoryViewModel(component.medicineRepository, component.prescriptionRepository) },
        MedicineReportViewModel::class.java to {
            // As with the report writers, a fresh MedicinePdfExporter is made for each
            // MedicineReportViewModel from the application instance and the settings.
            MedicineReportViewModel(handle, App.instance, component.prescriptionRepository, component.medicineRepository,
                MedicinePdfExporter(App.instance, component.settings))
        },
    )
}
