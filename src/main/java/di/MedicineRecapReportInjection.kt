package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The injectors and view models of the medicine, reminder, recap and report screens, which [AppComponent] takes on.
 */
interface MedicineRecapReportInjection {
    val component: AppComponent

    fun medicineRecapReportViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf()
}
