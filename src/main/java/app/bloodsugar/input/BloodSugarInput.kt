/*
 * Holds one blood sugar entry as raw text plus a unit, all in Compose snapshot state, so the UI
 * recomposes when either changes. The mgdl, mmol and percentage values are derived states that
 * parse the text and convert it from the current unit whenever text or unit changes. Text changes
 * only through onValueInput, which filters edits, or through changeUnit, which rewrites the number
 * in the new unit. Visibility, enabled flag and method are plain state for the UI to read and set.
 */
package app.bloodsugar.input

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.monitor.AppSettingsState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

class BloodSugarInput {
    /**
     * The settings value is read once here, so later changes to AppSettingsState.unitView do not
     * move this entry's unit.
     */
    private var unitState = mutableStateOf(AppSettingsState.unitView.value)
    private var valueTextState = mutableStateOf("")

    var unit by unitState
    /**
     * Read-only from outside, so every write passes through updateText from onValueInput or
     * changeUnit.
     */
    val valueText by valueTextState

    private var valid = derivedStateOf { isNumeric() }

    /**
     * Each derived state reads valueText and unit inside its conversion, so Compose tracks both
     * and recomputes on a change to either.
     */
    private var mgdlValue = derivedStateOf { mgdl() }
    private var mmolValue = derivedStateOf { mmol() }
    private var percentageValue = derivedStateOf { percentage() }

    val mgdl by mgdlValue
    val mmol by mmolValue
    val percentage by percentageValue

    private var visible = mutableStateOf(true)
    private var methodState = mutableStateOf(BloodSugarMethod.FPG)
    private var enabled = mutableStateOf(true)

    var isVisible by visible
    var method by methodState
    var isEnabled by enabled

    private var pendingJob = mutableStateListOf<Any>()

    /**
     * The trailing dot is trimmed so a half-typed value such as "5." still counts as a number.
     */
    private fun isNumeric() = try {
        valueText.trimEnd('.').toFloat()
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Blank or unparsable text gives 0f instead of throwing; for example "5." in MMOL parses to 5f
     * and goes through convertMMOLToMGDL.
     */
    private fun mgdl() = if (valueText.isBlank()) 0f
        else try {
            val v = valueText.trimEnd('.').toFloat()
            when (unit) {
                BloodSugarUnit.MGDL -> v.toFloat()
                BloodSugarUnit.MMOL -> BloodSugar.convertMMOLToMGDL(v)
                BloodSugarUnit.Percentage -> BloodSugar.convertPercentageToMGDL(v)
            }
        } catch(e:Exception) {
            0f
        }

    private fun mmol() = if (valueText.isBlank()) 0f
        else try {
            val v = valueText.trimEnd('.').toFloat()
            when (unit) {
                BloodSugarUnit.MGDL -> BloodSugar.convertMGDLToMMOL(v)
                BloodSugarUnit.MMOL -> v.toFloat()
                BloodSugarUnit.Percentage -> BloodSugar.convertPercentageToMMOL(v)
            }
        } catch (e: Exception) {
            0f
        }

    private fun percentage() = if (valueText.isBlank()) 0f
        else try {
            val v = valueText.trimEnd('.').toFloat()
            when (unit) {
                BloodSugarUnit.MGDL -> BloodSugar.convertMGDLToPercentage(v)
                BloodSugarUnit.MMOL -> BloodSugar.convertMMOLToPercentage(v)
                BloodSugarUnit.Percentage -> v.toFloat()
            }
        } catch (e: Exception) {
            0f
        }

    private fun updateText(value: String) {
        valueTextState.value = value
    }

    /**
     * Checks run in order and a rejected edit returns without touching the text, so the field
     * keeps the last accepted value; "12.5." fails the dot check and "abc" fails parsing.
     */
    fun onValueInput(value: String) {
        // Limit length to 6 characters
        if (value.length > 6) return

        // Limit to one decimal point
        if (value.count { it == '.' } > 1) return

        // Allow deletion
        if (value == "") {
            updateText(value)
            return
        }

        // Only keep input that parses as a number
        try {
            // Parsing the trimmed text lets "12." through so the user can go on typing decimals.
            value.trimEnd('.').toFloat()
            updateText(value)
        } catch (e: Exception) {
        }
    }

    fun changeUnit(unit: BloodSugarUnit) {
        if (this.unit == unit) return

        val old = this.unit
        // The unit is set before the text is converted, so text that fails to parse keeps its
        // characters under the new unit.
        this.unit = unit

        // Convert existing text
        try {
            // Blank text throws here, so an empty field stays empty after a unit change.
            var nv = valueText.trimEnd('.').toFloat()
            nv = when (old) {
                BloodSugarUnit.MGDL -> when (unit) {
                    BloodSugarUnit.MGDL -> nv
                    BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(nv)
                    BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(nv)
                }
                BloodSugarUnit.MMOL -> when (unit) {
                    BloodSugarUnit.MGDL -> BloodSugar.convertMMOLToMGDL(nv)
                    BloodSugarUnit.MMOL -> nv
                    BloodSugarUnit.Percentage -> BloodSugar.convertMMOLToPercentage(nv)
                }
                BloodSugarUnit.Percentage -> when (unit) {
                    BloodSugarUnit.MGDL -> BloodSugar.convertPercentageToMGDL(nv)
                    BloodSugarUnit.MMOL -> BloodSugar.convertPercentageToMMOL(nv)
                    BloodSugarUnit.Percentage -> nv
                }
            }
            // String.format uses the default locale, which may write a comma as the decimal
            // separator, so commas become dots to keep the text parsable by toFloat.
            updateText(String.format(unit.formatPattern, nv).replace(',', '.'))
        } catch (e: Exception) {
            // Text that is not a number stays as it is
        }
    }

}
