/*
 * Room access for the per-dose rows of medicine records. It does batch inserts that return row ids
 * in input order, single-row updates of the amount and skip flag, and removal of every row of one
 * record.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import domain.prescription.MedicineDosageRecordEntity

/**
 * Dosages of medicine records (table medicineDosageRecord); implemented by
 * MedicineDosageRecordDaoImpl.
 */
@Dao
interface MedicineDosageRecordDao {
    @Insert
    suspend fun insertAll(records: Array<out MedicineDosageRecordEntity>): List<Long>

    @Query("UPDATE medicineDosageRecord SET amount=:amount WHERE id=:id")
    suspend fun updateAmount(id: Long, amount: Float)

    /**
     * This is a hard delete, unlike the flag-based delete of medicine records.
     */
    @Query("DELETE FROM medicineDosageRecord WHERE medicineRecordId=:recordId")
    suspend fun deleteByRecordId(recordId: Long)

    @Query("UPDATE medicineDosageRecord SET skip=:skip WHERE id=:id")
    suspend fun updateSkip(id: Long, skip: Boolean)
}
