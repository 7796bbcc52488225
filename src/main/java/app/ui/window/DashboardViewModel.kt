/*
 * Merges health records from five repositories (blood sugar, blood pressure, medicine, heart rate
 * and selveVan) into one newest-first list exposed as summaryFlow. In init, each repository stream
 * is collected on Dispatchers.Default into its own MutableStateFlow. mFlow combines those five
 * holders, groups medicine records by day and minute, and sorts the mixed list by time. A separate
 * collector fills the prescription holder, which mFlow does not read. All collectors run in
 * viewModelScope, so they stop when the view model is cleared.
 */
package app.ui.window

import androidx.lifecycle.viewModelScope
import app.datetime.toDate
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import medicine.repository.AppSettings
import medicine.repository.BloodPressureRepository
import medicine.repository.BloodSugarRepository
import medicine.repository.SelveVanRepository
import medicine.repository.HeartRateRepository
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import java.time.LocalDate

class DashboardViewModel (
    private val app: App,
    private val bloodSugarRepository: BloodSugarRepository,
    private val bloodPressureRepository: BloodPressureRepository,
    private val settingsRepository: AppSettings,
    private val medicineRepository: MedicineRepository,
    private val heartRateRepository: HeartRateRepository,
    private val prescriptionRepository: PrescriptionRepository,
    private val selveVanRepository: SelveVanRepository
) : NamedViewModel() {

    /**
     * Each source has a private mutable holder and a read-only view of it. The holders start
     * empty, so summaryFlow stays empty until the repositories emit.
     */
    private val bloodSugarMutableFlow = MutableStateFlow<ImmutableList<BloodSugar>>(persistentListOf())
    private val bloodSugarFlow = bloodSugarMutableFlow.asStateFlow()
    private val bloodPressureMutableFlow =
        MutableStateFlow<ImmutableList<BloodPressure>>(persistentListOf())

    /**
     * Unlike the other source views, the blood pressure view is public.
     */
    val bloodPressureFlow = bloodPressureMutableFlow
        .asStateFlow()
    private val medicationMutableFlow =
        MutableStateFlow<ImmutableList<MedicineRecord>>(persistentListOf())
    private val medicationFlow = medicationMutableFlow.asStateFlow()
    private val heartRateMutableFlow =
        MutableStateFlow<List<HeartRate>>(emptyList())

    private val heartRateFlow = heartRateMutableFlow.asStateFlow()
    private val selveVanMutableFlow =
        MutableStateFlow<List<SelveVan>>(emptyList())

    private val selveVanFlow = selveVanMutableFlow.asStateFlow()

    /**
     * Prescriptions are held as List<Any>. mFlow never reads this holder, so changes here do not
     * affect summaryFlow.
     */
    private val prescriptionMutableFlow = MutableStateFlow<List<Any>>(emptyList())
    private val prescriptionFlow = prescriptionMutableFlow.asStateFlow()

    /**
     * StateFlows always hold a value, so combine emits at once with the empty lists, and it
     * rebuilds the whole list whenever any of the five sources changes. The comparator passes b's
     * time before a's to compareValues, so later records sort first. A medicine entry's time is
     * built from its day and minute, for example timeOfDay 495 becomes 08:15 (495 / 60 = 8, 495 %
     * 60 = 15), and is then converted with toDate.
     */
    private val mFlow = combine(
        bloodSugarFlow,
        bloodPressureFlow,
        medicationFlow,
        heartRateFlow,
        selveVanFlow
    ) { bloodSugars, bloodPressures, medicines, heartRates, selveVan ->
        // Medicine records taken at the same day and minute form one entry
        val mediSet = medicines.groupBy {
            // Records with the same epochDay and timeOfDay pair share one key. For example, two
            // records on day 19000 at minute 480 end up in a single MedicineRecordsAtTime.
            it.epochDay to it.timeOfDay
        }.map {
            MedicineRecordsAtTime(
                epochDay = it.key.first,
                timeOfDay = it.key.second,
                records = it.value
            )
        }
        // Newest entries first
        (bloodSugars + bloodPressures + mediSet + heartRates + selveVan).sortedWith { a, b ->
            compareValues(
                when (b) {
                    is BloodSugar -> b.recordTime
                    is BloodPressure -> b.createAt
                    is MedicineRecordsAtTime -> LocalDate.ofEpochDay(b.epochDay)
                        .atTime(b.timeOfDay / 60, b.timeOfDay % 60)
                        .toDate()

                    is HeartRate -> b.recordTime
                    is SelveVan -> b.recordTime
                    else -> 0
                },
                when (a) {
                    is BloodSugar -> a.recordTime
                    is BloodPressure -> a.createAt
                    is MedicineRecordsAtTime -> LocalDate.ofEpochDay(a.epochDay)
                        .atTime(a.timeOfDay / 60, a.timeOfDay % 60)
                        .toDate()

                    is HeartRate -> a.recordTime
                    is SelveVan -> a.recordTime
                    else -> 0
                }
            )
        }
    }

    /**
     * Only the mFlow collector in init writes to this holder.
     */
    private val summaryMutableFlow =
        MutableStateFlow<ImmutableList<Any>>(persistentListOf())
    val summaryFlow = summaryMutableFlow.asStateFlow()

    init {

        // collectLatest cancels an unfinished block when a newer list arrives. toImmutableList
        // turns each list into the ImmutableList type that the holder requires.
        viewModelScope.launch(Dispatchers.Default) {
            bloodSugarRepository.observeAll().collectLatest {
                bloodSugarMutableFlow.value = it.toImmutableList()
            }
        }

        viewModelScope.launch(Dispatchers.Default) {
            bloodPressureRepository.getAllPressuresFlow().collectLatest {
                bloodPressureMutableFlow.value = it.toImmutableList()
            }
        }

        viewModelScope.launch(Dispatchers.Default) {
            medicineRepository.observeAllRecords().collectLatest {
                medicationMutableFlow.value = it.toImmutableList()
            }
        }

        // Because the heart rate holder is typed as a plain List, the emitted list is stored as
        // is.
        viewModelScope.launch(Dispatchers.Default) {
            heartRateRepository.observeAll().collectLatest {
                heartRateMutableFlow.value = it
            }
        }
        // Because combine runs in the collecting coroutine, the grouping and sorting happen on
        // Dispatchers.Default rather than on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            mFlow.collectLatest {
                summaryMutableFlow.value = it.toImmutableList()
            }
        }
        viewModelScope.launch(Dispatchers.Default) {
            prescriptionRepository.observePrescriptions().collectLatest {
                prescriptionMutableFlow.value = it
            }
        }
        viewModelScope.launch(Dispatchers.Default) {
            selveVanRepository.observeAll().collectLatest {
                selveVanMutableFlow.value = it
            }
        }
    }

}
