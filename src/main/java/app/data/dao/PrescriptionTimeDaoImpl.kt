/*
 * Reads and writes prescriptionTime rows and loads each time together with its medicineDosage
 * rows. findById reads the time row and collects its id into a LongSparseArray of empty lists. It
 * then hands that map to readDosagesInto, which fills the lists with IN queries of at most 999
 * keys each, and reads the row again to pair it with its filled list. Insert and update go through
 * the two adapters, and deletion builds an IN list sized to the id array, all inside
 * performSuspending transactions.
 */
package app.data.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.medicine.PrescriptionTimeWithDosages
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.MedicineEnumConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import domain.prescription.MedicineDosageEntity
import domain.prescription.PrescriptionTimeEntity

public class PrescriptionTimeDaoImpl(
  private val __db: RoomDatabase,
) : PrescriptionTimeDao {
  private val __insertAdapterOfPrescriptionTime2: EntityInsertAdapter<PrescriptionTimeEntity> =
      PrescriptionTimeInsertAdapter()

  private val __updateAdapterOfPrescriptionTime2: EntityDeleteOrUpdateAdapter<PrescriptionTimeEntity> =
      PrescriptionTimeUpdateAdapter()

  public override suspend fun findById(id: Long): PrescriptionTimeWithDosages? {
    val _sql: String = "SELECT * FROM prescriptionTime WHERE id=?"
    // true, true opens a read-only connection inside a transaction, so the time row and its
    // dosages come from one consistent state.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _collectionDosages: LongSparseArray<ArrayList<MedicineDosageEntity>> =
            LongSparseArray<ArrayList<MedicineDosageEntity>>()
        // First pass collects the keys, then the statement is reset to read the row itself.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          // A key seen twice keeps its first list.
          if (!_collectionDosages.containsKey(_key)) {
            _collectionDosages.put(_key, ArrayList<MedicineDosageEntity>())
          }
        }
        // reset rewinds the statement to before its first row while keeping the bound id, so the
        // next step reads the same row again.
        _stmt.reset()
        // Must run between the two passes: the keys are known only after the first pass, and the
        // lists must be filled before they are attached to the result.
        readDosagesInto(_connection, _collectionDosages)
        val _result: PrescriptionTimeWithDosages?
        if (_stmt.step()) {
          val _item: PrescriptionTimeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpPrescriptionId: Long
          _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          _item = PrescriptionTimeEntity(_tmpId, _tmpTimeOfDay, _tmpPrescriptionId)
          val _tmpDosagesCollection: ArrayList<MedicineDosageEntity>
          val _key_1: Long = _stmt.getLong(_columnIndexOfId)
          // This value is never null, because every id read here was put into the map by the first
          // pass; a time with no dosages gets an empty list.
          _tmpDosagesCollection =
              checkNotNull(_collectionDosages.get(_key_1)) { "Required value was null." }
          _result = PrescriptionTimeWithDosages(_item, _tmpDosagesCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the update statement once per entity, all in one transaction.
   */
  public override suspend fun update(vararg entities: PrescriptionTimeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPrescriptionTime2.handleMultiple(_connection, entities)
  }

  public override suspend fun deleteByIds(ids: LongArray) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM prescriptionTime WHERE id IN (")
    // Adds one placeholder per id: three ids give IN (?,?,?), which are bound in array order from
    // index 1 below.
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the new row ids in the same order as the entities.
   */
  public override suspend fun insertAll(vararg entities: PrescriptionTimeEntity): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPrescriptionTime2.insertAndReturnIdsList(_connection, entities)
  }

  /**
   * Fills each list in _map with the dosages whose prescriptionTimeId equals that list's key,
   * adding to the lists in place.
   */
  private fun readDosagesInto(
    _connection: SQLiteConnection,
    _map: LongSparseArray<ArrayList<MedicineDosageEntity>>,
  ) {
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit.
    if (_map.size() > 999) {
      // Each chunk is a smaller map passed back into this method, so every call checks the size
      // again and builds its own query.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        readDosagesInto(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`name`,`amount`,`unit`,`prescriptionTimeId` FROM `medicineDosage` WHERE `prescriptionTimeId` IN (")
    val _inputSize: Int = _map.size()
    // A map with 2 keys gives IN (?,?), bound from index 1 in keyAt order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "prescriptionTimeId")
      // Without the key column no row can be matched to a list, so the lists stay as they are;
      // finally still closes the statement.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed indexes follow the column order written in the SELECT above.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfAmount: Int = 2
      val _columnIndexOfUnit: Int = 3
      val _columnIndexOfPrescriptionTimeId: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: ArrayList<MedicineDosageEntity>? = _map.get(_tmpKey)
        // A row whose key has no list is skipped.
        if (_tmpRelation != null) {
          val _item_1: MedicineDosageEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAmount: Float
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount).toFloat()
          val _tmpUnit: DosageUnit
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfUnit)
          // The unit text written by dosageUnitToString in the insert adapter is turned back into
          // a DosageUnit here.
          _tmpUnit = MedicineEnumConverters.stringToDosageUnit(_tmp)
          val _tmpPrescriptionTimeId: Long
          _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          _item_1 =
              MedicineDosageEntity(_tmpId, _tmpName, _tmpAmount, _tmpUnit, _tmpPrescriptionTimeId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
    public fun empty(): List<PrescriptionTimeWithDosages> = emptyList()
  }
}
