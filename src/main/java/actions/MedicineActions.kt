package actions

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import java.util.Date

/** Navigation actions of the medicine home tab. */
object MedicineActions {
    /** Opens the add-prescription screen, starting on [date] when one is given. */
    fun addMedicine(date: Date? = null): NavDirections = NavActions.prescriptionEdit(startDate = date)
}
