/*
 * Room DAO for blood-pressure readings. Writes go through upsert and deleteByUid, one-off reads
 * through the suspend queries, and the Flow queries emit again whenever the table changes. Every
 * list query returns the newest createAt first.
 */
package bloodpressure.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bloodpressure.entity.BloodPressureEntity
import kotlinx.coroutines.flow.Flow

/**
 * Blood-pressure readings in table_blood_pressure; implemented by BloodPressureDaoImpl.
 */
@Dao
interface BloodPressureDao {
    /**
     * REPLACE removes any row with the same primary key before inserting, so saving an edited
     * reading overwrites it. The returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: BloodPressureEntity): Long

    @Query("DELETE FROM table_blood_pressure WHERE uid=:uid")
    suspend fun deleteByUid(uid: Long)

    /**
     * BETWEEN includes both ends, so a reading taken exactly at startAt or endAt counts.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM table_blood_pressure WHERE createAt BETWEEN :startAt AND :endAt)")
    suspend fun existsBetween(startAt: Long, endAt: Long): Boolean

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * FROM table_blood_pressure ORDER BY createAt DESC LIMIT 1")
    fun observeLatest(): Flow<BloodPressureEntity?>

    @Query("SELECT * FROM table_blood_pressure ORDER BY table_blood_pressure.createAt DESC ")
    fun observeAll(): Flow<List<BloodPressureEntity>>

    @Query("SELECT * FROM table_blood_pressure WHERE table_blood_pressure.uid = :uid")
    fun observeByUid(uid: Long): Flow<BloodPressureEntity?>

    @Query("SELECT * FROM table_blood_pressure WHERE :startAt <= table_blood_pressure.createAt AND table_blood_pressure.createAt <= :endAt ORDER BY table_blood_pressure.createAt DESC ")
    suspend fun getBetween(startAt: Long, endAt: Long): List<BloodPressureEntity>

    @Query("SELECT * FROM table_blood_pressure ORDER BY table_blood_pressure.createAt DESC ")
    suspend fun getAll(): List<BloodPressureEntity>
}
