package app.medicine.entity

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.pritevik.bloodpressure.bloodsugartracking.`data`.database.converter.MedicineEnumConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import kotlin.reflect.KClass

/**
 * Reads medicineInfo rows; the unit column holds a DosageUnit name, read back through
 * MedicineEnumConverters (unknown names become the default unit).
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class MedicineInfoDao_Impl(
  __db: RoomDatabase,
) : MedicineInfoDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override suspend fun getAll(): List<MedicineInfoEntity> {
    val _sql: String = "SELECT * FROM medicineInfo ORDER BY name ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _result: MutableList<MedicineInfoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: DosageUnit = MedicineEnumConverters.stringToDosageUnit(_stmt.getText(_columnIndexOfUnit))
          _result.add(MedicineInfoEntity(_tmpId, _tmpName, _tmpUnit))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
