/*
 * Stores, deletes and reads blood-pressure readings in the SQLite table `table_blood_pressure`
 * through a Room database. Writes go through statement adapters built once in `init`, which bind
 * entity fields to positional parameters. Each read prepares its SQL per call, finds column
 * indices by name, and turns each row back into a BloodPressureEntity using the reverse
 * conversions: tags from text, createAt from an epoch long, watchedAds from 0/1. Suspend methods
 * run once via performSuspending. Observe methods wrap their query in createFlow on
 * `table_blood_pressure`, so the query runs again when Room reports a change to that table.
 */
package bloodpressure.db

import app.bloodpressure.entity.BloodPressureEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.BloodPressureConverters
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Implements BloodPressureDao over the single RoomDatabase passed to the constructor; every query
 * and adapter in this class runs against that database.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class BloodPressureDaoImpl(
  __db: RoomDatabase,
) : BloodPressureDao {
  /**
   * Set once in init and handed to performSuspending and createFlow, which obtain the connection
   * each block receives.
   */
  private val __db: RoomDatabase

  /**
   * Used by upsert; holds the INSERT OR REPLACE statement text and the binding of all seven
   * columns.
   */
  private val __insertAdapterOfBloodPressureEntity: EntityInsertAdapter<BloodPressureEntity>

  /**
   * Binds an UPDATE whose eight parameters are the seven column values followed by the uid used to
   * select the row.
   */
  private val __updateAdapterOfBloodPressureEntity: EntityDeleteOrUpdateAdapter<BloodPressureEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfBloodPressureEntity = object : EntityInsertAdapter<BloodPressureEntity>() {
      // `nullif(?, 0)` binds a uid of 0 as NULL instead of 0, so an entity with uid 0 does not
      // collide with a row keyed 0. Any other uid that matches an existing row replaces that row
      // because of OR REPLACE.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `table_blood_pressure` (`uid`,`systolic`,`diastolic`,`pulse`,`tags`,`createAt`,`watchedAds`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BloodPressureEntity) {
        statement.bindLong(1, entity.uid)
        statement.bindLong(2, entity.systolic.toLong())
        statement.bindLong(3, entity.diastolic.toLong())
        statement.bindLong(4, entity.pulse.toLong())
        // Tags are stored as one text column produced by BloodPressureConverters; reads decode
        // them with stringToTags, so the two converters must stay inverse.
        statement.bindText(5, BloodPressureConverters.tagsToString(entity.tags))
        // A Date is stored as the Long from dateToLong; if that returns null, column 6 gets SQL
        // NULL, which every read path here later rejects with an error.
        val _tmp: Long? = CommonConverters.dateToLong(entity.createAt)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        // The nullable Boolean maps true to 1, false to 0 and null to NULL. For example,
        // watchedAds = false binds 0, and reading 0 back gives false.
        val _tmp_1: Int? = entity.watchedAds?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1.toLong())
        }
      }
    }
    this.__updateAdapterOfBloodPressureEntity = object : EntityDeleteOrUpdateAdapter<BloodPressureEntity>() {
      // OR ABORT stops the statement on a constraint violation instead of replacing rows; the
      // parameter count is 8, not 7.
      protected override fun createQuery(): String = "UPDATE OR ABORT `table_blood_pressure` SET `uid` = ?,`systolic` = ?,`diastolic` = ?,`pulse` = ?,`tags` = ?,`createAt` = ?,`watchedAds` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BloodPressureEntity) {
        statement.bindLong(1, entity.uid)
        statement.bindLong(2, entity.systolic.toLong())
        statement.bindLong(3, entity.diastolic.toLong())
        statement.bindLong(4, entity.pulse.toLong())
        statement.bindText(5, BloodPressureConverters.tagsToString(entity.tags))
        val _tmp: Long? = CommonConverters.dateToLong(entity.createAt)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        val _tmp_1: Int? = entity.watchedAds?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1.toLong())
        }
        // The eighth parameter repeats entity.uid as the WHERE key, so the SET of uid writes back
        // the same value and the row keeps its key.
        statement.bindLong(8, entity.uid)
      }
    }
  }

  /**
   * Runs the insert as a write (read-only false) inside a transaction (true) and returns the row
   * id that insertAndReturnId reports. For an entity with uid 0, that is the id SQLite assigned to
   * the new row.
   */
  public override suspend fun upsert(item: BloodPressureEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBloodPressureEntity.insertAndReturnId(_connection, item)
  }

  /**
   * Deletes inside a write transaction; a single step() executes the DELETE, and a uid with no
   * matching row changes nothing and raises no error.
   */
  public override suspend fun deleteByUid(uid: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_blood_pressure WHERE uid=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, uid)
      _stmt.step()
    }
  }

  /**
   * Read-only and outside a transaction. BETWEEN includes both ends, so startAt = 100, endAt = 200
   * matches a row with createAt 200. If startAt > endAt, no row matches and the result is false.
   */
  public override suspend fun existsBetween(startAt: Long, endAt: Long): Boolean = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT EXISTS (SELECT 1 FROM table_blood_pressure WHERE createAt BETWEEN ? AND ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, startAt)
      _argIndex = 2
      _stmt.bindLong(_argIndex, endAt)
      val _result: Boolean
      if (_stmt.step()) {
        val _tmp: Int
        // EXISTS yields 0 or 1, so any nonzero value means at least one row lies in the range.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp != 0
      } else {
        // Fallback for a statement that yields no row at all; EXISTS itself returns one row, so
        // this branch only guards the step() contract.
        _result = false
      }
      _result
    }
  }

  /**
   * Emits the reading with the greatest createAt, or null while the table is empty. After each
   * change to the table, the newest row is read again.
   */
  public override fun observeLatest(): Flow<BloodPressureEntity?> {
    val _sql: String = "SELECT * FROM table_blood_pressure ORDER BY createAt DESC LIMIT 1"
    // The table list tells Room which table's changes re-run this block. The `false` means the
    // block runs without a transaction.
    return createFlow(__db, false, arrayOf("table_blood_pressure")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        // Indices are resolved by column name because `SELECT *` fixes no column order in the
        // code; getColumnIndexOrThrow throws if the table lacks a named column.
        val _columnIndexOfSystolic: Int = getColumnIndexOrThrow(_stmt, "systolic")
        val _columnIndexOfDiastolic: Int = getColumnIndexOrThrow(_stmt, "diastolic")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "createAt")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: BloodPressureEntity?
        if (_stmt.step()) {
          val _tmpUid: Long
          _tmpUid = _stmt.getLong(_columnIndexOfUid)
          val _tmpSystolic: Int
          // Columns are read as Long and narrowed with toInt(), which keeps only the low 32 bits
          // of a value outside the Int range.
          _tmpSystolic = _stmt.getLong(_columnIndexOfSystolic).toInt()
          val _tmpDiastolic: Int
          _tmpDiastolic = _stmt.getLong(_columnIndexOfDiastolic).toInt()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          // Rebuilds the tags value from the stored text with the converter that is the inverse of
          // tagsToString in the adapters.
          val _tmpTags = BloodPressureConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpCreateAt: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreateAt)
          }
          // BloodPressureEntity needs a non-null Date. A NULL column, or a converter returning
          // null, makes error() throw IllegalStateException, which fails the flow instead of
          // emitting.
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateAt = _tmp_1
          }
          val _tmpWatchedAds: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          // Any nonzero stored value reads as true (for example 2 gives true), 0 gives false, and
          // NULL stays null.
          _tmpWatchedAds = _tmp_2?.let { it != 0 }
          // Arguments are passed by position, in the same column order the adapters bind, so
          // reordering the entity's constructor parameters would silently swap values.
          _result = BloodPressureEntity(_tmpUid,_tmpSystolic,_tmpDiastolic,_tmpPulse,_tmpTags,_tmpCreateAt,_tmpWatchedAds)
        } else {
          // No row means the table is empty, so the flow emits null rather than failing.
          _result = null
        }
        _result
      }
    }
  }

  public override fun observeAll(): Flow<List<BloodPressureEntity>> {
    // Emits every reading, newest createAt first, and emits an empty list when the table has no
    // rows.
    val _sql: String = "SELECT * FROM table_blood_pressure ORDER BY table_blood_pressure.createAt DESC "
    return createFlow(__db, false, arrayOf("table_blood_pressure")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfSystolic: Int = getColumnIndexOrThrow(_stmt, "systolic")
        val _columnIndexOfDiastolic: Int = getColumnIndexOrThrow(_stmt, "diastolic")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "createAt")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: MutableList<BloodPressureEntity> = mutableListOf()
        // Each step() advances one row; the loop ends when step() returns false after the last
        // row.
        while (_stmt.step()) {
          val _item: BloodPressureEntity
          val _tmpUid: Long
          _tmpUid = _stmt.getLong(_columnIndexOfUid)
          val _tmpSystolic: Int
          _tmpSystolic = _stmt.getLong(_columnIndexOfSystolic).toInt()
          val _tmpDiastolic: Int
          _tmpDiastolic = _stmt.getLong(_columnIndexOfDiastolic).toInt()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpTags = BloodPressureConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpCreateAt: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateAt = _tmp_1
          }
          val _tmpWatchedAds: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_2?.let { it != 0 }
          _item = BloodPressureEntity(_tmpUid,_tmpSystolic,_tmpDiastolic,_tmpPulse,_tmpTags,_tmpCreateAt,_tmpWatchedAds)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Emits the reading whose uid equals the argument, or null when none exists, and re-queries on
   * every change to the table.
   */
  public override fun observeByUid(uid: Long): Flow<BloodPressureEntity?> {
    val _sql: String = "SELECT * FROM table_blood_pressure WHERE table_blood_pressure.uid = ?"
    return createFlow(__db, false, arrayOf("table_blood_pressure")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The uid is bound inside the flow block, so each re-run prepares and binds a fresh
        // statement.
        _stmt.bindLong(_argIndex, uid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfSystolic: Int = getColumnIndexOrThrow(_stmt, "systolic")
        val _columnIndexOfDiastolic: Int = getColumnIndexOrThrow(_stmt, "diastolic")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "createAt")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: BloodPressureEntity?
        if (_stmt.step()) {
          val _tmpUid: Long
          _tmpUid = _stmt.getLong(_columnIndexOfUid)
          val _tmpSystolic: Int
          _tmpSystolic = _stmt.getLong(_columnIndexOfSystolic).toInt()
          val _tmpDiastolic: Int
          _tmpDiastolic = _stmt.getLong(_columnIndexOfDiastolic).toInt()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpTags = BloodPressureConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpCreateAt: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateAt = _tmp_1
          }
          val _tmpWatchedAds: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_2?.let { it != 0 }
          _result = BloodPressureEntity(_tmpUid,_tmpSystolic,_tmpDiastolic,_tmpPulse,_tmpTags,_tmpCreateAt,_tmpWatchedAds)
        } else {
          // Null is emitted when the uid matches no row, for example after deleteByUid removed it.
          _result = null
        }
        _result
      }
    }
  }

  /**
   * One read-only query, not observed. Both bounds are inclusive like existsBetween's BETWEEN, so
   * startAt = endAt = 500 returns only rows with createAt exactly 500. The result is ordered
   * newest first.
   */
  public override suspend fun getBetween(startAt: Long, endAt: Long): List<BloodPressureEntity> {
    val _sql: String = "SELECT * FROM table_blood_pressure WHERE ? <= table_blood_pressure.createAt AND table_blood_pressure.createAt <= ? ORDER BY table_blood_pressure.createAt DESC "
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endAt)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfSystolic: Int = getColumnIndexOrThrow(_stmt, "systolic")
        val _columnIndexOfDiastolic: Int = getColumnIndexOrThrow(_stmt, "diastolic")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "createAt")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: MutableList<BloodPressureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BloodPressureEntity
          val _tmpUid: Long
          _tmpUid = _stmt.getLong(_columnIndexOfUid)
          val _tmpSystolic: Int
          _tmpSystolic = _stmt.getLong(_columnIndexOfSystolic).toInt()
          val _tmpDiastolic: Int
          _tmpDiastolic = _stmt.getLong(_columnIndexOfDiastolic).toInt()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpTags = BloodPressureConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpCreateAt: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateAt = _tmp_1
          }
          val _tmpWatchedAds: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_2?.let { it != 0 }
          _item = BloodPressureEntity(_tmpUid,_tmpSystolic,_tmpDiastolic,_tmpPulse,_tmpTags,_tmpCreateAt,_tmpWatchedAds)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns a one-time snapshot of every row, newest createAt first. Unlike observeAll, it does
   * not follow later changes.
   */
  public override suspend fun getAll(): List<BloodPressureEntity> {
    val _sql: String = "SELECT * FROM table_blood_pressure ORDER BY table_blood_pressure.createAt DESC "
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfSystolic: Int = getColumnIndexOrThrow(_stmt, "systolic")
        val _columnIndexOfDiastolic: Int = getColumnIndexOrThrow(_stmt, "diastolic")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCreateAt: Int = getColumnIndexOrThrow(_stmt, "createAt")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: MutableList<BloodPressureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BloodPressureEntity
          val _tmpUid: Long
          _tmpUid = _stmt.getLong(_columnIndexOfUid)
          val _tmpSystolic: Int
          _tmpSystolic = _stmt.getLong(_columnIndexOfSystolic).toInt()
          val _tmpDiastolic: Int
          _tmpDiastolic = _stmt.getLong(_columnIndexOfDiastolic).toInt()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpTags = BloodPressureConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpCreateAt: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreateAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreateAt)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateAt = _tmp_1
          }
          val _tmpWatchedAds: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_2?.let { it != 0 }
          _item = BloodPressureEntity(_tmpUid,_tmpSystolic,_tmpDiastolic,_tmpPulse,_tmpTags,_tmpCreateAt,_tmpWatchedAds)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * The converters are called directly through their type names in this class, so the list of
     * converters to supply is empty.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
    /**
     * Returns an empty, typed list of readings, independent of the database.
     */
    public fun emptyList(): List<BloodPressureEntity> = kotlin.collections.emptyList()
  }
}
