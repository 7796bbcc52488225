/*
 * Loads blood sugar records for a three-day window once, when the view model is created, on a
 * background dispatcher. It converts them for the chart and exposes the result through a read-only
 * state flow. The window runs from the start of two days ago to the start of tomorrow, which
 * covers the day before yesterday, yesterday and today.
 */
package app.bloodsugar.chart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.epochSecond as toEpochSeconds
import timing.TimingConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import medicine.repository.BloodSugarRepository
import java.time.LocalDate

class BloodSugarChartViewModel(
    private val bloodSugarRepository: BloodSugarRepository,
) : ViewModel() {

    /**
     * Holds the converter's initial state until the one-shot load in init replaces it, and nothing
     * here refreshes it later.
     */
    private val mutableState = MutableStateFlow(TimingConverter.initialState())
    val state = mutableState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // Records from the start of two days ago up to the start of tomorrow, in milliseconds.
            val start = LocalDate.now().minusDays(2).atStartOfDay().toEpochSeconds() * 1000
            val end = LocalDate.now().plusDays(1).atStartOfDay().toEpochSeconds() * 1000
            val records = bloodSugarRepository.getBetween(start, end)
            // A single assignment swaps in the converted data, and collectors of state then
            // receive it.
            mutableState.value = TimingConverter.toChartData(records)
        }
    }
}
