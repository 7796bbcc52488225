/*
 * Room access for prescriptions, loaded with their times and dosages through @Transaction relation
 * queries. Delete only sets a flag, and every read query skips flagged rows. A prescription counts
 * as active on a date when it started on or before that date and either has no end date or ends on
 * or after it.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.medicine.PrescriptionWithTimes
import domain.prescription.PrescriptionEntity
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Prescriptions (table prescription) with their times and dosages; implemented by
 * PrescriptionDaoImpl. Deleting is soft (deleted=1).
 */
@Dao
interface PrescriptionDao {
    /**
     * Returns the new row ids in the order of the array.
     */
    @Insert
    suspend fun insertAll(prescriptions: Array<PrescriptionEntity>): List<Long>

    /**
     * Flags every listed id in one statement.
     */
    @Query("UPDATE prescription SET deleted=1 WHERE id IN (:ids)")
    suspend fun markDeleted(ids: LongArray)

    /**
     * Null when the id is missing or flagged deleted.
     */
    @Transaction
    @Query("SELECT * FROM prescription WHERE id=:id AND deleted=0 LIMIT 1")
    suspend fun getById(id: Long): PrescriptionWithTimes?

    @Update
    suspend fun updateAll(prescriptions: Array<PrescriptionEntity>)

    /**
     * Sets active and inactivationDate together. Passing null stores no inactivation date.
     */
    @Query("UPDATE prescription SET active=:active, inactivationDate=:inactivationDate WHERE id=:id")
    suspend fun setActive(id: Long, active: Boolean, inactivationDate: Date?)

    /**
     * Null when there is no undeleted prescription.
     */
    @Query("SELECT startDate FROM prescription WHERE deleted=0 ORDER BY startDate ASC LIMIT 1")
    suspend fun getEarliestStartDate(): Date?

    @Transaction
    @Query("SELECT * FROM prescription WHERE deleted=0 AND startDate <= :date")
    suspend fun getStartedOnOrBefore(date: Date?): List<PrescriptionWithTimes>

    /**
     * A null date makes startDate <= :date evaluate to NULL in SQL, so no rows match.
     * getStartedOnOrBefore behaves the same way.
     */
    @Transaction
    @Query("SELECT * FROM prescription WHERE deleted=0 AND startDate <= :date AND (endDate IS NULL OR endDate >= :date)")
    suspend fun getActiveOnDate(date: Date?): List<PrescriptionWithTimes>

    @Transaction
    @Query("SELECT * FROM prescription WHERE deleted=0")
    fun observeAll(): Flow<List<PrescriptionWithTimes>>

    /**
     * Same filter as getActiveOnDate, emitted again whenever Room sees the queried tables change.
     */
    @Transaction
    @Query("SELECT * FROM prescription WHERE deleted=0 AND startDate <= :date AND (endDate IS NULL OR endDate >= :date)")
    fun observeActiveOnDate(date: Date): Flow<List<PrescriptionWithTimes>>
}
