/*
 * Backs the create and edit screen for a blood pressure reading: it reads navigation arguments
 * from saved state, fills a BloodPressureFormState and writes or deletes through
 * BloodPressureRepository. Loading starts in init on the IO dispatcher, so the form first shows
 * its own defaults and is overwritten once the repository answers.
 */
package app.bloodpressure.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import medicine.repository.BloodPressureRepository

class BloodPressureCreateViewModel(
	savedStateHandle: SavedStateHandle,
	private val bloodPressureRepository: BloodPressureRepository
) : NamedViewModel() {

	private val args = BloodPressureCreateFragmentArgs.fromSavedStateHandle(savedStateHandle)

	/**
	 * True for any nonzero id and fixed at construction.
	 */
	val isEditing = args.bloodPressureId != 0L

	val formState = BloodPressureFormState()

	init {
		viewModelScope.launch(Dispatchers.IO) {
			val id = args.bloodPressureId
			if (id > 0) {
				// If no reading is found, the form keeps its defaults and bloodPressureId stays 0.
				val result = bloodPressureRepository.getPressureById(id) ?: return@launch
				formState.bloodPressureId = id
				formState.systolic = result.systolic
				formState.diastolic = result.diastolic
				formState.pulse = result.pulse
				formState.date = result.createAt
				formState.tags.addAll(result.tags)
			} else {
				val sys = args.defaultSYS
				val dia = args.defaultDIA
				val pul = args.defaultPUL
				// Prefill runs only if some default is nonzero; for example, (120, 0, 0) sets
				// systolic to 120 and writes 0 into diastolic and pulse.
				if (sys != 0L || dia != 0L || pul != 0L) {
					formState.systolic = sys.toInt()
					formState.diastolic = dia.toInt()
					formState.pulse = pul.toInt()
				}
			}
		}
	}

	fun deleteBloodPressure() {
		val id = formState.bloodPressureId
		// Nothing is deleted unless the form holds a positive id, which init sets only after
		// loading an existing reading.
		if (id <= 0) return
		viewModelScope.launch(Dispatchers.IO) {
			bloodPressureRepository.deleteById(id)
		}
	}

	fun saveBloodPressure(onFinish: (Long) -> Unit) {
		viewModelScope.launch(Dispatchers.IO) {
			val item = BloodPressure(
				uid = args.bloodPressureId,
				systolic = formState.systolic,
				diastolic = formState.diastolic,
				pulse = formState.pulse,
				createAt = formState.date,
				tags = formState.tags
			)
			// uid is the argument id, so it is 0 for a new reading; the id that insert returns is
			// passed to onFinish on the main dispatcher.
			val id = bloodPressureRepository.insert(item)
			withContext(Dispatchers.Main) {
				onFinish(id)
			}
		}
	}
}
