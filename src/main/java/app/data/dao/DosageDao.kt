/*
 * Room access for the dosages of prescription times. A caller can replace a time's dosages by
 * deleting all of them and then inserting the new set.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import domain.prescription.MedicineDosageEntity

/**
 * Dosages of prescription times (table medicineDosage); implemented by MedicineDosageDaoImpl.
 */
@Dao
interface DosageDao {
    @Query("DELETE FROM medicineDosage WHERE prescriptionTimeId=:prescriptionTimeId")
    suspend fun deleteByPrescriptionTimeId(prescriptionTimeId: Long)

    @Insert
    suspend fun insertAll(vararg dosages: MedicineDosageEntity)
}
