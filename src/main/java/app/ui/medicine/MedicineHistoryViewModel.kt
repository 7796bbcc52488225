/*
 * Holds medicine records from the repository and exposes them grouped for the history screen. At
 * construction, a coroutine on the IO dispatcher collects each emission of observeAllRecords into
 * a private state flow. groupedRecords then maps every new list into MedicineRecordsAtTime groups
 * keyed by day and time of day.
 */
package app.ui.medicine

import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import app.ui.base.NamedViewModel
import kotlinx.collections.immutable.toImmutableList
import androidx.lifecycle.viewModelScope
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MedicineHistoryViewModel(
    private val medicineRepository: MedicineRepository,
    private val prescriptionRepository: PrescriptionRepository
) : NamedViewModel() {

    private val _records = MutableStateFlow<List<MedicineRecord>>(emptyList())
    /**
     * For example, records at (day 5, morning), (day 5, evening) and (day 5, morning) become two
     * groups: day 5 morning holding two records, then day 5 evening holding one.
     */
    private val records: StateFlow<List<MedicineRecord>> = _records.asStateFlow()

    // Records grouped by day and time of day, in first-seen order
    val groupedRecords: StateFlow<List<MedicineRecordsAtTime>> = records
        .map { recordsList ->
            recordsList.groupBy { record -> Pair(record.epochDay, record.timeOfDay) }
                .toList()
                .map { (key, items) ->
                    MedicineRecordsAtTime(
                        key.first,
                        key.second,
                        items
                    )
                }

        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())


    /**
     * groupedRecords starts eagerly with an empty list, so consumers see no groups until the
     * repository's first emission is stored here.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Observe all records
            medicineRepository.observeAllRecords().collectLatest { records ->
                _records.value = records.toImmutableList()
            }
        }
    }
}
