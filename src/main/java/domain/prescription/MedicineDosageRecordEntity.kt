package domain.prescription

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit

/**
 * One dosage of a medicine record (table medicineDosageRecord); amount may be edited, originalAmount
 * keeps the prescribed one.
 */
@Entity(
    tableName = "medicineDosageRecord",
    foreignKeys = [ForeignKey(
        entity = MedicineRecordEntity::class,
        parentColumns = ["id"],
        childColumns = ["medicineRecordId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("medicineRecordId")],
)
data class MedicineDosageRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String,
    val amount: Float,
    val originalAmount: Float,
    val unit: DosageUnit,
    val skip: Boolean,
    val medicineRecordId: Long,
)
