package app.navigation

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType

/** The heart-rate screens' routes, on the [NavActions] factories. */
object AppRoutes {
    /** The activity history, on its heart-rate tab. */
    val history: NavDirections get() = NavActions.history(HistoryType.HeartRate)

    fun articleDetail(articleType: String, articleName: String): NavDirections =
        NavActions.articleDetails(articleType, articleName)
}
