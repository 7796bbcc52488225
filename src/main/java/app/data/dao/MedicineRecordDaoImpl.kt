/*
 * Stores and reads medicine intake records in the medicineRecord table and attaches each record's
 * rows from medicineDosageRecord. Inserts and full-row updates go through statement adapters built
 * once in init, while soft deletes and the taken flag use single UPDATE statements. Every query
 * method runs one SELECT on medicineRecord and collects the returned ids in a first pass. It then
 * fills the matching dosage lists through loadDosageRecords and builds MedicineRecordWithDosages
 * pairs in a second pass over the same statement. Suspending methods run through
 * performSuspending, and the observe methods return Flows from createFlow that re-run their query
 * whenever a watched table changes.
 */
package app.data.dao

import kotlinx.coroutines.flow.Flow
import androidx.collection.LongSparseArray
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.MedicineEnumConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import domain.prescription.MedicineDosageRecordEntity
import domain.prescription.MedicineRecordEntity
import java.util.Date
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import app.medicine.MedicineRecordWithDosages
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndex
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Implements MedicineRecordDao on the given database. Each method prepares its own statement on
 * the connection handed to its block and closes it in a finally, so no statement is kept between
 * calls.
 */
public class MedicineRecordDaoImpl(
  database: RoomDatabase,
) : MedicineRecordDao {
  /**
   * Passed to every performSuspending and createFlow call, which choose the connection and decide
   * whether the block runs in a transaction.
   */
  private val database: RoomDatabase

  /**
   * Used by insert. The twelve placeholders in createQuery, the column list and the bind calls
   * below must stay in the same order, because binding is by position.
   */
  private val insertAdapter: EntityInsertAdapter<MedicineRecordEntity>

  private val upsertAdapter: EntityInsertAdapter<MedicineRecordEntity>

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<MedicineRecordEntity>

  /**
   * Used by update. It matches rows by id, so an entity whose id has no row changes nothing.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<MedicineRecordEntity>

  /**
   * The adapters are built once per DAO instance and then reused by every insert and update call.
   */
  init {
    this.database = database
    this.insertAdapter = object : EntityInsertAdapter<MedicineRecordEntity>() {
      // OR IGNORE skips a row that breaks a key or uniqueness constraint instead of failing the
      // whole batch. nullif turns a bound id of 0 into NULL, so a new entity with id 0 lets a
      // rowid primary key take a fresh id rather than storing 0.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `medicineRecord` (`id`,`prescriptionId`,`prescriptionTimeId`,`type`,`typeAlternativeName`,`icon`,`epochDay`,`timeOfDay`,`taken`,`note`,`modifyTime`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineRecordEntity) {
        // Parameter 1 is the argument of nullif, so an entity id of 0 reaches the table as NULL,
        // while an id such as 42 is stored as 42.
        statement.bindLong(1, entity.id)
        // Nullable ids are bound as SQL NULL rather than as a number. A record without a
        // prescription therefore keeps NULL in this column, which the read paths check with
        // isNull.
        val _tmpPrescriptionId: Long? = entity.prescriptionId
        if (_tmpPrescriptionId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPrescriptionId)
        }
        val _tmpPrescriptionTimeId: Long? = entity.prescriptionTimeId
        if (_tmpPrescriptionTimeId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpPrescriptionTimeId)
        }
        // Enums are stored as text through MedicineEnumConverters. The read paths turn the same
        // text back with the matching stringTo converters, so the two directions must agree on
        // every value.
        statement.bindText(4, MedicineEnumConverters.prescriptionTypeToString(entity.type))
        val _tmpTypeAlternativeName: String? = entity.typeAlternativeName
        if (_tmpTypeAlternativeName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTypeAlternativeName)
        }
        statement.bindText(6, MedicineEnumConverters.medicineIconToString(entity.icon))
        statement.bindLong(7, entity.epochDay)
        // timeOfDay is an Int widened to a 64-bit column value. The read paths narrow it back with
        // toInt.
        statement.bindLong(8, entity.timeOfDay.toLong())
        // Booleans are stored as 1 or 0. The read paths treat any non-zero value as true.
        statement.bindLong(9, (if (entity.taken) 1 else 0).toLong())
        // note is bound as text without a null branch, so the entity always supplies a string
        // here.
        statement.bindText(10, entity.note)
        // modifyTime goes through CommonConverters.dateToLong, and a null result is bound as NULL.
        // The read paths pass the stored value back through longToDate.
        val _tmp: Long? = CommonConverters.dateToLong(entity.modifyTime)
        if (_tmp == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp)
        }
        // The deleted flag is the soft-delete marker that markDeleted and
        // markDeletedByPrescription set to 1.
        statement.bindLong(12, (if (entity.deleted) 1 else 0).toLong())
      }
    }
    this.upsertAdapter = object : EntityInsertAdapter<MedicineRecordEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `medicineRecord` (`id`,`prescriptionId`,`prescriptionTimeId`,`type`,`typeAlternativeName`,`icon`,`epochDay`,`timeOfDay`,`taken`,`note`,`modifyTime`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineRecordEntity) {
        statement.bindLong(1, entity.id)
        val _tmpPrescriptionId: Long? = entity.prescriptionId
        if (_tmpPrescriptionId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPrescriptionId)
        }
        val _tmpPrescriptionTimeId: Long? = entity.prescriptionTimeId
        if (_tmpPrescriptionTimeId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpPrescriptionTimeId)
        }
        statement.bindText(4, MedicineEnumConverters.prescriptionTypeToString(entity.type))
        val _tmpTypeAlternativeName: String? = entity.typeAlternativeName
        if (_tmpTypeAlternativeName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTypeAlternativeName)
        }
        statement.bindText(6, MedicineEnumConverters.medicineIconToString(entity.icon))
        statement.bindLong(7, entity.epochDay)
        statement.bindLong(8, entity.timeOfDay.toLong())
        statement.bindLong(9, (if (entity.taken) 1 else 0).toLong())
        statement.bindText(10, entity.note)
        val _tmp: Long? = CommonConverters.dateToLong(entity.modifyTime)
        if (_tmp == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp)
        }
        statement.bindLong(12, (if (entity.deleted) 1 else 0).toLong())
      }
    }
    this.deleteAdapter = object : EntityDeleteOrUpdateAdapter<MedicineRecordEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `medicineRecord` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineRecordEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<MedicineRecordEntity>() {
      // Under UPDATE OR ABORT, a constraint conflict stops the statement with an error instead of
      // skipping the row. SET rewrites all twelve columns from the entity, id included.
      protected override fun createQuery(): String = "UPDATE OR ABORT `medicineRecord` SET `id` = ?,`prescriptionId` = ?,`prescriptionTimeId` = ?,`type` = ?,`typeAlternativeName` = ?,`icon` = ?,`epochDay` = ?,`timeOfDay` = ?,`taken` = ?,`note` = ?,`modifyTime` = ?,`deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineRecordEntity) {
        // Parameters 1 to 12 follow the SET list in order, and parameter 13 belongs to the WHERE
        // clause.
        statement.bindLong(1, entity.id)
        val _tmpPrescriptionId: Long? = entity.prescriptionId
        if (_tmpPrescriptionId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpPrescriptionId)
        }
        val _tmpPrescriptionTimeId: Long? = entity.prescriptionTimeId
        if (_tmpPrescriptionTimeId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpPrescriptionTimeId)
        }
        statement.bindText(4, MedicineEnumConverters.prescriptionTypeToString(entity.type))
        val _tmpTypeAlternativeName: String? = entity.typeAlternativeName
        if (_tmpTypeAlternativeName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTypeAlternativeName)
        }
        statement.bindText(6, MedicineEnumConverters.medicineIconToString(entity.icon))
        statement.bindLong(7, entity.epochDay)
        statement.bindLong(8, entity.timeOfDay.toLong())
        statement.bindLong(9, (if (entity.taken) 1 else 0).toLong())
        statement.bindText(10, entity.note)
        val _tmp: Long? = CommonConverters.dateToLong(entity.modifyTime)
        if (_tmp == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp)
        }
        statement.bindLong(12, (if (entity.deleted) 1 else 0).toLong())
        // The WHERE clause gets the same id as SET. A row is therefore found only by the entity's
        // current id, and this adapter leaves every row's id unchanged.
        statement.bindLong(13, entity.id)
      }
    }
  }

  // Fills the dosage list of every medicine record id in [map] from medicineDosageRecord.
  private fun loadDosageRecords(_connection: SQLiteConnection,
      map: LongSparseArray<MutableList<MedicineDosageRecordEntity>>) {
    // An empty map means there are no record ids to look up, so no query runs and nothing is
    // filled.
    if (map.isEmpty()) {
      return
    }
    // Each key needs one bound parameter, so this bound caps the number of ? placeholders in a
    // single IN list. 999 matches SQLite's long-standing default limit on host parameters. A map
    // of 1500 ids takes the batched branch below instead of building one 1500-placeholder query.
    if (map.size() > 999) {
      // Over 999 keys: delegate to recursiveFetchLongSparseArray, which calls back into this method.
      recursiveFetchLongSparseArray(map, true) { _tmpMap ->
        loadDosageRecords(_connection, _tmpMap)
      }
      // The method returns right after the batched work so that the single-query branch below
      // never runs on the full map.
      return
    } else {
      val _stringBuilder: StringBuilder = StringBuilder()
      // Dosage rows are selected by owner id. The order of this column list fixes the positions 0
      // to 6 read in the loop below.
      _stringBuilder.append("SELECT `id`,`name`,`amount`,`originalAmount`,`unit`,`skip`,`medicineRecordId` FROM `medicineDosageRecord` WHERE `medicineRecordId` IN (")
      val _inputSize: Int = map.size()
      // appendPlaceholders writes one ? per key, separated by commas. For 3 keys the clause
      // becomes IN (?,?,?).
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Keys are bound from parameter 1 upward in the map's key order. LongSparseArray keeps its
      // keys sorted, and that order does not affect which rows an IN list matches.
      for (i in 0 until map.size()) {
        val _item: Long = map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      try {
        // The owner column is looked up by name. If it is missing, the method returns at once and
        // every list stays empty, while the finally block still closes the statement.
        val _itemKeyIndex: Int = getColumnIndex(_stmt, "medicineRecordId")
        if (_itemKeyIndex == -1) {
          return
        }
        // A record with no dosage rows keeps the empty list its caller gave it. Without an ORDER
        // BY, the order inside each list is whatever order the database returns the rows in.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
          // A null lookup means this owner id was not among the requested keys, and the row is
          // skipped.
          val _tmpRelation: MutableList<MedicineDosageRecordEntity>? = map.get(_tmpKey)
          if (_tmpRelation != null) {
            // These fixed positions 0 to 6 follow the SELECT column list above. Reordering that
            // list means changing these reads as well.
            val _tmpId: Long = _stmt.getLong(0)
            val _tmpName: String = _stmt.getText(1)
            // amount and originalAmount are read as Double and narrowed to Float. A stored value
            // with more precision than a Float can hold loses its trailing digits.
            val _tmpAmount: Float = _stmt.getDouble(2).toFloat()
            val _tmpOriginalAmount: Float = _stmt.getDouble(3).toFloat()
            val _tmpUnit: String = _stmt.getText(4)
            val _tmp: DosageUnit = MedicineEnumConverters.stringToDosageUnit(_tmpUnit)
            val _tmpSkip: Boolean = _stmt.getLong(5).toInt() != 0
            val _tmpMedicineRecordId: Long = _stmt.getLong(6)
            val _item_1: MedicineDosageRecordEntity = MedicineDosageRecordEntity(_tmpId, _tmpName, _tmpAmount, _tmpOriginalAmount, _tmp, _tmpSkip, _tmpMedicineRecordId)
            // The row is appended to the list object held in the map. The caller later reads that
            // same list back out of the map, so nothing needs to be copied back.
            _tmpRelation.add(_item_1)
          }
        }
      } finally {
        // Closing in finally releases the statement on the early return and on any failed read
        // alike.
        _stmt.close()
      }
    }
  }

  /**
   * Soft delete: the row stays in the table with deleted=1. Queries without a deleted filter, such
   * as getRecordsAfter, observeAll and getByPrescription, still return it. An id that matches no
   * row changes nothing.
   */
  public override suspend fun markDeleted(id: Long) {
    // The flags ask for a writable connection (isReadOnly false) and for the update to run inside
    // a transaction.
    performSuspending(database, false, true) { _connection ->
      val _sql: String = "UPDATE medicineRecord SET deleted=1 WHERE id=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts all entities in one transaction and returns one row id per entity in input order. A
   * row skipped by OR IGNORE is reported as -1 instead of a new id.
   */
  public override suspend fun insert(entities: Array<MedicineRecordEntity>): List<Long> {
    return performSuspending(database, false, true) { _connection ->
      insertAdapter.insertAndReturnIdsList(_connection, entities)
    }
  }

  /**
   * Emits the records strictly after the moment (epochDay, timeOfDay): later on the same day, or
   * on any later day. With epochDay 100 and timeOfDay 600, a record at (100, 600) is left out,
   * while (100, 601) and (101, 0) are included. Deleted records are not filtered out.
   */
  public override fun observeRecordsAfter(epochDay: Long, timeOfDay: Int): Flow<List<MedicineRecordWithDosages>> {
    val _sql: String = "SELECT * FROM medicineRecord WHERE (epochDay=? AND timeOfDay > ?) OR epochDay > ?"
    // Both tables are watched because each result carries dosage lists, so a change to dosages
    // alone also triggers a new emission. The true flag runs each evaluation in a transaction, so
    // both passes and the dosage query see the same data.
    return createFlow(database, true, arrayOf("medicineDosageRecord", "medicineRecord")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters 1 and 3 both take epochDay: parameter 1 serves the same-day test and
        // parameter 3 the later-day test.
        _stmt.bindLong(_argIndex, epochDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timeOfDay.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, epochDay)
        // Columns are looked up by name, so SELECT * works whatever the table's column order is. A
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Holds one list per record id. loadDosageRecords fills these lists before any result is
        // built.
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          // containsKey keeps a single list per id. A repeated id would share that one list
          // instead of replacing it.
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        // reset rewinds the statement so it runs again with its bound parameters kept. The second
        // loop then reads the same rows that the first loop only used to gather ids.
        _stmt.reset()
        // This call must sit between the two passes, because the second pass takes each record's
        // list from the map and needs it already filled.
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item_1: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          // Nullable columns are checked with isNull first, because getLong on a NULL value
          // returns 0 and would turn a missing prescription id into 0.
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          // The stored 64-bit value is narrowed with toInt, so a value outside the Int range would
          // wrap around.
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          // The nullable Long, NULL included, is passed on unchanged to longToDate.
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          // Every id read in this pass was given a list in the first pass. A missing list could
          // only mean the rows differed between the passes, and in that case checkNotNull throws
          // IllegalStateException.
          checkNotNull(_tmpDosagesCollection)
          // The pair holds the map's list itself, so its dosages appear in the order
          // loadDosageRecords appended them.
          _item_1 = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observeRecordsAfter with the same strictly-after filter. The flags (true,
   * true) ask for a read-only connection inside a transaction, so the record query and the dosage
   * query see one consistent state.
   */
  public override suspend fun getRecordsAfter(epochDay: Long, timeOfDay: Int): List<MedicineRecordWithDosages> {
    val _sql: String = "SELECT * FROM medicineRecord WHERE (epochDay=? AND timeOfDay > ?) OR epochDay > ?"
    // When nothing matches, the id map stays empty, loadDosageRecords returns at once, and the
    // method returns an empty list.
    return performSuspending(database, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, epochDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timeOfDay.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, epochDay)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        _stmt.reset()
        // With more than 999 matching records, the dosage lookup inside this call runs in several
        // batches.
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item_1: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // Each record's id selects the list that was created for it in the first pass.
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item_1 = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Updates all entities in one transaction through updateAdapter. An entity whose id matches no
   * row is simply left out of the changes. A constraint conflict throws, and because the batch
   * shares one transaction, the updates already made for earlier entities are rolled back as well.
   */
  public override suspend fun update(entities: Array<MedicineRecordEntity>) {
    performSuspending(database, false, true) { _connection ->
      updateAdapter.handleMultiple(_connection, entities)
    }
  }

  /**
   * Returns the epochDay of every record with this prescriptionTimeId, deleted ones included, one
   * entry per row, so a day can appear more than once. With no ORDER BY, the order is whatever the
   * database returns.
   */
  public override suspend fun getEpochDaysByTimeId(id: Long): List<Long> {
    val _sql: String = "SELECT epochDay FROM medicineRecord WHERE prescriptionTimeId=?"
    // A single plain query needs no transaction, so the flags are read-only without one.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _result: MutableList<Long> = ArrayList<Long>()
        while (_stmt.step()) {
          val _item: Long
          // Column 0 is the only selected column. It is read as a non-null Long, so a NULL
          // epochDay would come back as 0.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes taken as 1 or 0 for one id and changes no other column, modifyTime included. An id that
   * matches no row changes nothing.
   */
  public override suspend fun setTaken(id: Long, taken: Boolean) {
    performSuspending(database, false, true) { _connection ->
      val _sql: String = "UPDATE medicineRecord SET taken=? WHERE id=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order follows the SQL: taken goes to parameter 1 in SET, and id goes to
        // parameter 2 in WHERE.
        _stmt.bindLong(_argIndex, (if (taken) 1 else 0).toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every record, deleted ones included, each with its dosage list. It re-runs on any change
   * to either watched table, and an empty table gives an empty list.
   */
  public override fun observeAll(): Flow<List<MedicineRecordWithDosages>> {
    // The query has no WHERE clause, so nothing is bound before the column lookups.
    val _sql: String = "SELECT * FROM medicineRecord"
    return createFlow(database, true, arrayOf("medicineDosageRecord", "medicineRecord")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        _stmt.reset()
        // On a large table this call splits the dosage lookup into batches of ids, and it still
        // fills the same map.
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the records on one epochDay whose prescription covers date: startDate at or before date,
   * and endDate NULL or at or after date. The inner join drops records with a NULL prescriptionId
   * and records whose prescription row no longer exists.
   */
  public override fun observeRecordsForDay(epochDay: Long, date: Date): Flow<List<MedicineRecordWithDosages>> {
    val _sql: String = "SELECT mr.* FROM medicineRecord mr INNER JOIN prescription pr ON prescriptionId=pr.id WHERE epochDay=? AND pr.startDate<=? AND (pr.endDate IS NULL OR pr.endDate >= ?)"
    // prescription is watched along with the two record tables because its start and end dates
    // decide which records match.
    return createFlow(database, true, arrayOf("medicineDosageRecord", "medicineRecord", "prescription")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, epochDay)
        _argIndex = 2
        // Both date placeholders are filled from the same dateToLong result. If dateToLong gives
        // null, startDate<=NULL evaluates to NULL rather than true, so no record matches.
        val _tmp: Long? = CommonConverters.dateToLong(date)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        _argIndex = 3
        // Parameter 3 is the lower bound checked against endDate. A prescription ending exactly on
        // date still counts, because the test is >=.
        val _tmp_1: Long? = CommonConverters.dateToLong(date)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        _stmt.reset()
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // mr.* yields exactly the medicineRecord columns, so the same id lookup as in the
          // single-table queries works on the joined result.
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deletes every record of one prescription with a single UPDATE inside a transaction. Rows
   * already marked stay marked, and a prescription with no records changes nothing.
   */
  public override suspend fun markDeletedByPrescription(prescriptionId: Long) {
    performSuspending(database, false, true) { _connection ->
      val _sql: String = "UPDATE medicineRecord SET deleted=1 WHERE prescriptionId=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, prescriptionId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getEpochDaysByTimeId, this method skips rows whose deleted flag is set, so only live
   * records for the prescriptionTimeId come back, each with its dosage list.
   */
  public override suspend fun getActiveByTimeId(id: Long): List<MedicineRecordWithDosages> {
    // deleted=0 is written into the SQL as a literal, so id is the only bound parameter.
    val _sql: String = "SELECT * FROM medicineRecord WHERE deleted=0 AND prescriptionTimeId=?"
    return performSuspending(database, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        _stmt.reset()
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observeRecordsForDay, with the same join and date bounds, run read-only
   * inside a transaction. For a prescription with startDate s and endDate NULL, any date at or
   * after s matches, while a date before s returns none of its records even on the right epochDay.
   */
  public override suspend fun getRecordsForDay(epochDay: Long, date: Date): List<MedicineRecordWithDosages> {
    val _sql: String = "SELECT mr.* FROM medicineRecord mr INNER JOIN prescription pr ON prescriptionId=pr.id WHERE epochDay=? AND pr.startDate<=? AND (pr.endDate IS NULL OR pr.endDate >= ?)"
    return performSuspending(database, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, epochDay)
        _argIndex = 2
        // epochDay and date are separate arguments, and nothing here checks that date falls on
        // epochDay. The caller is responsible for passing matching values.
        val _tmp: Long? = CommonConverters.dateToLong(date)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        _argIndex = 3
        val _tmp_1: Long? = CommonConverters.dateToLong(date)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        _stmt.reset()
        // This runs before the second pass so that each record found through the join already has
        // its dosage list filled.
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the smallest epochDay among records that are not deleted, or null when there are none.
   */
  public override suspend fun getFirstEpochDay(): Long? {
    // ORDER BY ascending with LIMIT 1 leaves at most one row to read.
    val _sql: String = "SELECT epochDay FROM medicineRecord WHERE deleted=0 ORDER BY epochDay ASC LIMIT 1"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() returning false means no row, so the result is null. The isNull branch covers a
        // row whose epochDay is itself NULL.
        if (_stmt.step()) {
          val _result: Long?
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
          _result
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every record of one prescription with its dosages, deleted ones included. After
   * markDeletedByPrescription, the same rows still come back, now with deleted set to true.
   */
  public override suspend fun getByPrescription(prescriptionId: Long): List<MedicineRecordWithDosages> {
    // There is no ORDER BY, so the records come back in whatever order the database returns them.
    val _sql: String = "SELECT * FROM medicineRecord WHERE prescriptionId=?"
    return performSuspending(database, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, prescriptionId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        _stmt.reset()
        // Runs between the two passes, as in the other list queries, so every id has its filled
        // list before any record is built.
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the records at or before (epochDay, timeOfDay), with the same-day bound inclusive. For
   * the same arguments, this is the complement of getRecordsAfter when neither column is NULL.
   * With epochDay 100 and timeOfDay 600, a record at (100, 600) lands here and (100, 601) lands
   * there, so each record appears in exactly one of the two results.
   */
  public override suspend fun getRecordsBefore(epochDay: Long, timeOfDay: Int): List<MedicineRecordWithDosages> {
    // The inclusive <= here pairs with the strict > in getRecordsAfter. Changing either one makes
    // a boundary record appear in both results or in neither.
    val _sql: String = "SELECT * FROM medicineRecord WHERE (epochDay=? AND timeOfDay <= ? ) OR (epochDay < ?)"
    return performSuspending(database, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, epochDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timeOfDay.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, epochDay)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPrescriptionId: Int = getColumnIndexOrThrow(_stmt, "prescriptionId")
        val _columnIndexOfPrescriptionTimeId: Int = getColumnIndexOrThrow(_stmt, "prescriptionTimeId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfTimeOfDay: Int = getColumnIndexOrThrow(_stmt, "timeOfDay")
        val _columnIndexOfTaken: Int = getColumnIndexOrThrow(_stmt, "taken")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionDosages: LongSparseArray<MutableList<MedicineDosageRecordEntity>> = LongSparseArray<MutableList<MedicineDosageRecordEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionDosages.containsKey(_tmpKey)) {
            _collectionDosages.put(_tmpKey, ArrayList<MedicineDosageRecordEntity>())
          }
        }
        // Rewinds the statement after the id pass. The bound day and time stay in place, so the
        // second pass reads the same rows.
        _stmt.reset()
        loadDosageRecords(_connection, _collectionDosages)
        val _result: MutableList<MedicineRecordWithDosages> = ArrayList<MedicineRecordWithDosages>()
        while (_stmt.step()) {
          val _item: MedicineRecordWithDosages
          val _tmpRecord: MedicineRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPrescriptionId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionId)) {
            _tmpPrescriptionId = null
          } else {
            _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          }
          val _tmpPrescriptionTimeId: Long?
          if (_stmt.isNull(_columnIndexOfPrescriptionTimeId)) {
            _tmpPrescriptionTimeId = null
          } else {
            _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpType_1: PrescriptionType
          _tmpType_1 = MedicineEnumConverters.stringToPrescriptionType(_tmpType)
          val _tmpTypeAlternativeName: String?
          if (_stmt.isNull(_columnIndexOfTypeAlternativeName)) {
            _tmpTypeAlternativeName = null
          } else {
            _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          }
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpIcon_1: MedicineIcon
          _tmpIcon_1 = MedicineEnumConverters.stringToMedicineIcon(_tmpIcon)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpTimeOfDay: Int
          _tmpTimeOfDay = _stmt.getLong(_columnIndexOfTimeOfDay).toInt()
          val _tmpTaken: Boolean
          _tmpTaken = _stmt.getLong(_columnIndexOfTaken).toInt() != 0
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpModifyTime: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmpModifyTime = null
          } else {
            _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmpModifyTime_1: Date?
          _tmpModifyTime_1 = CommonConverters.longToDate(_tmpModifyTime)
          val _tmpDeleted: Boolean
          _tmpDeleted = _stmt.getLong(_columnIndexOfDeleted).toInt() != 0
          _tmpRecord = MedicineRecordEntity(_tmpId,
              _tmpPrescriptionId,
              _tmpPrescriptionTimeId,
              _tmpType_1,
              _tmpTypeAlternativeName,
              _tmpIcon_1,
              _tmpEpochDay,
              _tmpTimeOfDay,
              _tmpTaken,
              _tmpNote,
              _tmpModifyTime_1,
              _tmpDeleted)
          val _tmpDosagesCollection: MutableList<MedicineDosageRecordEntity>?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // The lookup cannot miss for an id seen in the first pass, because that pass put an
          // empty list into the map for every id it read.
          _tmpDosagesCollection = _collectionDosages.get(_tmpKey_1)
          checkNotNull(_tmpDosagesCollection)
          _item = MedicineRecordWithDosages(_tmpRecord, _tmpDosagesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because the converters above are called directly as objects, so this
     * DAO needs no converter instances supplied to it.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
