package medicine.repository

import com.pritevik.bloodpressure.bloodsugartracking.data.database.reminder.ReminderDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import data.reminder.toEntity
import data.reminder.toReminder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reminders over ReminderDao. Callers name the same operations differently: add/insert keep an
 * existing row with the same id, save/upsert replace it.
 */
class ReminderRepository(database: ReminderDatabase) {
    private val reminderDao = database.reminderDao()

    /** All reminders, newest first, re-emitted on every change. */
    fun observeReminders(): Flow<List<Reminder>> =
        reminderDao.observeAll().map { list -> list.map { it.toReminder() } }

    fun observeEnabledReminders(): Flow<List<Reminder>> =
        reminderDao.observeEnabled().map { list -> list.map { it.toReminder() } }

    suspend fun getAllReminders(): List<Reminder> = reminderDao.getAll().map { it.toReminder() }

    suspend fun getAll(): List<Reminder> = getAllReminders()

    suspend fun getReminder(id: Long): Reminder? = reminderDao.getById(id)?.toReminder()

    /** Inserts the reminder unless a reminder with the same id exists. */
    suspend fun addReminder(reminder: Reminder) = reminderDao.insertOrIgnore(arrayOf(reminder.toEntity()))

    suspend fun insert(reminder: Reminder) = addReminder(reminder)

    /** Inserts the reminder or replaces the one with the same id. */
    suspend fun upsert(reminder: Reminder) = reminderDao.insertOrReplace(arrayOf(reminder.toEntity()))

    suspend fun save(reminder: Reminder) = upsert(reminder)

    suspend fun updateReminder(reminder: Reminder) = reminderDao.update(arrayOf(reminder.toEntity()))

    suspend fun deleteReminder(id: Long) = reminderDao.deleteById(id)
}
