package form

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import java.time.DayOfWeek
import java.time.LocalTime
import java.util.Date

/** One dose being edited: a medicine name, an amount and its unit (id 0 for a new dose). */
class DosageState(val id: Long = 0) {
    var name: String by mutableStateOf("")
    var amount: Float by mutableStateOf(1f)
    var unit: DosageUnit by mutableStateOf(DosageUnit.default)
}

/** One time of day being edited (minutes since midnight) with its doses; id 0 for a new time. */
class PrescriptionTime2(val id: Long = 0) {
    var timeOfDay: Int by mutableStateOf(LocalTime.now().let { it.hour * 60 + it.minute })
    val dosages = mutableStateListOf(DosageState())
}

/**
 * The editable state of the add/edit prescription screen: its type (with the name and icon of an
 * "other" medicine), the times with their doses, how often it repeats, the date range and the
 * note. ZennoRoViewModel fills it when editing and builds the Prescription from it on save; the
 * inputs of the screen read and write it, some under their own names ([selectedType], [times],
 * [weekDays] ...), which stand for the same values.
 */
class PrescriptionTimeState(val prescriptionId: Long = 0) {
    var type: PrescriptionType by mutableStateOf(PrescriptionType.default)
    var typeAlternativeName: String by mutableStateOf("")
    var icon: MedicineIcon by mutableStateOf(MedicineIcon.default)
    val prescriptionTimes = mutableStateListOf(PrescriptionTime2())
    var frequency: RepeatFrequency by mutableStateOf(RepeatFrequency.default)
    val daysOfWeek = mutableStateListOf<DayOfWeek>()
    val daysOfMonth = mutableStateListOf<Int>()
    var startDate: Date by mutableStateOf(Date())
    var endDate: Date? by mutableStateOf(null)
    var note: String by mutableStateOf("")
    var createTime: Date? = null
    var modifyTime: Date? = null
    var active: Boolean by mutableStateOf(true)
    var inactivationDate: Date? by mutableStateOf(null)

    val selectedType get() = type
    fun selectType(value: PrescriptionType) { type = value }

    val selectedIcon get() = icon
    fun selectIcon(value: MedicineIcon) { icon = value }

    /** The name of an "other" medicine type. */
    val name get() = typeAlternativeName
    fun setName(value: String) { typeAlternativeName = value }

    val times get() = prescriptionTimes
    val weekDays get() = daysOfWeek
    val monthDays get() = daysOfMonth
    val isActive get() = active

    /** True when at least one time has a dose that names its medicine (what save needs). */
    val isValid: Boolean
        get() = prescriptionTimes.any { time -> time.dosages.any { it.name.isNotBlank() && it.amount > 0f } }
}
