/*
 * Keeps one blood pressure reading in a state flow for the UI and saves daily reminders. The id
 * comes from navigation arguments restored from the SavedStateHandle. The init block streams the
 * matching reading from the repository into pressureFlow, which starts as null and holds a value
 * only after the first emission. saveReminder builds a Reminder from the chosen time and writes it
 * on a background coroutine.
 */
package app.bloodpressure.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import medicine.repository.BloodPressureRepository
import medicine.repository.ReminderRepository
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Date

class ReminderViewModel(
    savedStateHandle: SavedStateHandle,
    private val context: App,
    private val reminderRepository: ReminderRepository,
    private val bloodPressureRepository: BloodPressureRepository
) :
    NamedViewModel() {
    /**
     * Only the id is read from these arguments, in init, to choose which reading to stream.
     */
    private val savedState = BloodPressureResultFragmentArgs.fromSavedStateHandle(savedStateHandle)
    
    /**
     * Written only by the collector in init; it stays null until the repository emits.
     */
    private val _bloodPressure =
        MutableStateFlow<BloodPressure?>(null)
    
    val pressureFlow = _bloodPressure.asStateFlow()
    
    fun saveReminder(hour: Int, minute: Int, note: String, type: ReminderType) {
        // The time is kept as minutes after midnight, so 8:30 becomes 8 * 60 + 30 = 510; hour and
        // minute are not range-checked here.
        val timeMinutes = hour * 60 + minute
        // The save is tied to viewModelScope, so it ends with the view model and the call returns
        // before the write completes.
        viewModelScope.launch(Dispatchers.Default) {
            // Id 0 lets the database give the reminder the next free id.
            val reminder = Reminder(
                id = 0,
                title = context.getString(R.string.reminder_title),
                timings = persistentListOf(timeMinutes),
                note = note,
                frequency = ReminderFrequency.Daily,
                enabled = true,
                createTime = Date(),
                type = type
            )
            reminderRepository.save(reminder)
        }
    }
    
    
    /**
     * Kotlin runs initializers in declaration order, so savedState and _bloodPressure are already
     * set when this block runs; moving it above them would read unset properties.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            // collectLatest keeps listening for the life of viewModelScope, so later changes to
            // the stored reading also reach pressureFlow.
            bloodPressureRepository.getPressureFlowById(savedState.id).collectLatest {
                _bloodPressure.value = it
            }
        }
    }
    
}
