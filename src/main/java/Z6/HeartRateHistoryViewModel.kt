/*
 * Exposes the heart rate history to the UI as a read-only StateFlow that starts as an empty list.
 * On creation it collects the repository's observeAll flow on the IO dispatcher within
 * viewModelScope. Each emission replaces the whole list until the view model is cleared.
 */
package Z6

import medicine.repository.HeartRateRepository
import app.ui.base.NamedViewModel
import androidx.lifecycle.viewModelScope
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HeartRateHistoryViewModel(
    private val heartRateRepository: HeartRateRepository,
) : NamedViewModel() {

    private val _records = MutableStateFlow<List<HeartRate>>(emptyList())

    val records: StateFlow<List<HeartRate>> = _records.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            heartRateRepository.observeAll().collectLatest {
                _records.value = it
            }
        }
    }
}
