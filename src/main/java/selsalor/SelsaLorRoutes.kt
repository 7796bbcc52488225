/*
 * Supplies the argument-free navigation action that every exit from the SelsaLorScreen pager uses.
 */
package selsalor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.actions.ActionIds

abstract class SelsaLorRoutes {

    companion object {
        fun getRoute(): NavDirections {
            return ActionOnlyNavDirections(ActionIds.actionSelsaLorNext)
        }
    }

}
