package app

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

/** Where the blood pressure dashboard leads: each entry is the [NavActions] direction of the screen it opens. */
object Destination {
    fun premium(): NavDirections = NavActions.premium()

    fun addBloodPressure(): NavDirections = NavActions.bloodPressureEdit()

    /** The result screen of the reading [uid]. */
    fun bloodPressureDetail(uid: Long): NavDirections = NavActions.bloodPressureResult(uid)
}
