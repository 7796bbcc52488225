/*
 * Backs a reminder edit screen. It reads the edit flag and reminder id from saved state and, in
 * edit mode, loads the stored reminder in the background and copies each field into the shared
 * form. Saving builds a Reminder from the form's current values and upserts it through the
 * repository.
 */
package app.sugar.reminder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.reminder.ReminderForm
import medicine.repository.ReminderRepository

class ReminderEditViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: ReminderRepository,
) : ViewModel() {
    /**
     * A missing key falls back to false, so the screen then acts as a new-reminder editor.
     */
    private val editMode: Boolean = savedStateHandle["editMode"] ?: false
    /**
     * A missing id falls back to 0L, which init treats as "nothing to load".
     */
    private val reminderId: Long = savedStateHandle["reminderId"] ?: 0L

    private val saveStatus = MutableStateFlow<Status>(Status.None)
    private val saveStatusFlow = saveStatus.asStateFlow()

    private val deleteStatus = MutableStateFlow<Status>(Status.None)
    private val deleteStatusFlow = deleteStatus.asStateFlow()
    val form = ReminderForm(editMode, reminderId)


    init {
        // Both conditions must hold before loading. If the repository returns null, the form keeps
        // its defaults.
        if (editMode && reminderId != 0L) {
            viewModelScope.launch {
                repository.getReminder(reminderId)?.let { reminder ->
                    form.reminder = reminder
                    form.title = reminder.title
                    form.note = reminder.note
                    // Each collection is cleared before being refilled so it does not keep its
                    // default entries.
                    form.timings.clear()
                    form.timings.addAll(reminder.timings)
                    form.frequency = reminder.frequency
                    form.daysOfWeek.clear()
                    form.daysOfWeek.addAll(reminder.daysOfWeek)
                    form.daysOfMonth.clear()
                    form.daysOfMonth.addAll(reminder.daysOfMonth)
                    form.enabled = reminder.enabled
                    form.createTime = reminder.createTime
                    form.type = reminder.type

                }
            }
        }
    }

    private fun buildReminder(): Reminder {
       // The form's mutable collections are copied, so later edits to the form do not change this
       // reminder. The day collections become sets, which drops duplicate days.
       return Reminder(
           id = form.id,
           title = form.title,
           timings = form.timings.toImmutableList(),
           note = form.note,
           frequency = form.frequency,
           daysOfWeek = form.daysOfWeek.toSet(),
           daysOfMonth = form.daysOfMonth.toSet(),
           enabled = form.enabled,
           createTime = form.createTime,
           type = form.type
       )
    }

    /**
     * The status becomes Success only after upsert returns without throwing. The job is cancelled
     * if the ViewModel is cleared first.
     */
    fun saveReminder() {
        viewModelScope.launch {
            val reminder = buildReminder()
            repository.upsert(reminder)
            saveStatus.value = Status.Success
        }
    }
}
