package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.sugar.reminder.ReminderEditViewModel
import app.sugar.reminder.ReminderViewModel

/**
 * The injectors and view models of the medicine, reminder, recap and report screens, which [AppComponent] takes on.
 */
interface MedicineRecapReportInjection {
    val component: AppComponent

    fun medicineRecapReportViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf(
        ReminderViewModel::class.java to { ReminderViewModel(component.reminderRepository) },
        ReminderEditViewModel::class.java to { ReminderEditViewModel(handle, component.reminderRepository) },
    )
}
