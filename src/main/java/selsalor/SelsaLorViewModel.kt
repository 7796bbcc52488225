/*
 * Two coroutines started in init write the same state flow. One merges four latest-record streams,
 * and the other fills nextMedicines once from the scheduler. The merge writes through update and
 * keeps nextMedicines, so it doesn't wipe the scheduler's result.
 */
package selsalor

import androidx.lifecycle.viewModelScope
import app.pdf.MedicineScheduler
import app.ui.base.NamedViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import medicine.repository.BloodPressureRepository
import medicine.repository.BloodSugarRepository
import medicine.repository.HeartRateRepository
import medicine.repository.SelveVanRepository

/**
 * The recap: the latest sugar, pressure, heart-rate and gestational-diabetes records and the next
 * medicines due, each kept up to date as records change.
 */
class SelsaLorViewModel(
    bloodSugarRepository: BloodSugarRepository,
    bloodPressureRepository: BloodPressureRepository,
    heartRateRepository: HeartRateRepository,
    selveVanRepository: SelveVanRepository,
    private val medicineScheduler: MedicineScheduler,
) : NamedViewModel() {

    private val _uiState = MutableStateFlow(SelsaLorUiState())
    val uiState: StateFlow<SelsaLorUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine waits until each of the four flows has emitted once, then rebuilds on every
            // later emission. The collector copies nextMedicines from the current state, so a list
            // set meanwhile by the second coroutine is kept.
            combine(
                bloodSugarRepository.observeLatest(),
                bloodPressureRepository.getLatestPressureFlow(),
                heartRateRepository.observeLatest(),
                selveVanRepository.observeLatest(),
            ) { sugar, pressure, heartRate, selveVan ->
                _uiState.value.copy(
                    lastBloodSugar = sugar,
                    lastBloodPressure = pressure,
                    lastHeartRate = heartRate,
                    lastSelveVan = selveVan,
                )
            }.collect { state -> _uiState.update { state.copy(nextMedicines = it.nextMedicines) } }
        }
        // Runs once when the view model is created; nextMedicines is not recomputed when records
        // change.
        viewModelScope.launch {
            val next = medicineScheduler.getNextRecordsAtTime()
            _uiState.update { it.copy(nextMedicines = next) }
        }
    }
}
