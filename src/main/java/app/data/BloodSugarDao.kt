/*
 * Room access for blood-sugar readings. It offers lookups and deletes by id, time-range queries,
 * and newest-first lists, both as one-shot suspend calls and as Flows that emit again when the
 * table changes. SQLite table names are case-insensitive, so bloodsugarrecord matches
 * BloodSugarRecord.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bloodsugar.entity.BloodSugarRecordEntity
import kotlinx.coroutines.flow.Flow

/**
 * Blood-sugar records in table BloodSugarRecord; implemented by BloodSugarRecordDao_Impl.
 */
@Dao
interface BloodSugarDao {
    @Query("DELETE FROM bloodsugarrecord WHERE id=:id")
    suspend fun deleteById(id: Long)

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM bloodsugarrecord WHERE id=:id")
    suspend fun getById(id: Long): BloodSugarRecordEntity?

    @Query("SELECT * FROM bloodsugarrecord ORDER BY recordTime DESC")
    fun observeAll(): Flow<List<BloodSugarRecordEntity>>

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * FROM bloodsugarrecord ORDER BY recordTime DESC LIMIT 1")
    fun observeLatest(): Flow<BloodSugarRecordEntity?>

    @Query("SELECT * FROM bloodsugarrecord ORDER BY recordTime DESC")
    suspend fun fetchAll(): List<BloodSugarRecordEntity>

    /**
     * BETWEEN includes both bounds, so a reading exactly at start or end counts.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM bloodsugarrecord WHERE recordTime BETWEEN :start AND :end)")
    suspend fun existsBetween(start: Long, end: Long): Boolean

    /**
     * With REPLACE, an existing id overwrites that row. An id of 0 lets Room generate one, and the
     * returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entity: BloodSugarRecordEntity): Long

    @Query("SELECT * FROM bloodsugarrecord WHERE recordTime BETWEEN :start AND :end ORDER BY recordTime DESC")
    suspend fun getBetween(start: Long, end: Long): List<BloodSugarRecordEntity>
}
