/*
 * Holds a reminder's fields under the same names as the domain Reminder, so the mapper can convert
 * field by field.
 */
package data.reminder

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Timing
import java.time.DayOfWeek
import java.util.Date

/**
 * daysOfWeek and daysOfMonth are sets, so each day appears at most once.
 */
data class ReminderEntity(
    val id: Long,
    val title: String,
    val note: String,
    val timings: List<Timing>,
    val frequency: ReminderFrequency,
    val daysOfWeek: Set<DayOfWeek>,
    val daysOfMonth: Set<Int>,
    val enabled: Boolean,
    val createTime: Date,
    val type: ReminderType
)
