/*
 * Room type converters that write ReminderFrequency and ReminderType as their enum constant names
 * and read stored text back by passing it to each enum's valueOfOrDefault.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.converter

import androidx.room.TypeConverter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType

object ReminderConverters {
    @TypeConverter
    fun frequencyToString(frequency: ReminderFrequency): String = frequency.name

    @TypeConverter
    fun typeToString(type: ReminderType): String = type.name

    @TypeConverter
    fun toReminderFrequency(value: String): ReminderFrequency = 
        ReminderFrequency.valueOfOrDefault(value)

    @TypeConverter
    fun toReminderType(value: String): ReminderType =
        ReminderType.valueOfOrDefault(value)
}
