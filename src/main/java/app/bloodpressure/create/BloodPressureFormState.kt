/*
 * Holds the entry form's values as Compose snapshot state, so composables that read a property
 * recompose when it changes. Systolic, diastolic and pulse start at 60 and the date starts at
 * construction time, while status is derived from the guideline and the current values. Tags live
 * in a snapshot list that callers read and mutate directly.
 */
package app.bloodpressure.create

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTag
import app.monitor.AppSettingsState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTagGroup
import java.util.Date

class BloodPressureFormState {

	private val bloodPressureIdState = mutableLongStateOf(0)
	private val systolicState = mutableIntStateOf(60)
	private val diastolicState = mutableIntStateOf(60)
	private val pulseState = mutableIntStateOf(60)
	/**
	 * Reads no state, so isEditable is always true.
	 */
	private val editable = derivedStateOf(this::defaultEditable)
	/**
	 * Takes the guideline setting once at construction; nothing here writes it again, so later
	 * setting changes do not reach this form.
	 */
	private val guidelineState = mutableStateOf(AppSettingsState.guidelineView.value)
	/**
	 * Recomputed when systolic, diastolic or the guideline state it reads changes.
	 */
	private val statusState = derivedStateOf { guideline.getStatus(systolic, diastolic) }
	private val dateState = mutableStateOf(Date())
	private val tagsList = mutableStateListOf<BloodPressureTag>()

	var bloodPressureId by bloodPressureIdState
	var systolic by systolicState
	var diastolic by diastolicState
	var pulse by pulseState

	val isEditable get() = editable.value

	var date by dateState

	val guideline get() = guidelineState.value

	val status get() = statusState.value

	val tags get() = tagsList

	private fun defaultEditable() = true

	fun removeTag(tag: BloodPressureTag) {
		tags.remove(tag)
	}

	fun toggleTag(tag: BloodPressureTag) {
		// remove returns true when the tag was already selected, which is the whole deselect path;
		// otherwise, for example, picking Time tag B drops a selected Time tag A before B is
		// added.
		if (!tags.remove(tag)) {
			// Every group except Dietary holds at most one selected tag
			when (tag.group) {
				BloodPressureTagGroup.Dietary -> Unit
				BloodPressureTagGroup.Time,
				BloodPressureTagGroup.MeasurementPoint,
				BloodPressureTagGroup.Status,
				BloodPressureTagGroup.Medication,
				BloodPressureTagGroup.Position -> tags.removeAll { it.group == tag.group }
			}
			tags.add(tag)
		}
	}
}
