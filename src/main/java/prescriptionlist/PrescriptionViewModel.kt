package prescriptionlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.toEpochDay
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import medicine.repository.PrescriptionRepository
import java.time.LocalDate

/**
 * The prescription list: [prescriptions] holds the active ones and [inventory] the inactive ones,
 * both kept up to date from the stored prescriptions.
 */
class PrescriptionViewModel(repository: PrescriptionRepository) : ViewModel() {

    private val all = repository.observePrescriptions()

    val prescriptions: StateFlow<List<Prescription>> = all.map { list -> list.filter { it.isCurrent() } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val inventory: StateFlow<List<Prescription>> = all.map { list -> list.filterNot { it.isCurrent() } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Active, as the edit screen shows it: marked active and its end date, if any, not past. */
    private fun Prescription.isCurrent(): Boolean {
        val end = endDate
        return active && (end == null || end.toEpochDay() >= LocalDate.now().toEpochDay())
    }
}
