/*
 * Holds the editable fields of one blood sugar reading as Compose state, so the UI recomposes when
 * they change. The unit starts from the app-wide unit setting, and the starting value is chosen
 * from that unit. The reading's status is derived from the unit, type and value together.
 */
package app.dalvirel

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import app.monitor.AppSettingsState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType
import java.util.Date

class SelveVanState {

    var reading by mutableStateOf(TextFieldValue())

    var version by mutableIntStateOf(0)

    var unit by mutableStateOf(AppSettingsState.unitView.value)

    /**
     * The unit is read once, when the state is built, so the first value has the right scale. For
     * example, MGDL gives 80f, while MMOL and Percentage both give 4f. Later changes to unit do
     * not reset this value.
     */
    var value by mutableFloatStateOf(
        when (unit) {
            BloodSugarUnit.MGDL -> 80f
            BloodSugarUnit.MMOL -> 4f
            BloodSugarUnit.Percentage -> 4f
        }
    )

    var type by mutableStateOf(GDType.Fasting)

    var recordTime by mutableStateOf(Date())

    var note by mutableStateOf("")

    /**
     * This is recomputed whenever unit, type or value changes. The unit picks which GDStatus
     * lookup reads the value, so the value must already be in that unit.
     */
    val status by derivedStateOf {
        when (unit) {
            BloodSugarUnit.MGDL -> GDStatus.getStatusByTypeAndValueInMGDL(type, value)
            BloodSugarUnit.MMOL -> GDStatus.getStatusByTypeAndValueInMMOL(type, value)
            BloodSugarUnit.Percentage -> GDStatus.getStatusByTypeAndValueInPercentage(type, value)
        }
    }

    companion object {

    }
}
