package app.bloodsugar.state

import N1.P_2

import P0.D0_2
import P0.g1_2
import P0.i1_2
import P0.p1_2

import Z0.v_2

import app.monitor.AppSettingsState

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTagType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

import java.util.Date

class BloodSugarViewModel {

    private val timestampState = i1_2.a(0L)
    private val fastingState = p1_2.j(true, null, 2, null)
    private val methodState = p1_2.j(BloodSugarMethod.FPG, null, 2, null)
    private val measuredState = p1_2.j(true, null, 2, null)
    private val profileState = p1_2.j(P_2(), null, 2, null)
    /**
     * The settings unit is read once here; afterwards only setUnit changes it.
     */
    private val unitState = p1_2.j(AppSettingsState.instance.bloodSugarUnitState().value, null, 2, null)
    /**
     * Reads getUnit(), so unitState must stay declared above this field; the default level is
     * fixed by the unit at construction and not re-chosen by setUnit.
     */
    private val referenceLevelState = D0_2.a(
        when (this.getUnit()) {
            BloodSugarUnit.MGDL -> 80.0f
            BloodSugarUnit.MMOL -> 4.0f
            BloodSugarUnit.Percentage -> 4.0f
        }
    )
    private val indexState = g1_2.a(0)
    /**
     * Both dates start at construction time until a setter changes them.
     */
    private val startDateState = p1_2.j(Date(), null, 2, null)
    private val endDateState = p1_2.j(Date(), null, 2, null)
    private var tagList: v_2<BloodSugarTag> = p1_2.f()
    // Status derived from the entered level, converted to mg/dL where needed.
    private val statusState = p1_2.d {
        when (this.getUnit()) {
            BloodSugarUnit.MGDL -> this.getReferenceLevel()
            BloodSugarUnit.MMOL -> BloodSugar.convertMMOLToMGDL(this.getReferenceLevel())
            BloodSugarUnit.Percentage -> BloodSugar.convertPercentageToMGDL(this.getReferenceLevel())
        }.let { sameTagType ->
            when {
                // When fasting, the status always uses FPG and ignores the method chosen in
                // methodState.
                this.getFasting() -> BloodSugar.getStatusByMGDL(sameTagType, BloodSugarMethod.FPG, this.getMeasured())
                else -> when (this.getUnit()) {
                    // A non-fasting reading always passes true here, ignoring the measured flag.
                    BloodSugarUnit.MGDL, BloodSugarUnit.MMOL -> BloodSugar.getStatusByMGDL(sameTagType, this.getMethod(), true)
                    // A percentage reading is judged on the raw level, not on the mg/dL value
                    // computed above.
                    BloodSugarUnit.Percentage -> BloodSugar.getStatusByPercentage(this.getReferenceLevel())
                }
            }
        }
    }

    fun getMeasured(): Boolean {
        return this.measuredState.value as Boolean
    }

    fun getEndDate(): Date {
        return this.endDateState.value as Date
    }

    fun getProfile(): P_2 {
        return this.profileState.value as P_2
    }

    fun getReferenceLevel(): Float {
        return this.referenceLevelState.a()
    }

    fun getTimestamp(): Long {
        return this.timestampState.b()
    }

    fun getMethod(): BloodSugarMethod {
        return this.methodState.value as BloodSugarMethod
    }

    fun getIndex(): Int {
        return this.indexState.d()
    }

    fun getStartDate(): Date {
        return this.startDateState.value as Date
    }

    fun getStatus(): BloodSugarStatus {
        return this.statusState.value as BloodSugarStatus
    }

    /**
     * This is the same list object that toggleTag and removeTag change.
     */
    fun getTags(): v_2<BloodSugarTag> {
        return this.tagList
    }

    fun getUnit(): BloodSugarUnit {
        return this.unitState.value as BloodSugarUnit
    }

    fun getFasting(): Boolean {
        return this.fastingState.value as Boolean
    }

    fun removeTag(tag: BloodSugarTag) {
        this.tagList.remove(tag)
    }

    fun setUnit(newUnit: BloodSugarUnit) {
        this.unitState.value = newUnit
    }

    // Toggles the tag; for single-choice tag types, other tags of the same type are replaced.
    fun toggleTag(tag: BloodSugarTag) {
        // remove returns true when the tag was already selected; that deselects it and nothing is
        // added.
        if (!this.tagList.remove(tag)) {
            when (tag.tagType) {
                // These types are cleared before adding, keeping at most one tag per type; Dietary
                // tags accumulate.
                BloodSugarTagType.MeasuredHand, BloodSugarTagType.Status, BloodSugarTagType.Medication -> this.tagList.removeAll { sameTagType ->
                    sameTagType.tagType == tag.tagType
                }
                BloodSugarTagType.Dietary -> {}
            }
            this.tagList.add(tag)
        }
    }

    fun setMeasured(newMeasured: Boolean) {
        this.measuredState.value = newMeasured
    }

    fun setEndDate(newEndDate: Date) {
        this.endDateState.value = newEndDate
    }

    fun setProfile(newProfile: P_2) {
        this.profileState.value = newProfile
    }

    fun setReferenceLevel(referenceLevel: Float) {
        this.referenceLevelState.q(referenceLevel)
    }

    fun setFasting(value: Boolean) {
        this.fastingState.value = value
    }

    fun setTimestamp(newTimestamp: Long) {
        this.timestampState.y(newTimestamp)
    }

    fun setMethod(newMethod: BloodSugarMethod) {
        this.methodState.value = newMethod
    }

    fun setIndex(newIndex: Int) {
        this.indexState.f(newIndex)
    }

    fun setStartDate(newStartDate: Date) {
        this.startDateState.value = newStartDate
    }

    companion object
}
