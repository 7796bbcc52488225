package app

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

/** The nav graph's global actions the GD dashboard takes, on the [NavActions] factories. */
object NavGraphDirections {
    fun premium(): NavDirections = NavActions.premium()

    /** Adds a GD reading ([id] 0) or edits one. */
    fun priroVo(id: Long = 0): NavDirections = NavActions.priroVo(id)

    /** The result of GD reading [id]. */
    fun gdDetail(id: Long): NavDirections = NavActions.lorreLin(id)

    /** The dashboard's history shortcut: the GD history. */
    fun bloodPressureGuide(): NavDirections = NavActions.gdHome()
}
