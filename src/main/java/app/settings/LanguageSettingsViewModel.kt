/*
 * Holds a draft language choice in Compose state, seeded once from AppSettings when the view model
 * is built. setSelectedLanguage changes only the draft, and settings are written only when
 * saveSelectedLanguage is called.
 */
package app.settings

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import repository.AppSettings

class LanguageSettingsViewModel(
    private val settingsRepository: AppSettings,
) : ViewModel() {

    /**
     * Compose state lets composables that read getSelectedLanguage recompose whenever the draft
     * changes.
     */
    private val selectedLanguage =
        mutableStateOf(settingsRepository.getLanguage())

    fun getSelectedLanguage(): Language {
        return selectedLanguage.value
    }

    fun setSelectedLanguage(language: Language) {
        selectedLanguage.value = language
    }

    fun saveSelectedLanguage() {
        settingsRepository.setLanguage(getSelectedLanguage())
    }
}
