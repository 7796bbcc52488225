/*
 * Stores, loads and watches blood sugar records in the `BloodSugarRecord` table through the Room
 * and SQLite driver APIs. Writes go through two statement adapters built once in the initializer.
 * Each adapter turns a BloodSugarRecordEntity into eleven bound columns, with booleans as 1 or 0,
 * dates as longs, and tags and method as text. Reads prepare a statement on the connection Room
 * supplies, find the columns by name, and rebuild entities with the reverse conversions. One-shot
 * reads and writes suspend through performSuspending, and the observe methods return flows from
 * createFlow that run their query again after the table changes.
 */
package app.data

import app.bloodsugar.entity.BloodSugarRecordEntity
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.BloodSugarConverters
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import java.util.Date
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Implements BloodSugarDao against the RoomDatabase passed in, and every query and adapter in the
 * class works against that one database.
 */
internal class BloodSugarRecordDao_Impl(
  __db: RoomDatabase,
) : BloodSugarDao {
  /**
   * The database that every performSuspending and createFlow call below runs against, so all reads
   * and writes share its connections and its table-change tracking.
   */
  private val __db: RoomDatabase

  /**
   * Statement adapter that save uses to insert or replace a whole record and get back its row id.
   */
  private val __insertAdapterOfBloodSugarRecordEntity: EntityInsertAdapter<BloodSugarRecordEntity>

  /**
   * Statement adapter holding a full-row UPDATE keyed on id, built here next to the insert
   * adapter.
   */
  private val __updateAdapterOfBloodSugarRecordEntity: EntityDeleteOrUpdateAdapter<BloodSugarRecordEntity>

  init {
    // The constructor parameter has the same name as the field, so it is copied in explicitly
    // before the adapters are built.
    this.__db = __db
    this.__insertAdapterOfBloodSugarRecordEntity = object :
        EntityInsertAdapter<BloodSugarRecordEntity>() {
      // The order of the columns here fixes the parameter indices 1 to 11 that bind fills in, so a
      // column added or moved must be changed in both places. Through nullif, an id of 0 is
      // written as NULL and does not land in the table as 0. A row that conflicts with the new one
      // is replaced rather than raising an error.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `BloodSugarRecord` (`id`,`isHome`,`isBeforeMeal`,`tags`,`recordTime`,`createTime`,`diagnosticMethod`,`valueInMGDL`,`valueInMMOL`,`valueInPercentage`,`watchedAds`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BloodSugarRecordEntity) {
        // Parameter 1 is the id that nullif reads, so an entity with id 0 counts as not yet
        // stored, while an entity with id 42 overwrites row 42.
        statement.bindLong(1, entity.id)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // turn any nonzero value back into true.
        val _tmp: Int = if (entity.isHome) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.isBeforeMeal) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        // Tags are flattened to a single text column by BloodSugarConverters, and stringToTags
        // must read back the same format when the row is loaded.
        statement.bindText(4, BloodSugarConverters.tagsToString(entity.tags))
        // When dateToLong gives null, the column is bound as NULL. The readers then fail on such a
        // row, because they require both dates to be present.
        val _tmp_3: Long? = CommonConverters.dateToLong(entity.recordTime)
        if (_tmp_3 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_3)
        }
        val _tmp_4: Long? = CommonConverters.dateToLong(entity.createTime)
        if (_tmp_4 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_4)
        }
        // The diagnostic method is stored as text, and stringToMethod must be able to read back
        // every value that methodToString writes.
        statement.bindText(7, BloodSugarConverters.methodToString(entity.diagnosticMethod))
        // The three readings are Floats widened to Double for binding. Widening is exact, so
        // reading back with toFloat gives the same value, for example 5.4f in and 5.4f out.
        statement.bindDouble(8, entity.valueInMGDL.toDouble())
        statement.bindDouble(9, entity.valueInMMOL.toDouble())
        statement.bindDouble(10, entity.valueInPercentage.toDouble())
        // watchedAds has three states. Null is bound as SQL NULL, true as 1 and false as 0, and
        // the readers keep NULL as null.
        val _tmpWatchedAds: Int? = entity.watchedAds?.let { if (it) 1 else 0 }
        if (_tmpWatchedAds == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpWatchedAds.toLong())
        }
      }
    }
    this.__updateAdapterOfBloodSugarRecordEntity = object :
        EntityDeleteOrUpdateAdapter<BloodSugarRecordEntity>() {
      // Sets every column, id included, on the row whose id matches, and the abort policy fails
      // the statement on a constraint conflict. It has twelve parameters: eleven for SET and one
      // for WHERE.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `BloodSugarRecord` SET `id` = ?,`isHome` = ?,`isBeforeMeal` = ?,`tags` = ?,`recordTime` = ?,`createTime` = ?,`diagnosticMethod` = ?,`valueInMGDL` = ?,`valueInMMOL` = ?,`valueInPercentage` = ?,`watchedAds` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BloodSugarRecordEntity) {
        // Parameters 1 to 11 repeat the insert binding step for step, so any change to how a
        // column is encoded must be made in both adapters.
        statement.bindLong(1, entity.id)
        val _tmp: Int = if (entity.isHome) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.isBeforeMeal) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        statement.bindText(4, BloodSugarConverters.tagsToString(entity.tags))
        val _tmp_3: Long? = CommonConverters.dateToLong(entity.recordTime)
        if (_tmp_3 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_3)
        }
        val _tmp_4: Long? = CommonConverters.dateToLong(entity.createTime)
        if (_tmp_4 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_4)
        }
        statement.bindText(7, BloodSugarConverters.methodToString(entity.diagnosticMethod))
        statement.bindDouble(8, entity.valueInMGDL.toDouble())
        statement.bindDouble(9, entity.valueInMMOL.toDouble())
        statement.bindDouble(10, entity.valueInPercentage.toDouble())
        val _tmpWatchedAds: Int? = entity.watchedAds?.let { if (it) 1 else 0 }
        if (_tmpWatchedAds == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpWatchedAds.toLong())
        }
        // Parameter 12 feeds the WHERE clause with the same id as parameter 1, so an update never
        // changes a row's key and only touches the row with that id.
        statement.bindLong(12, entity.id)
      }
    }
  }

  /**
   * Deletes the record with the given id. An id with no row deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long) {
    // The flags ask for a writable connection (not read-only) inside a transaction, because this
    // statement changes data.
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM bloodsugarrecord WHERE id=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A single step runs the DELETE, and its result is ignored because a DELETE returns no
        // rows.
        _stmt.step()
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Loads one record by id, or gives null when no row has it.
   */
  public override suspend fun getById(id: Long): BloodSugarRecordEntity? {
    // Runs read-only and outside a transaction, since it runs a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM bloodsugarrecord WHERE id=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // With SELECT *, the column positions come from the table, so each one is looked up by
        // name. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsHome: Int = getColumnIndexOrThrow(_stmt, "isHome")
        val _columnIndexOfIsBeforeMeal: Int = getColumnIndexOrThrow(_stmt, "isBeforeMeal")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDiagnosticMethod: Int = getColumnIndexOrThrow(_stmt, "diagnosticMethod")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: BloodSugarRecordEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsHome: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and compared with 0, so 1 and any other nonzero
          // value read as true.
          _tmp = _stmt.getLong(_columnIndexOfIsHome).toInt()
          _tmpIsHome = _tmp != 0
          val _tmpIsBeforeMeal: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBeforeMeal).toInt()
          _tmpIsBeforeMeal = _tmp_1 != 0
          // The tags text goes back through the converter that wrote it in the insert adapter.
          val _tmpTags = BloodSugarConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpRecordTime: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_4: Date? = CommonConverters.longToDate(_tmp_3)
          if (_tmp_4 == null) {
            // Both dates are non-null in the entity, so a NULL or unconvertible date throws
            // IllegalStateException instead of producing a partial record.
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_4
          }
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpDiagnosticMethod: BloodSugarMethod
          // The method column is read as text and turned back into a BloodSugarMethod by the
          // converter.
          _tmpDiagnosticMethod = BloodSugarConverters.stringToMethod(_stmt.getText(_columnIndexOfDiagnosticMethod))
          val _tmpValueInMGDL: Float
          // The value is read as a Double and narrowed to Float, which undoes the widening done
          // when the record was written.
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpWatchedAds: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          // A NULL column stays null. Otherwise 0 becomes false and anything else becomes true.
          _tmpWatchedAds = _tmp_8?.let { it -> it != 0 }
          // The arguments are positional and follow the entity's constructor order, which is not
          // the order of the columns, so a reordered constructor must be matched here.
          _result = BloodSugarRecordEntity(_tmpId,_tmpIsHome,_tmpIsBeforeMeal,_tmpTags,_tmpRecordTime,_tmpCreateTime,_tmpDiagnosticMethod,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpWatchedAds)
        } else {
          // No matching row yields null instead of an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Gives a stream of all records, newest recordTime first, that updates as the table changes.
   */
  public override fun observeAll(): Flow<List<BloodSugarRecordEntity>> {
    // Sorting happens in SQL, so each list arrives already ordered from the latest recordTime to
    // the earliest.
    val _sql: String = "SELECT * FROM bloodsugarrecord ORDER BY recordTime DESC"
    // createFlow tracks the bloodsugarrecord table and runs the block again after each write to
    // it, emitting a fresh list. The false flag means the query runs without a transaction.
    return createFlow(__db, false, arrayOf("bloodsugarrecord"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsHome: Int = getColumnIndexOrThrow(_stmt, "isHome")
        val _columnIndexOfIsBeforeMeal: Int = getColumnIndexOrThrow(_stmt, "isBeforeMeal")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDiagnosticMethod: Int = getColumnIndexOrThrow(_stmt, "diagnosticMethod")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: MutableList<BloodSugarRecordEntity> = mutableListOf<BloodSugarRecordEntity>()
        // Each step moves to the next row in the sorted order. An empty table skips the loop and
        // emits an empty list.
        while (_stmt.step()) {
          val _item: BloodSugarRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsHome: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHome).toInt()
          _tmpIsHome = _tmp != 0
          val _tmpIsBeforeMeal: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBeforeMeal).toInt()
          _tmpIsBeforeMeal = _tmp_1 != 0
          val _tmpTags = BloodSugarConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpRecordTime: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_4: Date? = CommonConverters.longToDate(_tmp_3)
          // A single row with a missing date throws here and fails the whole emission, not just
          // that row.
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_4
          }
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpDiagnosticMethod: BloodSugarMethod
          _tmpDiagnosticMethod = BloodSugarConverters.stringToMethod(_stmt.getText(_columnIndexOfDiagnosticMethod))
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpWatchedAds: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_8?.let { it -> it != 0 }
          _item =
              BloodSugarRecordEntity(_tmpId,_tmpIsHome,_tmpIsBeforeMeal,_tmpTags,_tmpRecordTime,_tmpCreateTime,_tmpDiagnosticMethod,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpWatchedAds)
          // Items are appended as they are read, which keeps the SQL order.
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Gives a stream holding the record with the greatest recordTime, or null while the table is
   * empty.
   */
  public override fun observeLatest(): Flow<BloodSugarRecordEntity?> {
    // LIMIT 1 keeps only the first row of the descending order. When two records share the latest
    // recordTime, SQL does not fix which one comes first.
    val _sql: String = "SELECT * FROM bloodsugarrecord ORDER BY recordTime DESC LIMIT 1"
    // Watches the same table as observeAll, so any insert, update or delete causes a fresh lookup
    // of the latest record.
    return createFlow(__db, false, arrayOf("bloodsugarrecord"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsHome: Int = getColumnIndexOrThrow(_stmt, "isHome")
        val _columnIndexOfIsBeforeMeal: Int = getColumnIndexOrThrow(_stmt, "isBeforeMeal")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDiagnosticMethod: Int = getColumnIndexOrThrow(_stmt, "diagnosticMethod")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: BloodSugarRecordEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsHome: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHome).toInt()
          _tmpIsHome = _tmp != 0
          val _tmpIsBeforeMeal: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBeforeMeal).toInt()
          _tmpIsBeforeMeal = _tmp_1 != 0
          val _tmpTags = BloodSugarConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpRecordTime: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_4: Date? = CommonConverters.longToDate(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_4
          }
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpDiagnosticMethod: BloodSugarMethod
          _tmpDiagnosticMethod = BloodSugarConverters.stringToMethod(_stmt.getText(_columnIndexOfDiagnosticMethod))
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpWatchedAds: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_8?.let { it -> it != 0 }
          _result = BloodSugarRecordEntity(_tmpId,_tmpIsHome,_tmpIsBeforeMeal,_tmpTags,_tmpRecordTime,_tmpCreateTime,_tmpDiagnosticMethod,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpWatchedAds)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns a one-time snapshot of all records, newest first, for callers that do not need
   * updates.
   */
  public override suspend fun fetchAll(): List<BloodSugarRecordEntity> {
    val _sql: String = "SELECT * FROM bloodsugarrecord ORDER BY recordTime DESC"
    // Unlike observeAll, this runs the query once per call in a read-only, non-transactional block
    // and then returns the list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsHome: Int = getColumnIndexOrThrow(_stmt, "isHome")
        val _columnIndexOfIsBeforeMeal: Int = getColumnIndexOrThrow(_stmt, "isBeforeMeal")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDiagnosticMethod: Int = getColumnIndexOrThrow(_stmt, "diagnosticMethod")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: MutableList<BloodSugarRecordEntity> = mutableListOf<BloodSugarRecordEntity>()
        while (_stmt.step()) {
          val _item: BloodSugarRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsHome: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHome).toInt()
          _tmpIsHome = _tmp != 0
          val _tmpIsBeforeMeal: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBeforeMeal).toInt()
          _tmpIsBeforeMeal = _tmp_1 != 0
          val _tmpTags = BloodSugarConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpRecordTime: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_4: Date? = CommonConverters.longToDate(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_4
          }
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpDiagnosticMethod: BloodSugarMethod
          _tmpDiagnosticMethod = BloodSugarConverters.stringToMethod(_stmt.getText(_columnIndexOfDiagnosticMethod))
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpWatchedAds: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_8?.let { it -> it != 0 }
          _item =
              BloodSugarRecordEntity(_tmpId,_tmpIsHome,_tmpIsBeforeMeal,_tmpTags,_tmpRecordTime,_tmpCreateTime,_tmpDiagnosticMethod,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpWatchedAds)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Checks whether any record has a recordTime between start and end, with both ends included. For
   * start 100 and end 200, a record at 100 or at 200 counts. When start is greater than end,
   * nothing matches and the result is false.
   */
  public override suspend fun existsBetween(start: Long, end: Long): Boolean {
    return performSuspending(__db, true, false) { _connection ->
      val _sql: String =
          "SELECT EXISTS (SELECT 1 FROM bloodsugarrecord WHERE recordTime BETWEEN ? AND ?)"
      // The bounds are compared with recordTime as stored by dateToLong, so callers must pass
      // values in the same units.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, start)
        _argIndex = 2
        _stmt.bindLong(_argIndex, end)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          // EXISTS returns a single column at index 0 holding 1 or 0, so no lookup by name is
          // needed.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          // Falls back to false if the statement produced no row at all.
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts the record, or replaces one that conflicts with it, inside a write transaction, and
   * returns the row id of the row written. Passing id 0 lets the database assign the id.
   */
  public override suspend fun save(entity: BloodSugarRecordEntity): Long {
    return performSuspending(__db, false, true) { _connection ->
      val _result: Long = __insertAdapterOfBloodSugarRecordEntity.insertAndReturnId(_connection, entity)
      _result
    }
  }

  /**
   * Returns the records whose recordTime lies in the inclusive range from start to end, newest
   * first. An empty range gives an empty list.
   */
  public override suspend fun getBetween(start: Long, end: Long):
      List<BloodSugarRecordEntity> {
    // BETWEEN includes both bounds. For start 1000 and end 2000, rows at 1000, 1500 and 2000 are
    // returned in the order 2000, 1500, 1000.
    val _sql: String =
        "SELECT * FROM bloodsugarrecord WHERE recordTime BETWEEN ? AND ? ORDER BY recordTime DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter 1 is the lower bound and parameter 2 the upper bound. Swapping them yields an
        // empty list instead of an error.
        _stmt.bindLong(_argIndex, start)
        _argIndex = 2
        _stmt.bindLong(_argIndex, end)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsHome: Int = getColumnIndexOrThrow(_stmt, "isHome")
        val _columnIndexOfIsBeforeMeal: Int = getColumnIndexOrThrow(_stmt, "isBeforeMeal")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfDiagnosticMethod: Int = getColumnIndexOrThrow(_stmt, "diagnosticMethod")
        val _columnIndexOfValueInMGDL: Int = getColumnIndexOrThrow(_stmt, "valueInMGDL")
        val _columnIndexOfValueInMMOL: Int = getColumnIndexOrThrow(_stmt, "valueInMMOL")
        val _columnIndexOfValueInPercentage: Int = getColumnIndexOrThrow(_stmt, "valueInPercentage")
        val _columnIndexOfWatchedAds: Int = getColumnIndexOrThrow(_stmt, "watchedAds")
        val _result: MutableList<BloodSugarRecordEntity> = mutableListOf<BloodSugarRecordEntity>()
        // Each row is decoded with the same conversions as the other readers. A row with a NULL
        // date fails the whole call.
        while (_stmt.step()) {
          val _item: BloodSugarRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsHome: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHome).toInt()
          _tmpIsHome = _tmp != 0
          val _tmpIsBeforeMeal: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBeforeMeal).toInt()
          _tmpIsBeforeMeal = _tmp_1 != 0
          val _tmpTags = BloodSugarConverters.stringToTags(_stmt.getText(_columnIndexOfTags))
          val _tmpRecordTime: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_4: Date? = CommonConverters.longToDate(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_4
          }
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpDiagnosticMethod: BloodSugarMethod
          _tmpDiagnosticMethod = BloodSugarConverters.stringToMethod(_stmt.getText(_columnIndexOfDiagnosticMethod))
          val _tmpValueInMGDL: Float
          _tmpValueInMGDL = _stmt.getDouble(_columnIndexOfValueInMGDL).toFloat()
          val _tmpValueInMMOL: Float
          _tmpValueInMMOL = _stmt.getDouble(_columnIndexOfValueInMMOL).toFloat()
          val _tmpValueInPercentage: Float
          _tmpValueInPercentage = _stmt.getDouble(_columnIndexOfValueInPercentage).toFloat()
          val _tmpWatchedAds: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfWatchedAds)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfWatchedAds).toInt()
          }
          _tmpWatchedAds = _tmp_8?.let { it -> it != 0 }
          _item =
              BloodSugarRecordEntity(_tmpId,_tmpIsHome,_tmpIsBeforeMeal,_tmpTags,_tmpRecordTime,_tmpCreateTime,_tmpDiagnosticMethod,_tmpValueInMGDL,_tmpValueInMMOL,_tmpValueInPercentage,_tmpWatchedAds)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    // This DAO needs no extra type converters.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
