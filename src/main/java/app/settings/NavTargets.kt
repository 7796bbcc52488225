package app.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * The screens the settings menu opens, each through its action on the settings destination in the app graph.
 */
object NavTargets {
    fun languageRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_language)
    fun unitRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_unit)
    fun guidelineRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_guideline)
    fun reminderRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_reminder)
    fun disclaimerRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_disclaimer)
}
