/*
 * Holds the heart rate reading whose id comes from the navigation arguments and exposes it as a
 * StateFlow fed by the repository observer. All work runs on Dispatchers.IO in viewModelScope.
 * updateHeartRate saves the chosen age and measure state to the app settings, then writes a copy
 * of the current reading with them. getUserAge and getMeasureState read those same settings back.
 */
package app.heartrate.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import medicine.repository.AppSettings
import medicine.repository.HeartRateRepository

class HeartRateResultViewModel(
    private val heartRateRepository: HeartRateRepository,
    private val settingsRepository: AppSettings,
    savedStateHandle: SavedStateHandle
) : NamedViewModel() {

    /**
     * Construction throws if the saved state lacks id or maps it to null.
     */
    private val args = HeartRateResultFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val _heartRate = MutableStateFlow<HeartRate?>(null)
    val heartRate: StateFlow<HeartRate?> = _heartRate.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Collection lasts until viewModelScope is cancelled, and heartRate stays null until
            // the first emission.
            heartRateRepository.observeHeartRate(args.id).collectLatest { rate ->
                _heartRate.value = rate
            }
        }
    }

    fun loadHeartRate() {
        viewModelScope.launch(Dispatchers.IO) {
            // Deletes this reading; heartRate changes only through the observer in init.
            heartRateRepository.fetchHeartRate(args.id)
        }
    }

    fun getUserAge() = settingsRepository.selectedIndex
    fun getMeasureState() = settingsRepository.heartRateState

    fun updateHeartRate(age: Int, state: HeartRateMeasureState) {
        viewModelScope.launch(Dispatchers.IO) {
            settingsRepository.apply {
                selectedIndex = age
                heartRateState = state
            }

            // Settings are saved even when no reading has arrived yet. Only the record write is
            // skipped on null.
            _heartRate.value?.let { heartRate ->
                heartRateRepository.updateHeartRate(
                    heartRate = heartRate.copy(
                        age = age,
                        state = state
                    )
                )
            }
        }
    }
}
