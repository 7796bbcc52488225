/*
 * Lists how often a reminder repeats, each with a title resource, and parses a name back to a
 * frequency.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model

import androidx.annotation.StringRes
import app.navigation.actions.ResourceIds

enum class ReminderFrequency(@param:StringRes val titleId: Int) {

    Daily(ResourceIds.dailyTitle),
    DayOfWeek(ResourceIds.dayOfWeekTitle),
    DayOfMonth(ResourceIds.dayOfMonthTitle),
    ;

    companion object {

        val default get() = Daily

        fun valueOfOrDefault(value: String): ReminderFrequency {
            return try {
                // Any name that is not an exact entry name yields Daily, without logging.
                valueOf(value)
            } catch (e: Exception) {
                default
            }
        }
    }

}
