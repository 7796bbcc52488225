/*
 * Holds the reminder list for the UI as an immutable StateFlow that mirrors the repository's
 * observed reminders. Deleting and toggling only write to the repository. The visible list changes
 * when the repository emits again, not by editing the list here.
 */
package app.sugar.reminder

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import medicine.repository.ReminderRepository

class ReminderViewModel(
    private val reminderRepository: ReminderRepository
) : ViewModel() {

    /**
     * Starts empty, so collectors see an empty list until the repository's first emission arrives.
     */
    private val scope = MutableStateFlow<ImmutableList<Reminder>>(persistentListOf())
    val reminders = scope.asStateFlow()

    companion object {}

    init {
        // The collection runs on IO for the ViewModel's lifetime, and each emission replaces the
        // whole list.
        viewModelScope.launch(Dispatchers.IO) {
            reminderRepository.observeReminders().collectLatest {
                scope.value =
                    it.toImmutableList()
            }
        }
    }


    /**
     * Deletes each reminder by id, one call at a time. An empty list launches a coroutine that
     * does nothing.
     */
    fun deleteReminders(reminders: List<Reminder>) {
        viewModelScope.launch(Dispatchers.IO) {
            reminders.forEach { reminderEntity ->
                reminderRepository.deleteReminder(reminderEntity.id)
            }
        }
    }

    fun toggleReminder(reminder: Reminder) {
        Log.d("ReminderViewModel", "toggleReminder: $reminder")
        // Unlike the other launches, this one runs on viewModelScope's default main dispatcher.
        viewModelScope.launch {
            // Flips the flag, so an enabled reminder is saved as disabled and the reverse.
            val isEnabled = !reminder.enabled
            val updatedReminder = reminder.copy(enabled = isEnabled)
            Log.d("ReminderViewModel", "toggleReminder: $updatedReminder")
            reminderRepository.updateReminder(updatedReminder)
        }
    }


}
