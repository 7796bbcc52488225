package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The injectors and view models of the blood pressure, blood sugar, convert, history and insight screens, which [AppComponent] takes on.
 */
interface SugarPressureInjection {
    val component: AppComponent

    fun sugarPressureViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf()
}
