package domain.prescription

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import java.util.Date

/**
 * One planned or taken intake (table medicineRecord) on an epoch day at a minute of day;
 * prescriptionId/prescriptionTimeId are null for a record added without a prescription.
 */
@Entity(tableName = "medicineRecord")
data class MedicineRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val prescriptionId: Long?,
    val prescriptionTimeId: Long?,
    val type: PrescriptionType,
    val typeAlternativeName: String?,
    val icon: MedicineIcon,
    val epochDay: Long,
    val timeOfDay: Int,
    val taken: Boolean,
    val note: String,
    val modifyTime: Date?,
    val deleted: Boolean,
)
