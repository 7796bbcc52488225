/*
 * Room DAO for heart-rate rows, with suspend writes and Flow reads that emit again whenever the
 * HeartRate table changes. List reads come newest recordTime first.
 */
package heartrate

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Heart-rate measurements in table HeartRate; implemented by HeartRateDao_Impl.
 */
@Dao
interface HeartRateDao {
    @Insert
    suspend fun insert(entity: HeartRateEntity): Long

    @Update
    suspend fun update(entity: HeartRateEntity)

    @Query("DELETE FROM HeartRate WHERE id=:id")
    suspend fun deleteById(id: Long)

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * FROM HeartRate ORDER BY recordTime DESC LIMIT 1")
    fun observeLatest(): Flow<HeartRateEntity?>

    @Query("SELECT * FROM HeartRate WHERE id=:id")
    fun observeById(id: Long): Flow<HeartRateEntity?>

    @Query("SELECT * FROM HeartRate ORDER BY recordTime DESC")
    fun getAll(): Flow<List<HeartRateEntity>>
}
