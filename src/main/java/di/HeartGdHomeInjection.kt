package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The injectors and view models of the heart rate, gestational diabetes and home screens, which [AppComponent] takes on.
 */
interface HeartGdHomeInjection {
    val component: AppComponent

    fun heartGdHomeViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf()
}
