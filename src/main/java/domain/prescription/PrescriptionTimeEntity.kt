package domain.prescription

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One time of day (minute of day) of a prescription (table prescriptionTime).
 */
@Entity(
    tableName = "prescriptionTime",
    foreignKeys = [ForeignKey(
        entity = PrescriptionEntity::class,
        parentColumns = ["id"],
        childColumns = ["prescriptionId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("prescriptionId")],
)
data class PrescriptionTimeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val timeOfDay: Int,
    val prescriptionId: Long,
)

/** The DAO implementations name this entity PrescriptionTime. */
typealias PrescriptionTime = PrescriptionTimeEntity
