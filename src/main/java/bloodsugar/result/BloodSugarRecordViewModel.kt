/*
 * Holds the blood sugar reading for a result screen as a StateFlow that starts as null. The init
 * block picks the source once from navigation arguments. In estimate mode it builds a reading at
 * once from the passed values; otherwise it loads a stored record by id on the IO dispatcher.
 * Separately, saveReminder stores a daily reminder for a chosen time of day and does not touch the
 * reading state.
 */
package bloodsugar.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medicine.repository.BloodSugarRepository
import medicine.repository.ReminderRepository
import app.navigation.actions.ResourceIds
import java.util.Date

class BloodSugarRecordViewModel(
    savedStateHandle: SavedStateHandle,
    private val app: App,
    private val bloodSugarRepository: BloodSugarRepository,
    private val reminderRepository: ReminderRepository
) : ViewModel() {

    /**
     * Null until a reading is built or loaded, and it stays null when estimate mode is off and no
     * record id was passed.
     */
    private val mutableState = MutableStateFlow<BloodSugar?>(value = null)
    val state = mutableState.asStateFlow()

    /**
     * Read once at construction; an absent argument gives false, so the screen then treats the
     * entry as a stored record.
     */
    val isEstimateMode: Boolean = savedStateHandle.get<Boolean>("estimateMode") ?: false

    init {
        if (isEstimateMode) {
            val value: Float = savedStateHandle.get<Float>("valueInMGDL") ?: 0f
            val isHome: Boolean = savedStateHandle.get<Boolean>("isHome") ?: false
            // A missing method argument falls back to FPG; a present string is mapped through
            // BloodSugarMethod.valueOfOrDefault.
            val method: BloodSugarMethod = savedStateHandle.get<String>("method")
                ?.let { BloodSugarMethod.valueOfOrDefault(it) }
                ?: BloodSugarMethod.FPG
            val beforeMeal: Boolean = savedStateHandle.get<Boolean>("isBeforeMeal") ?: true
            // The reading is built and assigned synchronously, so in estimate mode the state is
            // already non-null before any collector subscribes.
            val bloodSugar = BloodSugar.Builder().apply {
                setHome(isHome = isHome)
                setBeforeMeal(isBeforeMeal = beforeMeal)
                setDiagnosticMethod(diagnosticMethod = method)
                setValueInMGDLWithConversion(valueInMGDL = value)
            }.build()
            mutableState.value = bloodSugar
        } else {
            val recordId = savedStateHandle.get<Long>("bloodSugarRecordId")
            if (recordId != null) {
                // The load runs off the main thread, so collectors see null until the query
                // returns; assigning a MutableStateFlow from the IO thread is allowed.
                viewModelScope.launch(Dispatchers.IO) {
                    val bloodSugar = bloodSugarRepository.getById(id = recordId)
                    mutableState.value = bloodSugar
                }
            }
        }
    }

    /**
     * Builds a daily, enabled reminder with a single timing, e.g. hour 7 and minute 30 give 450;
     * the day sets are empty and the creation time is now. The call returns before the insert
     * finishes.
     */
    fun saveReminder(hour: Int, minute: Int, note: String, type: ReminderType) {
        // Minutes since midnight
        val time: Int = hour * 60 + minute
        viewModelScope.launch(Dispatchers.IO) {
            // Id 0 lets the database give the reminder the next free id.
            val reminder = Reminder(
                id = 0,
                title = app.getString(ResourceIds.reminderTitle),
                timings = persistentListOf(time),
                note = note,
                frequency = ReminderFrequency.Daily,
                daysOfWeek = emptySet(),
                daysOfMonth = emptySet(),
                enabled = true,
                createTime = Date(),
                type = type
            )
            reminderRepository.insert(reminder)
        }
    }
}
