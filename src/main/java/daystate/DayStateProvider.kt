/*
 * Keeps one observable state per epoch day of medicine records, built on demand and cached. get
 * makes a day's state with an empty record list and caches it under the day index. It then starts
 * a coroutine that combines that day's stored records with the prescriptions scheduled for the
 * day, merges them through createMedicineHistories and writes the result back on the main
 * dispatcher. initialize must run first: it stores both repositories and copies every prescription
 * emission into daysFlow, which get and loadDayState both read.
 */
package daystate

import android.util.Log
import app.datetime.toEpochDay as toEpochDay2
import app.state.CollectionsFactory
import app.state.StatusesState
import timing.TimingConverter
import app.util.isWithinRange
import app.util.matchesRepeat
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import melrobex.DayStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicBoolean

object DayStateProvider : DayStateList() {

    /**
     * Set only by initialize; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prescriptionRepository: PrescriptionRepository
    private lateinit var medicineRepository: MedicineRepository

    /**
     * Makes initialize take effect only once, even when callers race.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * The SupervisorJob keeps one failing day collector from cancelling the other day collectors
     * or the prescription collector.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Keyed by epoch day as Int. Entries are added here and never removed. It is written from
     * get's calling thread and from the main dispatcher in collectors.
     */
    private val dayCache: MutableMap<Int, StatusesState> by lazy { mutableMapOf() }
    /**
     * Holds the latest full prescription list. It starts empty, so days built before the first
     * emission show no scheduled prescriptions until one arrives.
     */
    private val daysFlow by lazy {
        MutableStateFlow<List<Prescription>>(emptyList())
    }

    /**
     * Keeps prescriptions whose startDate..endDate range contains date, with a null endDate passed
     * on as the upper bound, and whose frequency, daysOfWeek and daysOfMonth match date.
     */
    fun filterScheduled(date: Long, prescriptions: List<Prescription>): List<Prescription> {
        return prescriptions.filter { p ->
            if (!p.active) {
                return@filter date.isWithinRange(
                    p.startDate.toEpochDay2(),
                    p.endDate?.toEpochDay2()
                ) && date.matchesRepeat(
                    p.frequency,
                    p.daysOfWeek,
                    p.daysOfMonth
                )
            }

            return@filter date.isWithinRange(
                p.startDate.toEpochDay2(),
                p.endDate?.toEpochDay2()
            ) && date.matchesRepeat(
                p.frequency,
                p.daysOfWeek,
                p.daysOfMonth
            )

        }
    }

    /**
     * Eligible prescriptions are active ones, plus inactive ones from startDate to the day before
     * inactivationDate. For example, an inactivation on day 100 keeps the prescription eligible
     * through day 99. The result lists new unsaved records (id 0, taken false) first, then the
     * saved records that are kept.
     */
    fun createMedicineHistories(
        date: Long,
        savedRecords: List<MedicineRecord>,
        relatedPrescriptions: List<Prescription>,
    ): List<MedicineRecord> {

        // Create histories for prescription times that don't have saved records yet
        val newHistories = mutableListOf<MedicineRecord>()

        // Active prescriptions, and inactive ones whose date lies before their inactivation
        relatedPrescriptions.filter { prescription ->
            !prescription.active && date.isWithinRange(
                prescription.startDate.toEpochDay2(),
                prescription.inactivationDate?.toEpochDay2()?.minus(1)
            ) || prescription.active
        }.forEach { prescription ->
            val timings: List<PrescriptionTime> = prescription.prescriptionTimes

            // For each timing without a saved record, create a history record
            timings.forEach { timing ->
                val hasExistingRecord = savedRecords
                    .mapNotNull {
                        // Saved records with a null prescriptionTimeId drop out here and so never
                        // match a timing.
                        it.prescriptionTimeId
                    }
                    .contains(timing.id)

                // Matching is by timing id across all saved records, including deleted ones. A
                // deleted saved record therefore still stops a new record for its timing.
                if (!hasExistingRecord) {
                    newHistories.add(
                        MedicineRecord(
                            0L,
                            prescriptionId = prescription.id,
                            prescriptionTimeId = timing.id,
                            type = prescription.type,
                            typeAlternativeName = prescription.typeAlternativeName,
                            icon = prescription.icon,
                            dosages = timing.dosages.map {
                                MedicineDosageRecord.createFromMedicineDosage(it)
                            },
                            epochDay = date,
                            timeOfDay = timing.timeOfDay,
                            taken = false,
                            note = prescription.note
                        )
                    )
                }
            }
        }

        // Saved records flagged deleted are left out of the result.
        val nonDeletedHistories = savedRecords.filter {
            it.deleted == false
        }
        // Drop saved histories whose prescription is inactive and outside both of its date ranges
        val filteredHistories = nonDeletedHistories.filter { history ->
            !relatedPrescriptions.filter { prescription ->
                !prescription.active && !date.isWithinRange(
                    prescription.startDate.toEpochDay2(),
                    prescription.inactivationDate?.toEpochDay2()?.minus(1)
                ) && !date.isWithinRange(
                    prescription.startDate.toEpochDay2(),
                    prescription.endDate?.toEpochDay2()
                )
            }.map {
                // Collects the ids of inactive prescriptions whose date lies outside both
                // start..inactivation-1 and start..end. With start 10, inactivation 20, end 30 and
                // date 25, the date is inside the second range, so that prescription's records are
                // kept.
                it.id
            }.contains(history.prescriptionId)
        }
        // Newly created histories come first, followed by the kept saved ones
        newHistories.addAll(filteredHistories)
        // Runs on every call, so it logs each time a day's flows emit.
        Log.d("DayStateProvider", "createMedicineHistories: ${LocalDate.ofEpochDay(date)} $newHistories")
        return newHistories
    }

