package melrobex

import app.state.StatusesState

/**
 * The medicine day states as a list indexed by epoch day, so any day can be read by position.
 * The subclass builds each day's state on first access.
 */
abstract class DayStateList : AbstractList<StatusesState>() {
    override val size: Int get() = Int.MAX_VALUE

    fun getDayState(epochDay: Int): StatusesState = get(epochDay)
}
