package app.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * The screens the settings menu opens, each named by its destination in the app graph.
 */
object NavTargets {
    fun languageRoute(): NavDirections = ActionOnlyNavDirections(R.id.languageSettingsFragment)
    fun unitRoute(): NavDirections = ActionOnlyNavDirections(R.id.unitSettingsFragment)
    fun guidelineRoute(): NavDirections = ActionOnlyNavDirections(R.id.bpGuidelineFragment)
    fun reminderRoute(): NavDirections = ActionOnlyNavDirections(R.id.reminderFragment)
    fun disclaimerRoute(): NavDirections = ActionOnlyNavDirections(R.id.disclaimerFragment)
}
