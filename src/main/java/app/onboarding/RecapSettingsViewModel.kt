/*
 * Keeps onboarding choices in memory, two languages in Compose state and recap flags in a
 * StateFlow, and writes them to AppSettings only when a save method is called. The setters change
 * only memory. saveStoredLanguage, saveSelectedLanguage and saveRecapSelection each push the
 * current value, and a null language is not saved.
 */
package app.onboarding

import app.recap.RecapSelectionSnapshot
import app.recap.RecapSelectionState

import app.ui.base.NamedViewModel

import medicine.repository.AppSettings
import medicine.repository.BloodPressureRepository
import medicine.repository.BloodSugarRepository
import medicine.repository.HeartRateRepository

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType

class RecapSettingsViewModel(
    private val settingsRepository: AppSettings,
    private val bloodSugarRepository: BloodSugarRepository,
    private val bloodPressureRepository: BloodPressureRepository,
    private val heartRateRepository: HeartRateRepository,
) : NamedViewModel() {

    /**
     * The saved and selected languages are kept apart, so each can be written to settings with its
     * own save call.
     */
    private val _savedLanguage = mutableStateOf<Language?>(null)
    val savedLanguage: Language? get() = _savedLanguage.value

    private val _selectedLanguage = mutableStateOf<Language?>(null)
    val selectedLanguage: Language? get() = _selectedLanguage.value

    /**
     * The state is exposed read-only, and in this class it changes only through
     * updateSelectedRecap.
     */
    private val _state = MutableStateFlow(RecapSelectionState())
    val state = _state.asStateFlow()

    private val recapSelectionSnapshot = RecapSelectionSnapshot()

    fun setSelectedLanguage(language: Language?) {
        _selectedLanguage.value = language
    }

    fun setSavedLanguage(language: Language?) {
        _savedLanguage.value = language
    }

    fun saveStoredLanguage() {
        _savedLanguage.value?.let { settingsRepository.saveLanguage(it) }
    }

    fun saveSelectedLanguage() {
        _selectedLanguage.value?.let { settingsRepository.saveLanguage(it) }
    }

    /**
     * The current state is read once, so all three saves come from the same snapshot, written in
     * the order sugar, pressure, heart rate.
     */
    fun saveRecapSelection() {
        val snapshot = state.value
        settingsRepository.saveRecapPreference(snapshot.sugarPreference)
        settingsRepository.saveRecapPreference(snapshot.pressurePreference)
        settingsRepository.saveRecapPreference(snapshot.heartRatePreference)
    }

    fun updateSelectedRecap(type: RecapType, value: Boolean) {
        // Retry until the state was swapped without a concurrent change
        do {
            val current = _state.value
            // Only the flag named by type changes. Example: Pressure with false copies current
            // with pressure = false and keeps the other flags.
            val updated = when (type) {
                RecapType.SelveVan -> current.copy(selveVan = value)
                RecapType.Medicine -> current.copy(medicine = value)
                RecapType.HeartRate -> current.copy(heartRate = value)
                RecapType.Pressure -> current.copy(pressure = value)
                RecapType.Sugar -> current.copy(sugar = value)
                RecapType.Later -> current.copy(later = value)
            }
        } while (!_state.compareAndSet(current, updated))
    }

    /**
     * This forwards to AppSettings only; the in-memory languages and state keep their values.
     */
    fun resetSettings() {
        settingsRepository.resetSettings()
    }
}
