package domain.prescription

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit

/**
 * One dosage of a prescription time (table medicineDosage); rows go with their prescription time.
 */
@Entity(
    tableName = "medicineDosage",
    foreignKeys = [ForeignKey(
        entity = PrescriptionTimeEntity::class,
        parentColumns = ["id"],
        childColumns = ["prescriptionTimeId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("prescriptionTimeId")],
)
data class MedicineDosageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String,
    val amount: Float,
    val unit: DosageUnit,
    val prescriptionTimeId: Long,
)

/** The DAO implementations name this entity MedicineDosage. */
typealias MedicineDosage = MedicineDosageEntity
