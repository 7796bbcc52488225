package com.pritevik.bloodpressure.bloodsugartracking.ui.component.bottombar

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * The tabs of the bottom bar. A tab shows as selected while [destinationId] is in the current
 * destination's hierarchy; a tap navigates by [directions] unless [homeDestinationId] is showing.
 * The resources hold no tab icons of their own, so each tab uses the nearest icon there is, for
 * both states.
 */
enum class BottomBarItem(
    @IdRes val destinationId: Int,
    @IdRes val homeDestinationId: Int,
    @DrawableRes val drawableId: Int,
    @DrawableRes val activeDrawableId: Int,
    @StringRes val nameId: Int,
    private val directionsFactory: () -> NavDirections,
) {
    Home(R.id.homeFragment, R.id.homeFragment, R.drawable.ic_app, R.drawable.ic_app, R.string.home, NavActions::home),
    Medicine(
        R.id.medicineHomeFragment, R.id.medicineHomeFragment, R.drawable.ic_medicine, R.drawable.ic_medicine,
        R.string.medicine, NavActions::medicineHome,
    ),
    Activity(
        R.id.historyFragment, R.id.historyFragment, R.drawable.ic_history, R.drawable.ic_history,
        R.string.history_title, NavActions::actionActivityLog,
    ),
    Article(
        R.id.articleFragment, R.id.articleFragment, R.drawable.ic_list, R.drawable.ic_list,
        R.string.article_screen_title, NavActions::articleHome,
    ),
    ;

    val directions: NavDirections get() = directionsFactory()
}
