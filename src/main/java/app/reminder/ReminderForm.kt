package app.reminder

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Timing
import java.time.DayOfWeek
import java.time.LocalTime
import java.util.Date

/**
 * The editable state of the add/edit reminder screen, held by ReminderEditViewModel and read by the
 * time, frequency and option inputs. Times are minutes of the day; a new form starts with one time,
 * the current minute, and daily frequency. When editing, the view model fills it from the stored
 * reminder (kept in [reminder] so [reset] can go back to it).
 */
class ReminderForm(private val editMode: Boolean, reminderId: Long) {
    val id: Long = reminderId

    /** The stored reminder being edited, once loaded; null for a new one. */
    var reminder: Reminder? = null

    var title: String by mutableStateOf("")
    var note: String by mutableStateOf("")
    val timings = mutableStateListOf<Timing>(currentMinuteOfDay())
    var frequency: ReminderFrequency by mutableStateOf(ReminderFrequency.default)
    val daysOfWeek = mutableStateListOf<DayOfWeek>()
    val daysOfMonth = mutableStateListOf<Int>()
    var enabled: Boolean by mutableStateOf(true)
    var createTime: Date = Date()
    var type: ReminderType by mutableStateOf(ReminderType.default)

    /** A message shown under the times, when one is set. */
    var errorRes: Int? by mutableStateOf(null)

    /** The times as the time input edits them (the same list as [timings]). */
    val times get() = timings

    val selectedFrequency get() = frequency

    fun updateFrequency(value: ReminderFrequency) {
        frequency = value
    }

    fun isEdit(): Boolean = editMode

    /** Save is possible with at least one time and, for weekly/monthly reminders, at least one day. */
    fun isEnabled(): Boolean = timings.isNotEmpty() && when (frequency) {
        ReminderFrequency.Daily -> true
        ReminderFrequency.DayOfWeek -> daysOfWeek.isNotEmpty()
        ReminderFrequency.DayOfMonth -> daysOfMonth.isNotEmpty()
    }

    /** Back to the stored reminder when editing, else to a new form's values. */
    fun reset() {
        val stored = reminder
        title = stored?.title ?: ""
        note = stored?.note ?: ""
        timings.clear()
        if (stored != null) timings.addAll(stored.timings) else timings.add(currentMinuteOfDay())
        frequency = stored?.frequency ?: ReminderFrequency.default
        daysOfWeek.clear()
        stored?.let { daysOfWeek.addAll(it.daysOfWeek) }
        daysOfMonth.clear()
        stored?.let { daysOfMonth.addAll(it.daysOfMonth) }
        enabled = stored?.enabled ?: true
        type = stored?.type ?: ReminderType.default
        errorRes = null
    }

    private companion object {
        fun currentMinuteOfDay(): Int = LocalTime.now().let { it.hour * 60 + it.minute }
    }
}
