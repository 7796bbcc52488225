/*
 * Keeps the list of blood-pressure readings for the history screen. It copies the repository's
 * flow into a read-only StateFlow that starts as an empty list.
 */
package app.ui.bloodpressure

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import medicine.repository.BloodPressureRepository

class BloodPressureHistoryViewModel(private val bloodPressureRepository: BloodPressureRepository) : NamedViewModel() {
    private val bloodPressureFlow = MutableStateFlow(emptyList<BloodPressure>())
    val state: StateFlow<List<BloodPressure>> = bloodPressureFlow.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // Collection runs in viewModelScope for the view model's lifetime, and each emitted
            // list replaces the state.
            bloodPressureRepository.getAllPressuresFlow().collectLatest {
                bloodPressureFlow.value = it
            }
        }
    }
}
