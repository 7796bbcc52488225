/*
 * Converts reminders between the domain model and the stored entity. The two directions are not
 * symmetric in how they handle timings.
 */
package data.reminder

import collections.toTimingList
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder

/**
 * Passes the same timings list object to the entity. Every other field is assigned directly.
 */
fun Reminder.toEntity(): ReminderEntity {
    return ReminderEntity(
        id = id,
        title = title,
        note = note,
        timings = timings,
        frequency = frequency,
        daysOfWeek = daysOfWeek,
        daysOfMonth = daysOfMonth,
        enabled = enabled,
        createTime = createTime,
        type = type
    )
}

/**
 * Only timings is transformed, through toTimingList. The remaining fields are copied across by
 * name.
 */
fun ReminderEntity.toReminder(): Reminder {
    return Reminder(
        id = id,
        title = title,
        timings = timings.toTimingList(),
        note = note,
        frequency = frequency,
        daysOfWeek = daysOfWeek,
        daysOfMonth = daysOfMonth,
        enabled = enabled,
        createTime = createTime,
        type = type
    )
}
