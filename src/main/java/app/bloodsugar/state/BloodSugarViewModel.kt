/*
 * Holds the state of a blood sugar entry form as Compose snapshot state, so composables that read
 * a property recompose when it is set. Each public property is a thin getter and setter over its
 * own state holder. The status is computed from the level, unit, fasting flag, measured flag and
 * method, and it is cached until one of those changes. Tags are kept in an observable list whose
 * single-choice rules are applied by toggleTag, though callers can also reach the list directly
 * through tags.
 */
package app.bloodsugar.state

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import app.monitor.AppSettingsState

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTagType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

import java.util.Date

class BloodSugarViewModel {

    private val timestampState = mutableLongStateOf(0L)
    private val fastingState = mutableStateOf(true)
    private val methodState = mutableStateOf(BloodSugarMethod.FPG)
    private val measuredState = mutableStateOf(true)
    private val profileState = mutableStateOf(TextFieldValue())
    /**
     * The unit is read once from app settings at construction, so later changes to that setting do
     * not reach an existing instance unless unit is set.
     */
    private val unitState = mutableStateOf(AppSettingsState.instance.bloodSugarUnitState().value)
    /**
     * This initializer reads unit, so unitState must stay declared above it; if it were moved
     * below, the getter would read a field that is not yet initialized. The default level follows
     * that unit, for example 80 for mg/dL or 4 for mmol/L.
     */
    private val referenceLevelState = mutableFloatStateOf(
        when (this.unit) {
            BloodSugarUnit.MGDL -> 80.0f
            BloodSugarUnit.MMOL -> 4.0f
            BloodSugarUnit.Percentage -> 4.0f
        }
    )
    private val indexState = mutableIntStateOf(0)
    private val startDateState = mutableStateOf(Date())
    private val endDateState = mutableStateOf(Date())
    /**
     * The tags getter returns this same list, so tags added through it skip the single-choice rule
     * in toggleTag.
     */
    private var tagList: SnapshotStateList<BloodSugarTag> = mutableStateListOf()
    // Status derived from the entered level, converted to mg/dL where needed.
    private val statusState = derivedStateOf {
        when (this.unit) {
            BloodSugarUnit.MGDL -> this.referenceLevel
            BloodSugarUnit.MMOL -> BloodSugar.convertMMOLToMGDL(this.referenceLevel)
            BloodSugarUnit.Percentage -> BloodSugar.convertPercentageToMGDL(this.referenceLevel)
        }.let { sameTagType ->
            when {
                this.fasting -> BloodSugar.getStatusByMGDL(sameTagType, BloodSugarMethod.FPG, this.measured)
                else -> when (this.unit) {
                    BloodSugarUnit.MGDL, BloodSugarUnit.MMOL -> BloodSugar.getStatusByMGDL(sameTagType, this.method, true)
                    BloodSugarUnit.Percentage -> BloodSugar.getStatusByPercentage(this.referenceLevel)
                }
            }
        }
    }

    var measured: Boolean
        get() = this.measuredState.value
        set(newMeasured) { this.measuredState.value = newMeasured }

    var endDate: Date
        get() = this.endDateState.value
        set(newEndDate) { this.endDateState.value = newEndDate }

    var profile: TextFieldValue
        get() = this.profileState.value
        set(newProfile) { this.profileState.value = newProfile }

    var referenceLevel: Float
        get() = this.referenceLevelState.floatValue
        set(referenceLevel) { this.referenceLevelState.floatValue = referenceLevel }

    /** The stored record's id; 0 while the form holds a new, unsaved record. */
    var id: Long
        get() = this.timestampState.longValue
        set(newTimestamp) { this.timestampState.longValue = newTimestamp }

    var method: BloodSugarMethod
        get() = this.methodState.value
        set(newMethod) { this.methodState.value = newMethod }

    var index: Int
        get() = this.indexState.intValue
        set(newIndex) { this.indexState.intValue = newIndex }

    var startDate: Date
        get() = this.startDateState.value
        set(newStartDate) { this.startDateState.value = newStartDate }

    val status: BloodSugarStatus
        get() = this.statusState.value

    val tags: SnapshotStateList<BloodSugarTag>
        get() = this.tagList

    var unit: BloodSugarUnit
        get() = this.unitState.value
        set(newUnit) { this.unitState.value = newUnit }

    var fasting: Boolean
        get() = this.fastingState.value
        set(value) { this.fastingState.value = value }

    fun removeTag(tag: BloodSugarTag) {
        // Removes the first equal tag and does nothing if the tag is absent.
        this.tagList.remove(tag)
    }

    // Toggles the tag; for single-choice tag types, other tags of the same type are replaced.
    fun toggleTag(tag: BloodSugarTag) {
        // A successful remove means the tag was already selected, so the toggle ends there.
        // Otherwise, with Medication tag A selected, toggling Medication tag B removes A and adds
        // B, while Dietary tags accumulate.
        if (!this.tagList.remove(tag)) {
            when (tag.tagType) {
                BloodSugarTagType.MeasuredHand, BloodSugarTagType.Status, BloodSugarTagType.Medication -> this.tagList.removeAll { sameTagType ->
                    sameTagType.tagType == tag.tagType
                }
                BloodSugarTagType.Dietary -> {}
            }
            this.tagList.add(tag)
        }
    }

    companion object
}
