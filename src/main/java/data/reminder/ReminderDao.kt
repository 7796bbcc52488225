/*
 * Room DAO over table reminder: batch writes with three conflict policies, two flows that re-emit
 * on every table change, and point reads and deletes by id.
 */
package data.reminder

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Reminders in table reminder; implemented by ReminderDaoImpl.
 */
@Dao
interface ReminderDao {
    /**
     * Rows whose key already exists are skipped; the rest are inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrIgnore(entities: Array<ReminderEntity>)

    /**
     * A conflicting row is deleted and the new row is inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(entities: Array<ReminderEntity>)

    /**
     * Matches rows by primary key; entities with no stored row change nothing.
     */
    @Update
    suspend fun update(entities: Array<ReminderEntity>)

    @Query("SELECT * FROM reminder ORDER BY createTime DESC")
    fun observeAll(): Flow<List<ReminderEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM reminder WHERE id=:id")
    suspend fun getById(id: Long): ReminderEntity?

    @Query("SELECT * FROM reminder ORDER BY createTime DESC")
    suspend fun getAll(): List<ReminderEntity>

    /**
     * enabled is stored as an integer, so 1 means true.
     */
    @Query("SELECT * FROM reminder WHERE enabled=1")
    fun observeEnabled(): Flow<List<ReminderEntity>>

    @Query("DELETE FROM reminder WHERE id=:id")
    suspend fun deleteById(id: Long)
}
