package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.medicine.PrescriptionTimeWithDosages
import domain.prescription.PrescriptionTimeEntity

/**
 * Times of day of prescriptions (table prescriptionTime) with their dosages; implemented by
 * PrescriptionTimeDaoImpl.
 */
@Dao
interface PrescriptionTimeDao {
    @Transaction
    @Query("SELECT * FROM prescriptionTime WHERE id=:id")
    suspend fun findById(id: Long): PrescriptionTimeWithDosages?

    @Update
    suspend fun update(vararg entities: PrescriptionTimeEntity)

    @Query("DELETE FROM prescriptionTime WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: LongArray)

    @Insert
    suspend fun insertAll(vararg entities: PrescriptionTimeEntity): List<Long>
}
