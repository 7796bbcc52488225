package domain.prescription

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import java.time.DayOfWeek
import java.util.Date

/**
 * endDate and inactivationDate may be null.
 */
data class PrescriptionEntity(
    val id: Long /* unique id*/,
    val type: PrescriptionType,
    val typeAlternativeName: String,
    val icon: MedicineIcon,
    val frequency: RepeatFrequency,
    val daysOfWeek: Set<DayOfWeek>,
    val daysOfMonth: Set<Int>,
    val startDate: Date,
    val endDate: Date?,
    val note: String,
    val createTime: Date,
    val modifyTime: Date,
    val active: Boolean,
    val inactivationDate: Date?,
    val deleted: Boolean
) {
    /** The DAO adapters bind the key under this name. */
    val prescriptionId: Long get() = id
}