    override fun contains(element: StatusesState): Boolean {
        return containsDay(element)
    }

    /**
     * The index is the epoch day stored in the state, not a list position. A value that is not a
     * MedicineDayState throws ClassCastException.
     */
    override fun indexOf(element: StatusesState): Int {
        return epochDayIndex(element)
    }

    /**
     * The index is an epoch day. Only the first get for an index launches a collector. Callers
     * receive the placeholder at once and see later updates through the same state object.
     */
    override fun get(index: Int): StatusesState {
        return dayCache[index] ?: run {
            val state = CollectionsFactory.stateOf(MedicineDayState(index.toLong(), TimingConverter.emptyRecordList()))
            dayCache[index] = state
            // Keep this day's state in sync with its records and the scheduled prescriptions
            scope.launch(Dispatchers.Default) {
                val recordsFlow = medicineRepository.observeRecordsForDay(
                    index.toLong()
                ).distinctUntilChanged()

                // Re-filters the whole prescription list for this day on each emission.
                // distinctUntilChanged skips days whose scheduled set did not change.
                val prescriptionFlow = flow {
                    daysFlow
                        .collect {
                            emit(filterScheduled(index.toLong(), it))
                        }
                }.distinctUntilChanged()
                // combine emits only after both flows have emitted once. collectLatest drops an
                // in-progress write when newer data arrives.
                combine(
                    recordsFlow,
                    prescriptionFlow
                ) { records, fs ->
                    createMedicineHistories(index.toLong(), records, fs)
                }.collectLatest { timings ->
                    withContext(Dispatchers.Main) {
                        // Replaces only the records and keeps the epoch day. Nothing changes if
                        // the cached value is not a MedicineDayState.
                        dayCache[index]?.apply {
                            (value as? MedicineDayState)?.let { value ->
                                dayCache[index]?.value = value.copy(
                                    medicineRecords = TimingConverter.toRecordList(timings)
                                )
                            }
                        }
                    }
                }
            }
            // The entry was stored just above, so it is non-null here.
            dayCache[index]!!
        }
    }

    override fun lastIndexOf(element: StatusesState): Int {
        return lastIndexOfDay(element)
    }

    /**
     * Uses DayStateList's own contains, bypassing the override above.
     */
    fun containsDay(statuses: StatusesState): Boolean {
        return super.contains(statuses)
    }

    /**
     * Goes through get, so the Long date is truncated to Int and a collector may start.
     */
    fun getDay(date: Long): StatusesState {
        return getByEpochDay(date)
    }

    fun epochDayIndex(element: StatusesState): Int {
        return (element.value as MedicineDayState).epochDay.toInt()
    }

    /**
     * Uses DayStateList's own lastIndexOf rather than the epoch-day override.
     */
    fun lastIndexOfDay(statuses: StatusesState): Int {
        return super.lastIndexOf(statuses)
    }

    /**
     * A cached value wins, even a placeholder whose records are still empty. Otherwise it does a
     * one-shot repository read against the current daysFlow snapshot, with no caching and no
     * collector.
     */
    suspend fun loadDayState(
        day: Int
    ): MedicineDayState {
        dayCache[day]?.value?.let { cached ->
            return cached
        }

        val records =
            medicineRepository.getRecordsForDay(
                day.toLong()
            )
        val prescriptions = filterScheduled(day.toLong(), daysFlow.value)

        return MedicineDayState(
            day.toLong(),
            medicineRecords = createMedicineHistories(day.toLong(), records, prescriptions).let { records ->
                TimingConverter.toRecordList(records)
            }
        )
    }

    fun initialize(
        prescriptionRepository: PrescriptionRepository,
        medicineRepository: MedicineRepository
    ) {
        // getAndSet lets only the first call store repositories. Repositories passed in later
        // calls are ignored.
        if (!initialized.getAndSet(true)) {
            this.prescriptionRepository = prescriptionRepository
            this.medicineRepository = medicineRepository

            scope.launch(Dispatchers.Default) {
                // Each emitted list replaces daysFlow's value, which drives every cached day's
                // prescriptionFlow.
                prescriptionRepository.observePrescriptions()
                    .collectLatest {
                        daysFlow.value = it
                    }
            }
        }
    }

    /**
     * toInt keeps only the low 32 bits of day.
     */
    private fun getByEpochDay(day: Long): StatusesState {
        return get(day.toInt())
    }
}
