/*
 * Builds the home screen's UI state by merging the latest readings from four repositories and the
 * upcoming medicines into one StateFlow. Each source is collected in its own IO coroutine on
 * viewModelScope. Each collector writes only its own field through update, so concurrent emissions
 * never overwrite each other's fields.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.home.state.HomeUiState
import app.pdf.MedicineScheduler
import app.ui.base.NamedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import medicine.repository.BloodPressureRepository
import medicine.repository.BloodSugarRepository
import medicine.repository.SelveVanRepository
import medicine.repository.HeartRateRepository

class HomeViewModel(
    private val bloodSugarRepository: BloodSugarRepository,
    private val bloodPressureRepository: BloodPressureRepository,
    private val heartRateRepository: HeartRateRepository,
    private val selveVanRepository: SelveVanRepository,
    private val getNextMedicines: MedicineScheduler,
) : NamedViewModel() {

    /**
     * This is the only place the state is written; the screen reads it through the read-only state
     * property.
     */
    private val mutableState = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = mutableState.asStateFlow()

    init {
        // All four collectors run until viewModelScope is cancelled, so each field keeps tracking
        // its repository for the lifetime of the view model.
        viewModelScope.launch(Dispatchers.IO) {
            bloodSugarRepository.observeLatest()
                .collectLatest { sugar ->
                    mutableState.update { it.copy(bloodSugar = sugar) }
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            bloodPressureRepository.getLatestPressureFlow()
                .collectLatest { pressure ->
                    mutableState.update { it.copy(bloodPressure = pressure) }
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            heartRateRepository.observeLatest()
                .collectLatest { rate ->
                    mutableState.update { it.copy(heartRate = rate) }
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            selveVanRepository.observeLatest()
                .collectLatest { diabetes ->
                    mutableState.update { it.copy(selveVan = diabetes) }
                }
        }

        // Unlike the four readings, medicines are loaded once here rather than collected from a
        // flow.
        observeNextMedicines()
    }

    /**
     * Each call launches a single fetch, so the medicines field changes only when this is called
     * again.
     */
    fun observeNextMedicines() {
        viewModelScope.launch(Dispatchers.IO) {
            // The records are fetched again whenever the state changed concurrently.
            mutableState.update { it.copy(medicines = getNextMedicines.getNextRecordsAtTime()) }
        }
    }
}
