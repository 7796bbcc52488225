package app.navigation.actions

import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType

/** The heart-rate dashboard's routes, on the [NavActions] factories. */
object AppDirections {
    fun premiumRoute(): NavDirections = NavActions.premium()

    /** A new measurement starts at the disclaimer. */
    fun addRoute(): NavDirections = NavActions.heartRateHome()

    /** The result of record [recordId]; in [viewMode] it offers deleting the record. */
    fun recordRoute(recordId: Long, viewMode: Boolean): NavDirections = NavActions.heartRateResult(recordId, viewMode)

    fun historyRoute(): NavDirections = NavActions.history(HistoryType.HeartRate)
}
