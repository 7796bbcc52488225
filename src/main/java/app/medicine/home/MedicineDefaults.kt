/*
 * Builds the argument-free navigation action that leads to the default medicine destination.
 */
package app.medicine.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.R

abstract class MedicineDefaults {
    companion object {
        fun createDefault(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_medicine_default)
        }
    }
}
