package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The injectors and view models of the settings, article, scan, crop and store screens, which [AppComponent] takes on.
 */
interface SettingsArticleScanInjection {
    val component: AppComponent

    fun settingsArticleScanViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf()
}
