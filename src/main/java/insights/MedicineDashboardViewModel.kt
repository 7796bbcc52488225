/*
 * Keeps a list of per-day medicine states for the selected time filter, recomputed on
 * Dispatchers.Default whenever the filter, the stored records or the prescriptions change. The
 * init block combines the three flows, runs dayStates on each combination and writes the result to
 * a private MutableStateFlow that screens read through getInsights. selectTimeFilter only changes
 * the filter value, and the new list comes from that same pipeline.
 */
package insights

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.toEpochDay
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineInsightTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import daystate.DayStateProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import timing.TimingConverter

/**
 * The medicine dashboard: one [MedicineDayState] per day of the selected time filter, built from the
 * stored records and the prescriptions scheduled on that day (as the medicine home screen builds its days).
 */
class MedicineDashboardViewModel(
    private val medicineRepository: MedicineRepository,
    private val prescriptionRepository: PrescriptionRepository,
) : ViewModel() {

    /**
     * Holds the default filter until selectTimeFilter is called; setting an equal value does not
     * emit, so no rebuild follows.
     */
    private val timeFilter = MutableStateFlow(MedicineInsightTimeFilter.default)

    /**
     * Starts empty, so readers see an empty list until all three sources have emitted once.
     */
    private val insights = MutableStateFlow<List<MedicineDayState>>(emptyList())

    fun getInsights(): StateFlow<List<MedicineDayState>> = insights.asStateFlow()

    fun selectTimeFilter(filter: MedicineInsightTimeFilter) {
        timeFilter.value = filter
    }

    init {
        // The work runs off the main thread because a long period builds one state per day; it is
        // cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.Default) {
            // combine emits only after each of its three sources has emitted at least once, then
            // again on any later change from any of them.
            combine(
                timeFilter,
                medicineRepository.observeAllRecords(),
                prescriptionRepository.observePrescriptions()
            ) { filter, records, prescriptions ->
                dayStates(filter, records, prescriptions)
            }.collectLatest { insights.value = it }
        }
    }

    private fun dayStates(
        filter: MedicineInsightTimeFilter,
        records: List<MedicineRecord>,
        prescriptions: List<Prescription>,
    ): List<MedicineDayState> {
        // start and end are epoch days, and both are inclusive in the range built below.
        val (start, end) = filter.timePeriod
        // The all-time period reaches back a century; days before the first prescription or record hold nothing.
        val first = (prescriptions.map { it.startDate.toEpochDay() } + records.map { it.epochDay }).minOrNull() ?: end
        // Example: with start 100, end 130 and earliest data on 120, from is 120. With earliest
        // data after end, or no data at all, from is end, giving one day.
        val from = maxOf(start, minOf(first, end))
        // Records are grouped once so each day's lookup is a map read rather than a scan of all
        // records.
        val recordsByDay = records.groupBy { it.epochDay }
        return (from..end).map { day ->
            val histories = DayStateProvider.createMedicineHistories(
                day,
                recordsByDay[day].orEmpty(),
                DayStateProvider.filterScheduled(day, prescriptions)
            )
            // The histories are turned into the day's record list by TimingConverter.
            MedicineDayState(day, TimingConverter.toRecordList(histories))
        }
    }
}
