/*
 * Links RecapSettingsState to AppSettings for the Sugar, Pressure and Medicine recaps. Settings
 * are read once when the view model is built, and nothing is written to them until save, so
 * leaving the screen without saving keeps the stored choices.
 */
package recap.settings.ui

import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import medicine.repository.AppSettings

/**
 * Recap settings: starts from the recaps stored in settings, changes only its own state on each
 * toggle, and writes the selection back to settings on [save].
 */
class RecapSettingsViewModel(private val settingsRepository: AppSettings) : NamedViewModel() {

    private val _state = MutableStateFlow(
        RecapSettingsState(
            sugar = settingsRepository.isRecapEnabled(RecapType.Sugar),
            pressure = settingsRepository.isRecapEnabled(RecapType.Pressure),
            medicine = settingsRepository.isRecapEnabled(RecapType.Medicine),
        )
    )
    val state = _state.asStateFlow()

    /**
     * Any other RecapType leaves the state unchanged.
     */
    fun updateRecapType(type: RecapType, isEnabled: Boolean) {
        _state.update {
            when (type) {
                RecapType.Sugar -> it.copy(sugar = isEnabled)
                RecapType.Pressure -> it.copy(pressure = isEnabled)
                RecapType.Medicine -> it.copy(medicine = isEnabled)
                else -> it
            }
        }
    }

    fun save() {
        // The state is read once, so all three writes come from the same state. All three are
        // written, on or off, even when none is on, because canSave is not checked here.
        val snapshot = state.value
        settingsRepository.saveRecapPreference(RecapType.Sugar to snapshot.sugar)
        settingsRepository.saveRecapPreference(RecapType.Pressure to snapshot.pressure)
        settingsRepository.saveRecapPreference(RecapType.Medicine to snapshot.medicine)
    }
}
