package app.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import app.navigation2.navigateIfValid
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Where the home chrome (bottom bar, its quick-add popup, the drawer) and the heart-rate history
 * lead: each entry is the [NavActions] direction of the screen it opens.
 */
object Destinations {
    val subscription: NavDirections get() = NavActions.premium()
    val iap: NavDirections get() = NavActions.premium()

    fun addMedicine(): NavDirections = NavActions.medicine(addMedicine = true)
    fun addBloodPressure(): NavDirections = NavActions.bloodPressureEdit()
    fun addBloodSugar(): NavDirections = NavActions.bloodSugarEdit(isHome = true)

    /** Blood sugar is set up by choosing its unit first. */
    fun bloodSugarSetup(): NavDirections = ActionOnlyNavDirections(R.id.unitSettingsFragment)

    /** The measurement starts at the disclaimer; [fromHome] has no argument to carry there. */
    fun addHeartRate(fromHome: Boolean): NavDirections = NavActions.heartRateHome()

    /** The activity log: the history of every record. */
    fun addActivity(): NavDirections = NavActions.actionActivityLog()
}

/**
 * Like [navigateIfValid], but [directions] may also name a destination of the graph directly
 * (as [Destinations.bloodSugarSetup] does); a null controller does nothing.
 */
fun NavController?.navigateTo(directions: NavDirections) {
    val navController = this ?: return
    if (navController.currentDestination?.getAction(directions.actionId) != null) {
        navController.navigateIfValid(directions)
    } else if (navController.graph.findNode(directions.actionId) != null) {
        try {
            navController.navigate(directions.actionId, directions.arguments)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
