/*
 * Backs the blood sugar entry screen by filling a shared form from the navigation arguments and
 * saving it through the repository. On creation it reads the arguments from the SavedStateHandle.
 * If a record id above 0 is present, it loads that record on the IO dispatcher and copies its
 * fields into the form on Main. Otherwise it may prefill the level from a mg/dL value. saveSugar
 * turns the form into a BloodSugar, inserts it, writes the returned id back into the form and sets
 * status to Success. deleteSugar removes the record with the form's current id.
 */
package addsugar

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bloodsugar.state.BloodSugarViewModel
import app.monitor.AppSettingsState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import medicine.repository.BloodSugarRepository

class BloodSugarCreateViewModel(
    savedStateHandle: SavedStateHandle, private val repository: BloodSugarRepository
) : ViewModel() {
    private val args = BloodSugarCreateFragmentArgs.fromSavedStateHandle(savedStateHandle)
    fun isEditing() = args.bloodSugarRecordId > 0
    val form = BloodSugarViewModel()
    /**
     * Starts as None and is set to Success only by saveSugar, after the insert returns.
     */
    val status = MutableStateFlow<Status>(Status.None)

    init {
        // Set before the coroutine starts. When editing, the loaded record's isHome later
        // overwrites it.
        form.fasting = args.isHome
        viewModelScope.launch(Dispatchers.IO) {
            if (args.bloodSugarRecordId > 0) {
                repository.getById(args.bloodSugarRecordId)?.let { entity ->
                    withContext(Dispatchers.Main) {
                        with(form) {
                            id = entity.id
                            fasting = entity.isHome
                            measured = entity.isBeforeMeal
                            method = entity.diagnosticMethod
                            // The unit comes from the app settings, and referenceLevel takes
                            // whichever stored value is already in that unit, so no conversion
                            // happens here.
                            unit = AppSettingsState.unitView.value
                            referenceLevel = when (unit) {
                                BloodSugarUnit.MGDL -> entity.valueInMGDL
                                BloodSugarUnit.MMOL -> entity.valueInMMOL
                                BloodSugarUnit.Percentage -> entity.valueInPercentage
                            }
                            startDate = entity.recordTime
                            endDate = entity.createTime
                            tags.addAll(entity.tags)
                        }
                    }
                }
            } else {
                // The default -1 fails this test, so the level stays untouched. For example, 100
                // with unit MMOL is stored after convertMGDLToMMOL(100).
                if (args.valueInMGDL > 0F) {
                    form.referenceLevel = when (form.unit) {
                        BloodSugarUnit.MGDL -> args.valueInMGDL
                        BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(args.valueInMGDL)
                        BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(args.valueInMGDL)
                    }
                }
            }
        }
    }

    private fun buildBloodSugar(): BloodSugar = with(form) {
        val builder = BloodSugar.Builder().setHome(fasting)
        // When fasting, the method is always FPG and beforeMeal comes from measured. Otherwise the
        // form's method is used and beforeMeal is never set.
        if (fasting) {
            // Initialize method
            builder.setDiagnosticMethod(BloodSugarMethod.FPG)
            // Initialize measured
            builder.setBeforeMeal(measured)
        } else {
            // Initialize method
            builder.setDiagnosticMethod(method)
        }
        // Initialize value
        when (unit) {
            // referenceLevel is read in the form's unit, so the builder setter that matches that
            // unit receives it.
            BloodSugarUnit.MGDL -> builder.setValueInMGDLWithConversion(referenceLevel)
            BloodSugarUnit.MMOL -> builder.setValueInMMOLWithConversion(referenceLevel)
            BloodSugarUnit.Percentage -> builder.setValueInPercentageWithConversion(referenceLevel)
        }
        // Initialize date
        builder.setRecordTime(startDate)
        // The form's endDate is stored as the record's create time.
        builder.setCreateTime(endDate)
        // Initialize tags
        builder.setTags(tags)
        // Build object
        builder.build(form.id)
    }

    /**
     * no results returned
     */
    fun deleteSugar() {
        val id = form.id
        // Nothing is deleted while the form has no id, for example for a record that has not been
        // saved yet.
        if (id <= 0) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteById(id)
        }
    }

    fun saveSugar() {
        viewModelScope.launch(Dispatchers.IO) {
            val new = buildBloodSugar()
            val id = repository.insert(new)
            // Storing the returned id lets a later deleteSugar, or a repeat save, target this same
            // record.
            form.id = id
            status.value = Status.Success
        }
    }
}
