package app.medicine.entity

import androidx.room.Dao
import androidx.room.Query

/**
 * Read-only access to the bundled medicine list (table medicineInfo); implemented by
 * MedicineInfoDao_Impl.
 */
@Dao
interface MedicineInfoDao {
    @Query("SELECT * FROM medicineInfo ORDER BY name ASC")
    suspend fun getAll(): List<MedicineInfoEntity>
}
