/*
 * Sorts reminders into three kinds and, through the companion, turns a kind into a randomly picked
 * string resource read through a Context, or parses a possibly null or unknown name back into a
 * kind, falling back to Other.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder

import android.content.Context
import app.navigation.actions.ResourceIds

enum class ReminderType {
    BloodPressure, BloodSugar, Other;

    companion object {
        val default = Other

        // Picks one of the type's message strings at random
        fun generateMessageByType(context: Context, type: ReminderType): String {
            // The else branch can only be Other, since the enum has three constants, and each list
            // holds five resource ids.
            val ids = when (type) {
                BloodPressure -> listOf(
                    ResourceIds.bloodPressureMessage1,
                    ResourceIds.bloodPressureMessage2,
                    ResourceIds.bloodPressureMessage3,
                    ResourceIds.bloodPressureMessage4,
                    ResourceIds.bloodPressureMessage5
                )

                BloodSugar -> listOf(
                    ResourceIds.bloodSugarMessage1,
                    ResourceIds.bloodSugarMessage2,
                    ResourceIds.bloodSugarMessage3,
                    ResourceIds.bloodSugarMessage4,
                    ResourceIds.bloodSugarMessage5
                )

                else -> listOf(
                    ResourceIds.otherMessage1,
                    ResourceIds.otherMessage2,
                    ResourceIds.otherMessage3,
                    ResourceIds.otherMessage4,
                    ResourceIds.otherMessage5
                )
            }
            // Here ids.indices.random() gives 0 to 4, so each of the five strings is equally
            // likely.
            return context.getString(ids[ids.indices.random()])
        }

        fun valueOfOrDefault(name: String?): ReminderType {
            return try {
                if (name == null) default else ReminderType.valueOf(name)
            } catch (e: Exception) {
                // valueOf throws for a name that matches no constant exactly, such as "bloodsugar"
                // in lower case, and this catch turns that into Other.
                default
            }
        }
    }
}
