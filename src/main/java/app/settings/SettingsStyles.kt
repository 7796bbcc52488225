/*
 * Supplies argument-free NavDirections through the companion IconSet, and the private constructor
 * keeps callers on the companion. Two directions come from the generated NavGraphDirections, while
 * three wrap a bare action id in ActionOnlyNavDirections.
 */
package app.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.NavGraphDirections
import com.pritevik.bloodpressure.bloodsugartracking.R

// Navigation directions reachable from the settings screens
class SettingsStyles private constructor() {

    companion object IconSet {
        fun getAccentIcon(): NavDirections = NavGraphDirections.accentDirections()
        fun getHighlightIcon(): NavDirections = NavGraphDirections.highlightDirections()
        /**
         * Despite the Icon names, these return navigation directions, each built anew on every
         * call.
         */
        fun getStartIcon(): NavDirections = ActionOnlyNavDirections(R.id.start_action)
        fun getEndIcon(): NavDirections = ActionOnlyNavDirections(R.id.end_action)
        fun getSpacerIcon(): NavDirections = ActionOnlyNavDirections(R.id.spacer_action)
    }
}
