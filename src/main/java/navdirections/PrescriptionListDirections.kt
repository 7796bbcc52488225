package navdirections

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

/** The prescription list's way to the add/edit prescription screen. */
object PrescriptionListDirections {
    fun toPrescriptionEditor(isEdit: Boolean = false, id: Long = 0L): NavDirections =
        NavActions.prescriptionEdit(editMode = isEdit, prescriptionId = id)
}
