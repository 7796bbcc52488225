/*
 * Backs the add and edit screen for one reading: the view model loads an existing record into a
 * SelveVanState, deletes it, or saves the state back through SelveVanRepository. The screen's
 * navigation args supply the id, and an id of 0 marks a new record. Repository work runs on
 * Dispatchers.IO, and callbacks are switched to Main before they are called.
 */
package app.dalvirel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.monitor.AppSettingsState
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import medicine.repository.SelveVanRepository

class SelveVanViewModel(
    savedStateHandle: SavedStateHandle,
    private val selveVanRepository: SelveVanRepository
) : NamedViewModel() {

    private val args = AddEditGDFragmentArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * A zero id means a new record, so nothing is loaded and the save goes through with id 0.
     */
    val isEditing: Boolean = args.id != 0L
    val recordId: Long = args.id

    val state = SelveVanState()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            if (recordId == 0L) return@launch
            // Only the first value emitted is taken. If it is null, meaning no record exists, the
            // defaults stay in place.
            val selveVan = selveVanRepository.observeById(recordId).first() ?: return@launch
            // The unit is read again from settings before the value is picked, so the stored
            // figure matches the unit that status and saving will use.
            state.unit = AppSettingsState.unitView.value
            state.value = when (state.unit) {
                BloodSugarUnit.MGDL -> selveVan.valueInMGDL
                BloodSugarUnit.MMOL -> selveVan.valueInMMOL
                BloodSugarUnit.Percentage -> selveVan.valueInPercentage
            }
            state.type = selveVan.type
            state.recordTime = selveVan.recordTime
            state.note = selveVan.note
        }
    }

    /**
     * Deletes the record with recordId and then calls onComplete on Main, so the callback can
     * touch the UI.
     */
    fun runAfterDelay(onComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            selveVanRepository.deleteById(recordId)
            withContext(Dispatchers.Main) { onComplete() }
        }
    }

    fun saveRecord(onFinish: (Long) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The entered value is kept as-is in its own unit's slot, and the other two slots are
            // converted from it. For example, with MMOL selected, the MMOL slot holds state.value,
            // while MGDL and Percentage come from convertMMOLToMGDL and convertMMOLToPercentage.
            val (valueInMGDL, valueInMMOL, valueInPercentage) = when (state.unit) {
                BloodSugarUnit.MGDL -> Triple(
                    state.value,
                    BloodSugar.convertMGDLToMMOL(state.value),
                    BloodSugar.convertMGDLToPercentage(state.value)
                )

                BloodSugarUnit.MMOL -> Triple(
                    BloodSugar.convertMMOLToMGDL(state.value),
                    state.value,
                    BloodSugar.convertMMOLToPercentage(state.value)
                )

                BloodSugarUnit.Percentage -> Triple(
                    BloodSugar.convertPercentageToMGDL(state.value),
                    BloodSugar.convertPercentageToMMOL(state.value),
                    state.value
                )
            }
            // createTime is set to the current time on every save, editing included, while
            // recordTime comes from the state.
            val selveVan = SelveVan(
                id = recordId,
                recordTime = state.recordTime,
                createTime = Date(),
                valueInMGDL = valueInMGDL,
                valueInMMOL = valueInMMOL,
                valueInPercentage = valueInPercentage,
                type = state.type,
                note = state.note
            )
            // The id returned by insert is what onFinish receives on Main.
            val id = selveVanRepository.insert(selveVan)
            withContext(Dispatchers.Main) { onFinish(id) }
        }
    }
}
