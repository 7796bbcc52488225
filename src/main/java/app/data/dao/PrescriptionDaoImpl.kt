/*
 * Reads and writes rows of the prescription table through Room's SQLite connection API, and
 * assembles each prescription with its times of day and the dosages under each time. Writes go
 * through four prebuilt insert, update and delete adapters or through hand-bound UPDATE
 * statements. Reads prepare one statement and walk its rows once to gather prescription ids. They
 * then rewind, load the related prescriptionTime rows, which in turn load their medicineDosage
 * rows, and walk the rows again to build the results. The per-id lists shared between these passes
 * live in LongSparseArray maps that the two private fetch methods fill in place, and every
 * prescription query skips rows whose deleted flag is set.
 */
package app.data.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.medicine.PrescriptionTimeWithDosages
import app.medicine.PrescriptionWithTimes
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.MedicineEnumConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import domain.prescription.MedicineDosage
import domain.prescription.PrescriptionEntity
import domain.prescription.PrescriptionTime
import kotlinx.coroutines.flow.Flow
import java.util.Date
import kotlin.reflect.KClass

/**
 * Implements PrescriptionDao on one RoomDatabase. Each public method gets its connection from
 * performSuspending or createFlow and closes every statement it prepares in a finally block, so no
 * statement is kept open between calls.
 */
