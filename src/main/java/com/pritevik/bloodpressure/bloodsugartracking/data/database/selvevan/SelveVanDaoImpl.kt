/*
 * Implements SelveVanDao on top of a Room database. insert and deleteById are suspending writes,
 * while getById, getLatest and getAll return Flows whose query blocks turn rows into
 * SelveVanEntity objects. Every write goes through one insert adapter built in init, which binds
 * entity fields to the eight placeholders in column order. Every read finds column indexes by name
 * and maps each row back. The private GDType helpers at the end serve both directions, so a stored
 * type must be one of their three names or reading that row fails.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.diabetes.SelveVanDao
import app.diabetes.SelveVanEntity
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the selveVan table. Dates are stored as Long values through
 * CommonConverters, and GDType is stored as its constant name.
 */
public class SelveVanDaoImpl(
  __db: RoomDatabase,
) : SelveVanDao {
  /**
   * Database handle passed to every query and write; assigned in init from the constructor
   * argument.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call. Its SQL and its bind order must stay in
   * step, because placeholder n receives the nth column of the INSERT list.
   */
  private val __insertAdapterOfSelveVanEntity: EntityInsertAdapter<SelveVanEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSelveVanEntity = object : EntityInsertAdapter<SelveVanEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite generates a new id. Any other id goes
      // in as given, and because of INSERT OR REPLACE it overwrites an existing row with that id.
      // For example, an entity with id 0 gets a fresh id, while one with id 5 replaces row 5.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `selveVan` (`id`,`recordTime`,`createTime`,`valueInMGDL`,`valueInMMOL`,`valueInPercentage`,`type`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SelveVanEntity) {
        statement.bindLong(1, entity.id)
        // The converted recordTime goes to placeholder 2 and createTime to placeholder 3. A null
        // Long from the converter is bound as SQL NULL rather than as a number.
        val _tmpCreateTime: Long? = CommonConverters.dateToLong(entity.recordTime)
        if (_tmpCreateTime == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpCreateTime)
        }
        val _tmpCreateTime_1: Long? = CommonConverters.dateToLong(entity.createTime)
        if (_tmpCreateTime_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCreateTime_1)
        }
        // Float fields are widened to Double for the REAL columns. Reading them back with toFloat
        // gives the same Float, since every Float is exactly representable as a Double.
        statement.bindDouble(4, entity.valueInMGDL.toDouble())
        statement.bindDouble(5, entity.valueInMMOL.toDouble())
        statement.bindDouble(6, entity.valueInPercentage.toDouble())
        // Stored as the text from __GDType_enumToString, which __GDType_stringToEnum must accept
        // when the row is read.
        statement.bindText(7, __GDType_enumToString(entity.type))
        statement.bindText(8, entity.note)
      }
    }
  }

  /**
   * Runs the adapter on a writable connection inside a transaction. Returns the row id reported
   * for the written row, so an entity with id 0 yields its newly generated id.
   */
  public override suspend fun insert(selveVan: SelveVanEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSelveVanEntity.insertAndReturnId(_connection,
        selveVan)
    _result
  }

  public override fun getById(id: Long): Flow<SelveVanEntity?> {
    // SQLite table names are case-insensitive, so SelveVan matches the
    // selveVan table.
    val _sql: String = "SELECT * FROM SelveVan WHERE id = ?"
    // createFlow runs this block again whenever the invalidation tracker reports a change to the
    // named table, so collectors see new data without polling.
    return createFlow(__db, false, arrayOf("SelveVan")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Indexes are looked up once by name, before any step, so the mapping does not rely on the
        // column order of SELECT *. A missing column makes getColumnIndexOrThrow throw instead of
        // reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _result: SelveVanEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmpRecordTime: Date?
          _tmpRecordTime = CommonConverters.longToDate(_tmpCreateTime)
          if (_tmpRecordTime == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          val _tmpCreateTime_1: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime_1 = null
          } else {
            _tmpCreateTime_1 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmpCreateTime_2: Date?
          _tmpCreateTime_2 = CommonConverters.longToDate(_tmpCreateTime_1)
          if (_tmpCreateTime_2 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpType: GDType
          // Throws IllegalArgumentException if the stored text is not exactly one of the three
          // GDType names.
          _tmpType = __GDType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          _result = SelveVanEntity(_tmpId,_tmpRecordTime,_tmpCreateTime_2,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpType,_tmpNote)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLatest(): Flow<SelveVanEntity?> {
    // Picks the newest row by recordTime, not by createTime or id. On an empty table the Flow
    // emits null. Rows with equal recordTime have no defined order, so SQLite decides which one is
    // returned.
    val _sql: String = "SELECT * FROM SELVEVAN ORDER BY recordTime DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("SELVEVAN")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _result: SelveVanEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmpRecordTime: Date?
          _tmpRecordTime = CommonConverters.longToDate(_tmpCreateTime)
          if (_tmpRecordTime == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          val _tmpCreateTime_1: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime_1 = null
          } else {
            _tmpCreateTime_1 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmpCreateTime_2: Date?
          _tmpCreateTime_2 = CommonConverters.longToDate(_tmpCreateTime_1)
          if (_tmpCreateTime_2 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpType: GDType
          _tmpType = __GDType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          _result = SelveVanEntity(_tmpId,_tmpRecordTime,_tmpCreateTime_2,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpType,_tmpNote)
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
   * Returns all rows with the newest recordTime first. An empty table yields an empty list, never
   * null.
   */
  public override fun getAll(): Flow<List<SelveVanEntity>> {
    val _sql: String = "SELECT * FROM SelveVan ORDER BY recordTime DESC"
    return createFlow(__db, false, arrayOf("SelveVan")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _result: MutableList<SelveVanEntity> = mutableListOf()
        // A single bad row, such as one with a null date or an unknown type, aborts the whole
        // query instead of being skipped.
        while (_stmt.step()) {
          val _item: SelveVanEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmpRecordTime: Date?
          _tmpRecordTime = CommonConverters.longToDate(_tmpCreateTime)
          if (_tmpRecordTime == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          val _tmpCreateTime_1: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime_1 = null
          } else {
            _tmpCreateTime_1 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmpCreateTime_2: Date?
          _tmpCreateTime_2 = CommonConverters.longToDate(_tmpCreateTime_1)
          if (_tmpCreateTime_2 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpType: GDType
          _tmpType = __GDType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          _item =
              SelveVanEntity(_tmpId,_tmpRecordTime,_tmpCreateTime_2,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpType,_tmpNote)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write inside a transaction. Deleting an id that does not exist changes nothing, and
   * the caller cannot tell because no row count is returned.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM SelveVan WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // step() executes the DELETE; its return value is not used.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The when has no else branch, so adding a GDType constant will not compile until it gets a name
   * here. __GDType_stringToEnum then needs the same name added, or rows written with it cannot be
   * read back.
   */
  private fun __GDType_enumToString(_value: GDType): String = when (_value) {
    GDType.Fasting -> "Fasting"
    GDType.OneHourPost -> "OneHourPost"
    GDType.TwoHourPost -> "TwoHourPost"
  }

  /**
   * Matching is exact and case-sensitive, so any other text, for example "fasting", throws.
   */
  private fun __GDType_stringToEnum(_value: String): GDType = when (_value) {
    "Fasting" -> GDType.Fasting
    "OneHourPost" -> GDType.OneHourPost
    "TwoHourPost" -> GDType.TwoHourPost
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * getRequiredConverters returns an empty list because CommonConverters is called directly in
   * this class. SelveVanDatabase_Impl reports this list for SelveVanDao.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
