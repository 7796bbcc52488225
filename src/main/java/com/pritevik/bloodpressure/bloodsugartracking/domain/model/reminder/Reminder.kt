/*
 * Holds one reminder as an immutable value: id, title, frequency and createTime must be supplied,
 * while the other fields default to no note, no weekdays or month days, enabled, and the Other
 * type.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import java.time.DayOfWeek
import java.util.Date
import timing.TimingConverter
import timing.TimingList

data class Reminder(
    val id: Long,
    val title: String,
    val timings: TimingList = TimingConverter.empty(),
    val note: String = "",
    val frequency: ReminderFrequency,
    val daysOfWeek: Set<DayOfWeek> = emptySet(),
    val daysOfMonth: Set<Int> = emptySet(),
    val enabled: Boolean = true,
    val createTime: Date,
    val type: ReminderType = ReminderType.Other
)
