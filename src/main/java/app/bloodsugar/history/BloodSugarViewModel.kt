/*
 * Mirrors the repository's stream of blood sugar records into a read-only state flow for the UI.
 * Collection starts once, when the view model is built, and stops when the view model's scope is
 * cancelled.
 */
package app.bloodsugar.history

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import medicine.repository.BloodSugarRepository

class BloodSugarViewModel(private val bloodSugarRepository: BloodSugarRepository) : NamedViewModel() {

    /**
     * Starts empty, so observers see an empty list until the repository's flow emits its first
     * value.
     */
    private val mutableRecords = MutableStateFlow<List<BloodSugar>>(emptyList())
    val records: StateFlow<List<BloodSugar>> = mutableRecords.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            bloodSugarRepository.observeAll().collectLatest { list ->
                mutableRecords.value = list
            }
        }
    }
}
