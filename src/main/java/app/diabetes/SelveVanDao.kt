package app.diabetes

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Gestational-diabetes records in table selveVan; implemented by SelveVanDaoImpl.
 */
@Dao
interface SelveVanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(selveVan: SelveVanEntity): Long

    @Query("SELECT * FROM SelveVan WHERE id = :id")
    fun getById(id: Long): Flow<SelveVanEntity?>

    @Query("SELECT * FROM SELVEVAN ORDER BY recordTime DESC LIMIT 1")
    fun getLatest(): Flow<SelveVanEntity?>

    @Query("SELECT * FROM SelveVan ORDER BY recordTime DESC")
    fun getAll(): Flow<List<SelveVanEntity>>

    @Query("DELETE FROM SelveVan WHERE id = :id")
    suspend fun deleteById(id: Long)
}