class PrescriptionDaoImpl(
  __db: RoomDatabase
) : PrescriptionDao {
  /**
   * Database handle used by every method. The adapters below hold no connection of their own; each
   * call passes them the connection opened for that call.
   */
  private val db: RoomDatabase

  /**
   * Plain insert. With OR ABORT, a non-zero id that already exists makes the statement fail with a
   * constraint error instead of touching the stored row.
   */
  private val __insertAdapterOfPrescriptionEntity: EntityInsertAdapter<PrescriptionEntity>

  /**
   * Same column list and binding as the insert adapter. OR REPLACE makes a clash on a unique key
   * delete the old row and write this one in its place.
   */
  private val __replaceAdapterOfPrescriptionEntity: EntityInsertAdapter<PrescriptionEntity>

  /**
   * Deletes by primary key alone, so only prescriptionId of the passed entity matters. This
   * removes the row itself, unlike markDeleted, which only sets the flag and leaves the row in
   * place.
   */
  private val __deleteAdapterOfPrescriptionEntity: EntityDeleteOrUpdateAdapter<PrescriptionEntity>

  /**
   * Rewrites all fifteen columns of the row whose id equals the entity's prescriptionId.
   */
  private val __updateAdapterOfPrescriptionEntity: EntityDeleteOrUpdateAdapter<PrescriptionEntity>

  /**
   * Builds the four adapters once per DAO instance. Each bind must fill placeholders in the same
   * order as the column list in its createQuery, so adding or reordering a column means changing
   * both, in all three adapters that carry the full column list.
   */
  init {
    this.db = __db
    this.__insertAdapterOfPrescriptionEntity = object : EntityInsertAdapter<PrescriptionEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL. When id is an integer primary key, SQLite then
      // picks the new id itself, so an entity built with id 0 gets a fresh one, while any other id
      // is stored as given.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `prescription` (`id`,`type`,`typeAlternativeName`,`icon`,`frequency`,`daysOfWeek`,`daysOfMonth`,`startDate`,`endDate`,`note`,`createTime`,`modifyTime`,`active`,`inactivationDate`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PrescriptionEntity) {
        // Placeholder 1 gets the raw id. The nullif in the SQL, not this binding, decides whether
        // 0 becomes NULL.
        statement.bindLong(1, entity.prescriptionId)
        // Enum and collection fields are stored as text made by the shared converters. Reads turn
        // that text back with the matching string-to-value converters, so both directions must
        // agree on the text form.
        statement.bindText(2, MedicineEnumConverters.prescriptionTypeToString(entity.type))
        statement.bindText(3, entity.typeAlternativeName)
        statement.bindText(4, MedicineEnumConverters.medicineIconToString(entity.icon))
        statement.bindText(5, MedicineEnumConverters.repeatFrequencyToString(entity.frequency))
        statement.bindText(6, CommonConverters.daysOfWeekToString(entity.daysOfWeek))
        statement.bindText(7, CommonConverters.setToJson(entity.daysOfMonth))
        // Dates are stored as the Long values from dateToLong, and a null result binds SQL NULL.
        // For example, a null endDate puts NULL in column 9, which the active-on-date queries
        // treat as having no end.
        val _tmp: Long? = CommonConverters.dateToLong(entity.startDate)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmp_1: Long? = CommonConverters.dateToLong(entity.endDate)
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_1)
        }
        statement.bindText(10, entity.note)
        val _tmp_2: Long? = CommonConverters.dateToLong(entity.createTime)
        if (_tmp_2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_2)
        }
        val _tmp_3: Long? = CommonConverters.dateToLong(entity.modifyTime)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_3)
        }
        // Booleans are stored as 1 or 0. Reads map any non-zero value back to true.
        val _tmp_4: Int = if (entity.active) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        val _tmp_5: Long? = CommonConverters.dateToLong(entity.inactivationDate)
        if (_tmp_5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_5)
        }
        val _tmp_6: Int = if (entity.deleted) 1 else 0
        statement.bindLong(15, _tmp_6.toLong())
      }
    }
    // Bound exactly like the insert adapter. Only the conflict clause in the SQL differs.
    this.__replaceAdapterOfPrescriptionEntity = object : EntityInsertAdapter<PrescriptionEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `prescription` (`id`,`type`,`typeAlternativeName`,`icon`,`frequency`,`daysOfWeek`,`daysOfMonth`,`startDate`,`endDate`,`note`,`createTime`,`modifyTime`,`active`,`inactivationDate`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PrescriptionEntity) {
        statement.bindLong(1, entity.prescriptionId)
        statement.bindText(2, MedicineEnumConverters.prescriptionTypeToString(entity.type))
        statement.bindText(3, entity.typeAlternativeName)
        statement.bindText(4, MedicineEnumConverters.medicineIconToString(entity.icon))
        statement.bindText(5, MedicineEnumConverters.repeatFrequencyToString(entity.frequency))
        statement.bindText(6, CommonConverters.daysOfWeekToString(entity.daysOfWeek))
        statement.bindText(7, CommonConverters.setToJson(entity.daysOfMonth))
        val _tmp: Long? = CommonConverters.dateToLong(entity.startDate)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmp_1: Long? = CommonConverters.dateToLong(entity.endDate)
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_1)
        }
        statement.bindText(10, entity.note)
        val _tmp_2: Long? = CommonConverters.dateToLong(entity.createTime)
        if (_tmp_2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_2)
        }
        val _tmp_3: Long? = CommonConverters.dateToLong(entity.modifyTime)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_3)
        }
        val _tmp_4: Int = if (entity.active) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        val _tmp_5: Long? = CommonConverters.dateToLong(entity.inactivationDate)
        if (_tmp_5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_5)
        }
        val _tmp_6: Int = if (entity.deleted) 1 else 0
        statement.bindLong(15, _tmp_6.toLong())
      }
    }
    this.__deleteAdapterOfPrescriptionEntity = object : EntityDeleteOrUpdateAdapter<PrescriptionEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `prescription` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrescriptionEntity) {
        statement.bindLong(1, entity.prescriptionId)
      }
    }
    this.__updateAdapterOfPrescriptionEntity = object : EntityDeleteOrUpdateAdapter<PrescriptionEntity>() {
      // The SET clause includes id itself, bound from the same prescriptionId that the WHERE
      // clause uses, so the id is written back unchanged. For example, an entity with id 7 binds 7
      // at placeholder 1 and again at placeholder 16.
      protected override fun createQuery(): String = "UPDATE OR ABORT `prescription` SET `id` = ?,`type` = ?,`typeAlternativeName` = ?,`icon` = ?,`frequency` = ?,`daysOfWeek` = ?,`daysOfMonth` = ?,`startDate` = ?,`endDate` = ?,`note` = ?,`createTime` = ?,`modifyTime` = ?,`active` = ?,`inactivationDate` = ?,`deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrescriptionEntity) {
        statement.bindLong(1, entity.prescriptionId)
        statement.bindText(2, MedicineEnumConverters.prescriptionTypeToString(entity.type))
        statement.bindText(3, entity.typeAlternativeName)
        statement.bindText(4, MedicineEnumConverters.medicineIconToString(entity.icon))
        statement.bindText(5, MedicineEnumConverters.repeatFrequencyToString(entity.frequency))
        statement.bindText(6, CommonConverters.daysOfWeekToString(entity.daysOfWeek))
        statement.bindText(7, CommonConverters.setToJson(entity.daysOfMonth))
        val _tmp: Long? = CommonConverters.dateToLong(entity.startDate)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmp_1: Long? = CommonConverters.dateToLong(entity.endDate)
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_1)
        }
        statement.bindText(10, entity.note)
        val _tmp_2: Long? = CommonConverters.dateToLong(entity.createTime)
        if (_tmp_2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_2)
        }
        val _tmp_3: Long? = CommonConverters.dateToLong(entity.modifyTime)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_3)
        }
        val _tmp_4: Int = if (entity.active) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        val _tmp_5: Long? = CommonConverters.dateToLong(entity.inactivationDate)
        if (_tmp_5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_5)
        }
        val _tmp_6: Int = if (entity.deleted) 1 else 0
        statement.bindLong(15, _tmp_6.toLong())
        // Placeholder 16 feeds the WHERE clause. An entity whose id matches no row updates nothing
        // and raises no error.
        statement.bindLong(16, entity.prescriptionId)
      }
    }
  }

  /**
   * Runs as a write inside a transaction. The returned row ids follow the order of the array, one
   * per entity.
   */
  public override suspend fun insertAll(prescriptions: Array<PrescriptionEntity>): List<Long> = performSuspending(db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfPrescriptionEntity.insertAndReturnIdsList(_connection, prescriptions)
    _result
  }

  public override suspend fun markDeleted(ids: LongArray): Unit = performSuspending(db, false, true) { _connection ->
    val _stmtBuilder: StringBuilder = StringBuilder().append("UPDATE prescription SET deleted=1 WHERE id IN (")
    appendPlaceholders(_stmtBuilder, ids.size)
    // Only the deleted flag changes. The rows stay in the table but drop out of every prescription
    // query in this class, since each one filters on deleted=0.
    _stmtBuilder.append(")")
    val _sql: String = _stmtBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // SQLite placeholder indexes start at 1, so the id at array position n is bound at index n +
      // 1.
      var _argIndex: Int = 1
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // A single step runs the UPDATE. It returns no rows, so nothing is read back.
      _stmt.step()
    } finally {
      // Closing in finally releases the prepared statement even when a bind or the step throws.
      _stmt.close()
    }
  }

  /**
   * Returns the prescription with the given id together with its times and dosages. It returns
   * null when no row has that id or when the row is flagged deleted.
   */
  public override suspend fun getById(id: Long): PrescriptionWithTimes? {
    val _sql: String = "SELECT * FROM prescription WHERE id=? AND deleted=0 LIMIT 1"
    // Read-only, inside a transaction, so the prescription row and the prescriptionTime and
    // medicineDosage queries issued by the fetch helper all read the same state of the database.
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // getColumnIndexOrThrow throws if SELECT * lacks the named column. A table missing one of
        // these fifteen columns therefore fails here instead of reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfInactivationDate: Int = getColumnIndexOrThrow(_stmt, "inactivationDate")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Maps each prescription id to the list of its times. The list made here is the same
        // object later handed to PrescriptionWithTimes, so the fetch must fill it before the
        // result is built.
        val _collectionTimes: LongSparseArray<ArrayList<PrescriptionTimeWithDosages>> = LongSparseArray<ArrayList<PrescriptionTimeWithDosages>>()
        // The first pass only collects ids. With LIMIT 1 it adds at most one key.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTimes.containsKey(_key)) {
            _collectionTimes.put(_key, ArrayList<PrescriptionTimeWithDosages>())
          }
        }
        // reset rewinds the statement and keeps the bound id, so the next step re-reads the same
        // row after the relation queries have run.
        _stmt.reset()
        // Fills each list in _collectionTimes with that prescription's
        // PrescriptionTimeWithDosages. It uses the same connection, so it runs inside the current
        // transaction.
        __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(_connection, _collectionTimes)
        val _result: PrescriptionWithTimes?
        if (_stmt.step()) {
          val _item: PrescriptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: PrescriptionType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = MedicineEnumConverters.stringToPrescriptionType(_tmp)
          val _tmpTypeAlternativeName: String
          _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          val _tmpIcon: MedicineIcon
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfIcon)
          _tmpIcon = MedicineEnumConverters.stringToMedicineIcon(_tmp_1)
          val _tmpFrequency: RepeatFrequency
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = MedicineEnumConverters.stringToRepeatFrequency(_tmp_2)
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfDaysOfWeek)
          val _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_3)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_4)
          val _tmpStartDate: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_6
          }
          val _tmpEndDate: Date?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfEndDate)
          }
          // endDate and inactivationDate may be null and are passed on as they are.
          _tmpEndDate = CommonConverters.longToDate(_tmp_7)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreateTime: Date
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_9: Date? = CommonConverters.longToDate(_tmp_8)
          if (_tmp_9 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_9
          }
          val _tmpModifyTime: Date
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmp_11: Date? = CommonConverters.longToDate(_tmp_10)
          if (_tmp_11 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpModifyTime = _tmp_11
          }
          val _tmpActive: Boolean
          val _tmp_12: Int
          // The flag comes back as a Long. Any non-zero value reads as true, so 0 is the only
          // false.
          _tmp_12 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_12 != 0
          val _tmpInactivationDate: Date?
          val _tmp_13: Long?
          if (_stmt.isNull(_columnIndexOfInactivationDate)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getLong(_columnIndexOfInactivationDate)
          }
          _tmpInactivationDate = CommonConverters.longToDate(_tmp_13)
          val _tmpDeleted: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_14 != 0
          _item = PrescriptionEntity(_tmpId,_tmpType,_tmpTypeAlternativeName,_tmpIcon,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpStartDate,_tmpEndDate,_tmpNote,_tmpCreateTime,_tmpModifyTime,_tmpActive,_tmpInactivationDate,_tmpDeleted)
          val _tmpTimesCollection: ArrayList<PrescriptionTimeWithDosages>
          val _key_1: Long
          // The id is read again to find its list. The first pass put every id in the map, so the
          // error branch runs only if the two passes saw different rows.
          _key_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_15: ArrayList<PrescriptionTimeWithDosages>? = _collectionTimes.get(_key_1)
          if (_tmp_15 == null) {
            error("Required value was null.")
          } else {
            _tmpTimesCollection = _tmp_15
          }
          _result = PrescriptionWithTimes(_item, _tmpTimesCollection)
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
   * Applies the update adapter to each entity in turn, in one write transaction. An entity whose
   * id matches no row is passed over without error.
   */
  public override suspend fun updateAll(prescriptions: Array<PrescriptionEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __updateAdapterOfPrescriptionEntity.handleMultiple(_connection, prescriptions)
  }

  /**
   * Changes only active and inactivationDate on one row and leaves every other column as it is.
   * The WHERE clause tests id alone, so a row already marked deleted is updated too.
   */
  public override suspend fun setActive(
    id: Long,
    active: Boolean,
    inactivationDate: Date?,
  ): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "UPDATE prescription SET active=?, inactivationDate=? WHERE id=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (active) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      // A null inactivationDate binds NULL and clears any stored date. For example, setActive(5,
      // true, null) sets active=1 and inactivationDate=NULL on row 5.
      val _tmp_1: Long? = CommonConverters.dateToLong(inactivationDate)
      if (_tmp_1 == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _tmp_1)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      // One step runs the UPDATE. If no row has this id, nothing changes and no error is raised.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the smallest startDate among rows not flagged deleted, or null when there are none.
   */
  public override suspend fun getEarliestStartDate(): Date? {
    val _sql: String = "SELECT startDate FROM prescription WHERE deleted=0 ORDER BY startDate ASC LIMIT 1"
    // Read-only and outside a transaction, because this is a single statement with no relation
    // queries.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Date?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = CommonConverters.longToDate(_tmp)
        } else {
          // No row means there is no non-deleted prescription, so the result is null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists every non-deleted prescription whose startDate is on or before the given date, each with
   * its times and dosages. The query has no ORDER BY, so the list follows whatever row order
   * SQLite returns.
   */
  public override suspend fun getStartedOnOrBefore(date: Date?): List<PrescriptionWithTimes> {
    val _sql: String = "SELECT * FROM prescription WHERE deleted=0 AND startDate <= ?"
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long? = CommonConverters.dateToLong(date)
        // A null date binds NULL. In SQL a comparison with NULL is never true, so the query then
        // matches no rows and the list comes back empty.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfInactivationDate: Int = getColumnIndexOrThrow(_stmt, "inactivationDate")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Holds one list per distinct prescription id. The containsKey check keeps the first list
        // if an id turns up twice.
        val _collectionTimes: LongSparseArray<ArrayList<PrescriptionTimeWithDosages>> = LongSparseArray<ArrayList<PrescriptionTimeWithDosages>>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTimes.containsKey(_key)) {
            _collectionTimes.put(_key, ArrayList<PrescriptionTimeWithDosages>())
          }
        }
        // Rewinds after the id pass so the same rows can be read again, now that the lists of
        // times are filled.
        _stmt.reset()
        // One batch query loads the times for all matched prescriptions, instead of one query per
        // row.
        __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(_connection, _collectionTimes)
        val _result: MutableList<PrescriptionWithTimes> = ArrayList<PrescriptionWithTimes>()
        // The second pass builds one PrescriptionWithTimes per row, in the order of the first
        // pass.
        while (_stmt.step()) {
          val _item: PrescriptionWithTimes
          val _item_1: PrescriptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: PrescriptionType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          _tmpType = MedicineEnumConverters.stringToPrescriptionType(_tmp_1)
          val _tmpTypeAlternativeName: String
          _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          val _tmpIcon: MedicineIcon
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfIcon)
          _tmpIcon = MedicineEnumConverters.stringToMedicineIcon(_tmp_2)
          val _tmpFrequency: RepeatFrequency
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = MedicineEnumConverters.stringToRepeatFrequency(_tmp_3)
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfDaysOfWeek)
          val _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_4)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_5)
          val _tmpStartDate: Date
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfStartDate)
          }
          // A NULL startDate in any matching row throws IllegalStateException for the whole call,
          // not only for that row.
          val _tmp_7: Date? = CommonConverters.longToDate(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_7
          }
          val _tmpEndDate: Date?
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = CommonConverters.longToDate(_tmp_8)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreateTime: Date
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_10: Date? = CommonConverters.longToDate(_tmp_9)
          if (_tmp_10 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_10
          }
          val _tmpModifyTime: Date
          val _tmp_11: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmp_12: Date? = CommonConverters.longToDate(_tmp_11)
          if (_tmp_12 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpModifyTime = _tmp_12
          }
          val _tmpActive: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_13 != 0
          val _tmpInactivationDate: Date?
          val _tmp_14: Long?
          if (_stmt.isNull(_columnIndexOfInactivationDate)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfInactivationDate)
          }
          _tmpInactivationDate = CommonConverters.longToDate(_tmp_14)
          val _tmpDeleted: Boolean
          val _tmp_15: Int
          _tmp_15 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_15 != 0
          _item_1 = PrescriptionEntity(_tmpId,_tmpType,_tmpTypeAlternativeName,_tmpIcon,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpStartDate,_tmpEndDate,_tmpNote,_tmpCreateTime,_tmpModifyTime,_tmpActive,_tmpInactivationDate,_tmpDeleted)
          val _tmpTimesCollection: ArrayList<PrescriptionTimeWithDosages>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          // Finds the list the fetch filled for this id. It may be empty when the prescription has
          // no times.
          val _tmp_16: ArrayList<PrescriptionTimeWithDosages>? = _collectionTimes.get(_key_1)
          if (_tmp_16 == null) {
            error("Required value was null.")
          } else {
            _tmpTimesCollection = _tmp_16
          }
          _item = PrescriptionWithTimes(_item_1, _tmpTimesCollection)
          _result.add(_item)
        }
        // An empty list, not null, is returned when nothing matches.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists non-deleted prescriptions that run on the given date: started on or before it, and
   * either with no endDate or ending on or after it. For a date of 10 March, a row from 1 March
   * with no end matches, one ending 10 March matches, and one ending 9 March does not.
   */
  public override suspend fun getActiveOnDate(date: Date?): List<PrescriptionWithTimes> {
    val _sql: String = "SELECT * FROM prescription WHERE deleted=0 AND startDate <= ? AND (endDate IS NULL OR endDate >= ?)"
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same date is bound to both placeholders, 1 for the startDate test and 2 for the
        // endDate test. If the date is null, startDate <= NULL is never true, so the AND fails and
        // nothing matches.
        val _tmp: Long? = CommonConverters.dateToLong(date)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        _argIndex = 2
        val _tmp_1: Long? = CommonConverters.dateToLong(date)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfInactivationDate: Int = getColumnIndexOrThrow(_stmt, "inactivationDate")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Same two-pass scheme as getStartedOnOrBefore: collect ids, rewind, fetch times, then
        // build the rows.
        val _collectionTimes: LongSparseArray<ArrayList<PrescriptionTimeWithDosages>> = LongSparseArray<ArrayList<PrescriptionTimeWithDosages>>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTimes.containsKey(_key)) {
            _collectionTimes.put(_key, ArrayList<PrescriptionTimeWithDosages>())
          }
        }
        // The rewind keeps both bound dates, so the second pass sees the same filtered rows.
        _stmt.reset()
        __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(_connection, _collectionTimes)
        val _result: MutableList<PrescriptionWithTimes> = ArrayList<PrescriptionWithTimes>()
        while (_stmt.step()) {
          val _item: PrescriptionWithTimes
          val _item_1: PrescriptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: PrescriptionType
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfType)
          _tmpType = MedicineEnumConverters.stringToPrescriptionType(_tmp_2)
          val _tmpTypeAlternativeName: String
          _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          val _tmpIcon: MedicineIcon
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfIcon)
          _tmpIcon = MedicineEnumConverters.stringToMedicineIcon(_tmp_3)
          val _tmpFrequency: RepeatFrequency
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = MedicineEnumConverters.stringToRepeatFrequency(_tmp_4)
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfDaysOfWeek)
          val _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_5)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_6)
          val _tmpStartDate: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_8: Date? = CommonConverters.longToDate(_tmp_7)
          if (_tmp_8 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_8
          }
          val _tmpEndDate: Date?
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = CommonConverters.longToDate(_tmp_9)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreateTime: Date
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_11: Date? = CommonConverters.longToDate(_tmp_10)
          if (_tmp_11 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_11
          }
          val _tmpModifyTime: Date
          val _tmp_12: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmp_13: Date? = CommonConverters.longToDate(_tmp_12)
          if (_tmp_13 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpModifyTime = _tmp_13
          }
          val _tmpActive: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_14 != 0
          val _tmpInactivationDate: Date?
          val _tmp_15: Long?
          if (_stmt.isNull(_columnIndexOfInactivationDate)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getLong(_columnIndexOfInactivationDate)
          }
          _tmpInactivationDate = CommonConverters.longToDate(_tmp_15)
          val _tmpDeleted: Boolean
          val _tmp_16: Int
          _tmp_16 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_16 != 0
          // Built from the fifteen column values in the order of the constructor's parameters.
          // This order must follow the entity's constructor, not the SQL column order.
          _item_1 = PrescriptionEntity(_tmpId,_tmpType,_tmpTypeAlternativeName,_tmpIcon,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpStartDate,_tmpEndDate,_tmpNote,_tmpCreateTime,_tmpModifyTime,_tmpActive,_tmpInactivationDate,_tmpDeleted)
          val _tmpTimesCollection: ArrayList<PrescriptionTimeWithDosages>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_17: ArrayList<PrescriptionTimeWithDosages>? = _collectionTimes.get(_key_1)
          if (_tmp_17 == null) {
            error("Required value was null.")
          } else {
            _tmpTimesCollection = _tmp_17
          }
          // Pairs the entity with its list of times, which is already filled by the fetch above.
          _item = PrescriptionWithTimes(_item_1, _tmpTimesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full list of non-deleted prescriptions with their times and dosages. It emits again
   * after any write to medicineDosage, prescriptionTime or prescription.
   */
  public override fun observeAll(): Flow<List<PrescriptionWithTimes>> {
    val _sql: String = "SELECT * FROM prescription WHERE deleted=0"
    // The three table names are what the flow watches, so a change to any of them re-runs the
    // whole query and relation fetches. The second argument runs each run in a transaction, so
    // every emission reads one consistent state.
    return createFlow(db, true, arrayOf("medicineDosage",
        "prescriptionTime",
        "prescription")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfInactivationDate: Int = getColumnIndexOrThrow(_stmt, "inactivationDate")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // New map on each run, so lists from an earlier emission are never reused or appended to.
        val _collectionTimes: LongSparseArray<ArrayList<PrescriptionTimeWithDosages>> = LongSparseArray<ArrayList<PrescriptionTimeWithDosages>>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTimes.containsKey(_key)) {
            _collectionTimes.put(_key, ArrayList<PrescriptionTimeWithDosages>())
          }
        }
        // Rewinds before the relation fetch so the build pass can start again from the first row.
        _stmt.reset()
        // Loads times and, through them, dosages for every collected id before any result item is
        // made.
        __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(_connection, _collectionTimes)
        val _result: MutableList<PrescriptionWithTimes> = ArrayList<PrescriptionWithTimes>()
        // The build pass turns each row into one PrescriptionWithTimes added to this run's result.
        while (_stmt.step()) {
          val _item: PrescriptionWithTimes
          val _item_1: PrescriptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: PrescriptionType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = MedicineEnumConverters.stringToPrescriptionType(_tmp)
          val _tmpTypeAlternativeName: String
          _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          val _tmpIcon: MedicineIcon
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfIcon)
          _tmpIcon = MedicineEnumConverters.stringToMedicineIcon(_tmp_1)
          val _tmpFrequency: RepeatFrequency
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = MedicineEnumConverters.stringToRepeatFrequency(_tmp_2)
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfDaysOfWeek)
          val _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_3)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_4)
          val _tmpStartDate: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfStartDate)
          }
          // As in the other reads, a missing start date fails the whole emission with
          // IllegalStateException.
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_6
          }
          val _tmpEndDate: Date?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = CommonConverters.longToDate(_tmp_7)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreateTime: Date
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_9: Date? = CommonConverters.longToDate(_tmp_8)
          if (_tmp_9 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_9
          }
          val _tmpModifyTime: Date
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmp_11: Date? = CommonConverters.longToDate(_tmp_10)
          if (_tmp_11 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpModifyTime = _tmp_11
          }
          val _tmpActive: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_12 != 0
          val _tmpInactivationDate: Date?
          val _tmp_13: Long?
          if (_stmt.isNull(_columnIndexOfInactivationDate)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getLong(_columnIndexOfInactivationDate)
          }
          _tmpInactivationDate = CommonConverters.longToDate(_tmp_13)
          val _tmpDeleted: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_14 != 0
          _item_1 = PrescriptionEntity(_tmpId,_tmpType,_tmpTypeAlternativeName,_tmpIcon,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpStartDate,_tmpEndDate,_tmpNote,_tmpCreateTime,_tmpModifyTime,_tmpActive,_tmpInactivationDate,_tmpDeleted)
          val _tmpTimesCollection: ArrayList<PrescriptionTimeWithDosages>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_15: ArrayList<PrescriptionTimeWithDosages>? = _collectionTimes.get(_key_1)
          if (_tmp_15 == null) {
            error("Required value was null.")
          } else {
            _tmpTimesCollection = _tmp_15
          }
          // The list put in the result is the same one the fetch filled, so it is not copied here.
          _item = PrescriptionWithTimes(_item_1, _tmpTimesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same filter as getActiveOnDate, but as a Flow. The date is captured when the Flow is created,
   * so every later emission still tests against that same date.
   */
  public override fun observeActiveOnDate(date: Date): Flow<List<PrescriptionWithTimes>> {
    val _sql: String = "SELECT * FROM prescription WHERE deleted=0 AND startDate <= ? AND (endDate IS NULL OR endDate >= ?)"
    return createFlow(db, true, arrayOf("medicineDosage",
        "prescriptionTime",
        "prescription")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // date is non-null here, so the NULL branch runs only if dateToLong returns null for a
        // non-null Date.
        val _tmp: Long? = CommonConverters.dateToLong(date)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        // Placeholder 2 takes the same date again for the endDate test.
        _argIndex = 2
        val _tmp_1: Long? = CommonConverters.dateToLong(date)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTypeAlternativeName: Int = getColumnIndexOrThrow(_stmt, "typeAlternativeName")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfInactivationDate: Int = getColumnIndexOrThrow(_stmt, "inactivationDate")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _collectionTimes: LongSparseArray<ArrayList<PrescriptionTimeWithDosages>> = LongSparseArray<ArrayList<PrescriptionTimeWithDosages>>()
        // The first pass over the filtered rows gathers the ids of the prescriptions active on the
        // date.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionTimes.containsKey(_key)) {
            _collectionTimes.put(_key, ArrayList<PrescriptionTimeWithDosages>())
          }
        }
        _stmt.reset()
        // Only times belonging to the matched prescriptions are loaded, because the fetch takes
        // its keys from this map.
        __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(_connection, _collectionTimes)
        val _result: MutableList<PrescriptionWithTimes> = ArrayList<PrescriptionWithTimes>()
        while (_stmt.step()) {
          val _item: PrescriptionWithTimes
          val _item_1: PrescriptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: PrescriptionType
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfType)
          _tmpType = MedicineEnumConverters.stringToPrescriptionType(_tmp_2)
          val _tmpTypeAlternativeName: String
          _tmpTypeAlternativeName = _stmt.getText(_columnIndexOfTypeAlternativeName)
          val _tmpIcon: MedicineIcon
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfIcon)
          _tmpIcon = MedicineEnumConverters.stringToMedicineIcon(_tmp_3)
          val _tmpFrequency: RepeatFrequency
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = MedicineEnumConverters.stringToRepeatFrequency(_tmp_4)
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfDaysOfWeek)
          val _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_5)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_6)
          val _tmpStartDate: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_8: Date? = CommonConverters.longToDate(_tmp_7)
          if (_tmp_8 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_8
          }
          val _tmpEndDate: Date?
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = CommonConverters.longToDate(_tmp_9)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreateTime: Date
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_11: Date? = CommonConverters.longToDate(_tmp_10)
          if (_tmp_11 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_11
          }
          val _tmpModifyTime: Date
          val _tmp_12: Long?
          if (_stmt.isNull(_columnIndexOfModifyTime)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfModifyTime)
          }
          val _tmp_13: Date? = CommonConverters.longToDate(_tmp_12)
          if (_tmp_13 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpModifyTime = _tmp_13
          }
          val _tmpActive: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_14 != 0
          val _tmpInactivationDate: Date?
          val _tmp_15: Long?
          if (_stmt.isNull(_columnIndexOfInactivationDate)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getLong(_columnIndexOfInactivationDate)
          }
          _tmpInactivationDate = CommonConverters.longToDate(_tmp_15)
          val _tmpDeleted: Boolean
          val _tmp_16: Int
          _tmp_16 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_16 != 0
          // Fields are read from the current row of the second pass. startDate, createTime and
          // modifyTime throw if NULL, as in the other reads.
          _item_1 = PrescriptionEntity(_tmpId,_tmpType,_tmpTypeAlternativeName,_tmpIcon,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpStartDate,_tmpEndDate,_tmpNote,_tmpCreateTime,_tmpModifyTime,_tmpActive,_tmpInactivationDate,_tmpDeleted)
          val _tmpTimesCollection: ArrayList<PrescriptionTimeWithDosages>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_17: ArrayList<PrescriptionTimeWithDosages>? = _collectionTimes.get(_key_1)
          if (_tmp_17 == null) {
            error("Required value was null.")
          } else {
            _tmpTimesCollection = _tmp_17
          }
          _item = PrescriptionWithTimes(_item_1, _tmpTimesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each prescriptionTime id key in _map, fills that key's list with the medicineDosage rows
   * whose prescriptionTimeId equals the key. It adds to the lists it is given and returns nothing.
   */
  private fun __fetchRelationshipmedicineDosageAscomBloodsugarDomainModelMedicineTables(connection: SQLiteConnection, _map: LongSparseArray<ArrayList<MedicineDosage>>) {
    // An empty map means there were no times, so no statement is prepared and no query runs.
    if (_map.isEmpty()) {
      return
    }
    // Above 999 keys, the map is split into smaller maps and this method calls itself on each one,
    // so each IN list has at most 999 bound parameters. For example, 1500 keys lead to more than
    // one query, none with more than 999 placeholders.
    if (_map.size() > 999) {
      // check if the size is too big, if so divide;
      recursiveFetchLongSparseArray(_map, true) { _tmpMap -> __fetchRelationshipmedicineDosageAscomBloodsugarDomainModelMedicineTables(connection, _tmpMap) }
      // Returning here matters: the split calls have already filled every list, and going on would
      // build one oversized query.
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Uses an explicit column list so the fixed indexes 0 to 4 below match the SELECT order.
    _stringBuilder.append("SELECT `id`,`name`,`amount`,`unit`,`prescriptionTimeId` FROM `medicineDosage` WHERE `prescriptionTimeId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    // Binds keys in the map's own order: placeholder i + 1 gets keyAt(i). For example, keys 3, 8
    // and 9 bind at indexes 1, 2 and 3.
    var _argIndex: Int = 1
    for (i: Int in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // _stmt arg order // 0 - id // 1 - name // 2 - amount // 3 - unit // 4 -
      // prescriptionTimeId
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "prescriptionTimeId")
      // If the result has no prescriptionTimeId column, nothing is added and every list stays
      // empty.
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions are safe because the SELECT names its columns, unlike the SELECT * reads,
      // which look each column up by name.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfAmount: Int = 2
      val _columnIndexOfUnit: Int = 3
      val _columnIndexOfPrescriptionTimeId: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Finds the list for this row's prescriptionTimeId. A row whose key has no list in the map
        // is skipped.
        val _tmpRelation: ArrayList<MedicineDosage>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: MedicineDosage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAmount: Float
          val _tmp: Double
          // amount is read as a Double and narrowed to Float, so it keeps only Float precision.
          _tmp = _stmt.getDouble(_columnIndexOfAmount)
          _tmpAmount = _tmp.toFloat()
          val _tmpUnit: DosageUnit
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfUnit)
          // The unit text is turned back into a DosageUnit by the same converter family used for
          // the other enums.
          _tmpUnit = MedicineEnumConverters.stringToDosageUnit(_tmp_1)
          val _tmpPrescriptionTimeId: Long
          _tmpPrescriptionTimeId = _stmt.getLong(_columnIndexOfPrescriptionTimeId)
          // Each dosage keeps its prescriptionTimeId, the same value used as its map key.
          _item_1 = MedicineDosage(_tmpId,_tmpName,_tmpAmount,_tmpUnit,_tmpPrescriptionTimeId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * For each prescription id key in _map, fills that key's list with PrescriptionTimeWithDosages
   * built from the prescriptionTime rows for that id. It loads the dosages of all those times
   * first, through the dosage fetch.
   */
  private fun __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(connection: SQLiteConnection, _map: LongSparseArray<ArrayList<PrescriptionTimeWithDosages>>) {
    // Nothing to load when the outer query matched no prescriptions.
    if (_map.isEmpty()) {
      return
    }
    // Splits maps over 999 keys the same way as the dosage fetch. Each smaller map runs its own
    // time query and its own nested dosage query.
    if (_map.size() > 999) {
      // check if the size is too big, if so divide;
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipprescriptionTimeAscomBloodsugarDomainModelMedicineTables(connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Selects id, timeOfDay and prescriptionId in that order, matching the fixed indexes 0, 1 and
    // 2 below.
    _stringBuilder.append("SELECT `id`,`timeOfDay`,`prescriptionId` FROM `prescriptionTime` WHERE `prescriptionId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    // Placeholder i + 1 receives keyAt(i), one per prescription id in the map.
    var _argIndex: Int = 1
    for (i: Int in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // _stmt arg order // 0 - id // 1 - timeOfDay // 2 - prescriptionId
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "prescriptionId")
      // Without a prescriptionId column, no time can be matched to a prescription, so every list
      // stays empty.
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfTimeOfDay: Int = 1
      val _columnIndexOfPrescriptionId: Int = 2
      // The nested level of the same two-pass scheme. It is keyed by prescriptionTime id and holds
      // one empty dosage list per time until the dosage fetch fills it.
      val _collectionDosages: LongSparseArray<ArrayList<MedicineDosage>> = LongSparseArray<ArrayList<MedicineDosage>>()
      while (_stmt.step()) {
        // Keys by the time's own id, column 0, not by prescriptionId, because dosages point at
        // times.
        val _key: Long = _stmt.getLong(_columnIndexOfId)
        if (!_collectionDosages.containsKey(_key)) {
          _collectionDosages.put(_key, ArrayList<MedicineDosage>())
        }
      }
      // Rewinds so the time rows can be read again after the dosage query has run on the same
      // connection.
      _stmt.reset()
      // Must run before the second pass, because each PrescriptionTimeWithDosages takes its dosage
      // list as it is built.
      __fetchRelationshipmedicineDosageAscomBloodsugarDomainModelMedicineTables(connection, _collectionDosages)
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Groups times by prescriptionId. For example, times 11 and 12 that both have
        // prescriptionId 4 go into the list for key 4, each with its own dosage list.
        val _tmpRelation: ArrayList<PrescriptionTimeWithDosages>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: PrescriptionTimeWithDosages
          val _item_2: PrescriptionTime
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimeOfDay: Int
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfTimeOfDay)
          // timeOfDay is stored as an integer and narrowed to Int.
          _tmpTimeOfDay = _tmp.toInt()
          val _tmpPrescriptionId: Long
          _tmpPrescriptionId = _stmt.getLong(_columnIndexOfPrescriptionId)
          _item_2 = PrescriptionTime(_tmpId,_tmpTimeOfDay,_tmpPrescriptionId)
          val _tmpDosagesCollection: ArrayList<MedicineDosage>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_1: ArrayList<MedicineDosage>? = _collectionDosages.get(_key_1)
          // The first pass put this time id in _collectionDosages, so the lookup finds a list. The
          // list is empty when the time has no dosages.
          if (_tmp_1 == null) {
            error("Required value was null.")
          } else {
            _tmpDosagesCollection = _tmp_1
          }
          _item_1 = PrescriptionTimeWithDosages(_item_2, _tmpDosagesCollection)
          // Appends to the caller's list for this prescription, which the caller later wraps in
          // PrescriptionWithTimes.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      // Closed in finally, so the statement is released even on the early return when the key
      // column is missing.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list: no converter instance has to be supplied, since this class calls
     * CommonConverters and MedicineEnumConverters directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
