/*
 * Holds the medicine screen's state and hands the user's actions to MedicineRepository. Today's
 * and tomorrow's records come from DayStateProvider. Derived Compose state splits each day into
 * three lists: missed, upcoming and taken, each grouped by time of day. A derived value is
 * recomputed when a snapshot state it reads changes, such as the epoch-day values. It does not
 * track the clock, so a record whose time passes moves to the missed list only on the next
 * recompute. The action methods log their input and then launch one repository call each in
 * viewModelScope.
 */
package app.medicine.home

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.minuteOfDay
import daystate.DayStateProvider
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import medicine.repository.MedicineRepository
import com.pritevik.bloodpressure.bloodsugartracking.medicine.repository.SettingsRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

class MedicineViewModel(
    private val medicineRepository: MedicineRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {
    
    /**
     * Taken from the clock at construction. It is read inside derivedStateOf, so setting a new day
     * recomputes todayGroups.
     */
    val todayEpochDay = mutableLongStateOf(LocalDate.now().toEpochDay())
    private val tomorrowEpochDay = mutableLongStateOf(LocalDate.now().plusDays(1).toEpochDay())
    
    /**
     * The Triple order is missed, upcoming, taken. It is recomputed only when a state read inside
     * groupTodayRecords changes.
     */
    val todayGroups: State<Triple<
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>,
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>,
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>
        >> =
        derivedStateOf {
            groupTodayRecords()
        }
    
    private val tomorrowGroups: State<Triple<
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>,
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>,
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>
        >> =
        derivedStateOf {
            groupTomorrowRecords()
        }
    
    /**
     * Splits the day's records into missed, upcoming and taken ones,
     * each grouped by time of day and sorted by it.
     */
    private fun splitRecords(epochDay: Long): Triple<
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>,
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>,
        ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>>
        > {
        val now = LocalDateTime.now()
        val pastRecords = mutableListOf<MedicineRecord>()
        val futureRecords = mutableListOf<MedicineRecord>()
        val skippedRecords = mutableListOf<MedicineRecord>()
        // The when checks taken first, so each record lands in exactly one list and a taken record
        // is never counted as missed or upcoming.
        DayStateProvider.getDay(epochDay).value.medicineRecords.forEach { it ->
            when {
                it.taken -> {
                    skippedRecords.add(it)
                }
                
                // Records dated before today's date are missed whatever their time of day.
                it.epochDay < now.toLocalDate().toEpochDay() -> {
                    pastRecords.add(it)
                }
                
                it.epochDay == now.toLocalDate().toEpochDay() -> {
                    // The test is strict, so when now.minuteOfDay() is 845, a record at 840 is
                    // missed and one at 845 is still upcoming.
                    if (it.timeOfDay < now.minuteOfDay()) {
                        pastRecords.add(it)
                    } else {
                        futureRecords.add(it)
                    }
                }
                
                else -> {
                    // Records on a later day, such as tomorrow's, are always upcoming.
                    futureRecords.add(it)
                }
                
            }
        }
        
        // Records that share a timeOfDay form one pair, and the pairs are sorted in ascending
        // order. For example, times 480, 720, 480 give [(480, two records), (720, one record)],
        // and an empty list gives an empty result.
        fun MutableList<MedicineRecord>.groupByTime() =
            groupBy { it.timeOfDay }.map { it.key to it.value.toImmutableList() }.sortedBy { it.first }.toImmutableList()
        
        
        return Triple(
            pastRecords.groupByTime(),
            futureRecords.groupByTime(),
            skippedRecords.groupByTime()
        )
    }
    
    /**
     * Reading longValue inside the derivedStateOf lambda is what makes todayGroups follow changes
     * to todayEpochDay.
     */
    private fun groupTodayRecords() = splitRecords(todayEpochDay.longValue)
    
    private fun groupTomorrowRecords() = splitRecords(tomorrowEpochDay.longValue)
    
    fun deleteMedicineRecords(medicineRecords: List<MedicineRecord>) {
        Log.d(TAG, "onDeleteMedicineRecords: ${medicineRecords}")
        viewModelScope.launch {
            medicineRepository.saveRecords(medicineRecords)
        }
    }
    
    /**
     * Passes the skip flag unchanged to saveDosage along with the record and dosage, so the same
     * call handles both setting and clearing a skip.
     */
    fun skipDosage(
        medicineRecord: MedicineRecord,
        medicineDosageRecord: MedicineDosageRecord,
        skip: Boolean
    ) {
        Log.d(TAG, "onDosageSkip: ${medicineDosageRecord} ${skip}")
        viewModelScope.launch {
            medicineRepository.saveDosage(medicineRecord, medicineDosageRecord, skip)
        }
    }
    
    /**
     * Logs the record, dosage and new amount on separate lines, then launches the update. The
     * method returns before the repository write finishes.
     */
    fun updateDosage(
        medicineRecord: MedicineRecord,
        medicineDosageRecord: MedicineDosageRecord,
        dosage: Float
    ) {
        Log.d(
            TAG,
            "onDosageUpdate: $medicineRecord\n${medicineDosageRecord}\n${dosage}"
        )
        viewModelScope.launch {
            medicineRepository.updateDosage(medicineRecord, medicineDosageRecord, dosage)
        }
    }
    
    /**
     * The same taken value is passed for the whole list in a single repository call. The log shows
     * each record on its own line.
     */
    fun updateTakenStatus(histories: List<MedicineRecord>, taken: Boolean) {
        Log.d(
            TAG,
            "onUpdateTakenStatus: $taken\n${histories.joinToString("\n") { transform(it) }}"
        )
        viewModelScope.launch {
            medicineRepository.updateRecordsStatus(histories, taken)
        }
    }
    
    /**
     * Used only to format each record in the updateTakenStatus log.
     */
    private fun transform(it: MedicineRecord) = it.toString()
    
    
    companion object {
        private const val TAG = "MedicineViewModel"
    }
}
