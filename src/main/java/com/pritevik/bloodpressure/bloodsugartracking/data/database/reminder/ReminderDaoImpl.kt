/*
 * Stores and reads reminders through a RoomDatabase, turning each ReminderEntity into ten bound
 * SQLite values and turning result rows back into entities. The init block builds three statement
 * adapters once: insert-or-ignore, insert-or-replace and update-by-id. Each write method runs one
 * of these adapters inside performSuspending on a writable connection in a transaction. Each read
 * prepares a SELECT, finds the columns by name and decodes every row through CommonConverters and
 * ReminderConverters. The two observe methods wrap that read in createFlow on the "reminder"
 * table, and every prepared statement is closed in a finally block.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.reminder

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.ReminderConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import java.time.DayOfWeek
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import data.reminder.ReminderDao
import data.reminder.ReminderEntity

@Suppress("CAST_NEVER_SUCCEEDS")
public class ReminderDaoImpl(
  __db: RoomDatabase,
) : ReminderDao {
  /**
   * The database that every adapter call, performSuspending block and createFlow query runs
   * against; init assigns it once from the constructor parameter.
   */
  private val __db: RoomDatabase

  /**
   * Adapter used by insertOrReplace. Its INSERT OR REPLACE removes a stored row that conflicts on
   * a constraint, such as the same id, and writes the new values in its place.
   */
  private val __insertionAdapterOfReminderEntity_1: EntityInsertAdapter<ReminderEntity>

  /**
   * Adapter used by insertOrIgnore. Its INSERT OR IGNORE skips any entity whose row would break a
   * constraint, leaves the stored row as it was and raises no error.
   */
  private val __insertionAdapterOfReminderEntity: EntityInsertAdapter<ReminderEntity>

  /**
   * Adapter used by update. It finds the row by id and rewrites all ten columns.
   */
  private val __updateAdapterOfReminderEntity: EntityDeleteOrUpdateAdapter<ReminderEntity>
  init {
    this.__db = __db
    // The three adapters bind the same ten values in the same order as the column list in their
    // SQL. A change to ReminderEntity or to that column list must therefore be made in every bind
    // and every query together.
    this.__insertionAdapterOfReminderEntity = object : EntityInsertAdapter<ReminderEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted with a NULL
      // id, while an entity with id 7 is inserted with 7.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `reminder` (`id`,`title`,`note`,`timings`,`frequency`,`daysOfWeek`,`daysOfMonth`,`enabled`,`createTime`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, `entity`: ReminderEntity) {
        statement.bindLong(1, `entity`.id)
        statement.bindText(2, `entity`.title)
        statement.bindText(3, `entity`.note)
        // Collections are stored as text: timings and daysOfMonth as JSON, and daysOfWeek in its
        // own string form. The read methods undo each of these with the matching CommonConverters
        // call.
        statement.bindText(4, CommonConverters.listToJson(`entity`.timings))
        statement.bindText(5, ReminderConverters.frequencyToString(`entity`.frequency))
        statement.bindText(6,
            CommonConverters.daysOfWeekToString(`entity`.daysOfWeek))
        statement.bindText(7, CommonConverters.setToJson(`entity`.daysOfMonth))
        // enabled is stored as an integer, 1 for true and 0 for false. The readers treat any
        // nonzero value as true, and observeEnabled matches only the value 1.
        val _tmp: Int = if (`entity`.enabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        // createTime may be null here, and a null result from dateToLong is bound as SQL NULL.
        // Every read method throws on a NULL createTime, so a row stored this way makes later
        // queries over it fail.
        val _tmpTime: Date? = `entity`.createTime
        val _tmpTime_1: Long? = CommonConverters.dateToLong(_tmpTime)
        if (_tmpTime_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpTime_1)
        }
        // frequency and type are stored as the strings their converters produce, and they must
        // parse back through toReminderFrequency and toReminderType.
        statement.bindText(10, ReminderConverters.typeToString(`entity`.type))
      }
    }
    this.__insertionAdapterOfReminderEntity_1 = object : EntityInsertAdapter<ReminderEntity>() {
      // The binding is identical to the OR IGNORE adapter; only the conflict clause in the SQL
      // differs.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `reminder` (`id`,`title`,`note`,`timings`,`frequency`,`daysOfWeek`,`daysOfMonth`,`enabled`,`createTime`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, `entity`: ReminderEntity) {
        statement.bindLong(1, `entity`.id)
        statement.bindText(2, `entity`.title)
        statement.bindText(3, `entity`.note)
        statement.bindText(4, CommonConverters.listToJson(`entity`.timings))
        statement.bindText(5, ReminderConverters.frequencyToString(`entity`.frequency))
        statement.bindText(6,
            CommonConverters.daysOfWeekToString(`entity`.daysOfWeek))
        statement.bindText(7, CommonConverters.setToJson(`entity`.daysOfMonth))
        val _tmp: Int = if (`entity`.enabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmpTime: Date? = `entity`.createTime
        val _tmpTime_1: Long? = CommonConverters.dateToLong(_tmpTime)
        if (_tmpTime_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpTime_1)
        }
        statement.bindText(10, ReminderConverters.typeToString(`entity`.type))
      }
    }
    this.__updateAdapterOfReminderEntity = object : EntityDeleteOrUpdateAdapter<ReminderEntity>()
        {
      // UPDATE OR ABORT stops the statement on a constraint conflict, and the resulting exception
      // propagates out of update. `id` is set to the same value the WHERE clause matches, so the
      // key never changes, and an entity whose id matches no row changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `reminder` SET `id` = ?,`title` = ?,`note` = ?,`timings` = ?,`frequency` = ?,`daysOfWeek` = ?,`daysOfMonth` = ?,`enabled` = ?,`createTime` = ?,`type` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, `entity`: ReminderEntity) {
        statement.bindLong(1, `entity`.id)
        statement.bindText(2, `entity`.title)
        statement.bindText(3, `entity`.note)
        statement.bindText(4, CommonConverters.listToJson(`entity`.timings))
        statement.bindText(5, ReminderConverters.frequencyToString(`entity`.frequency))
        statement.bindText(6,
            CommonConverters.daysOfWeekToString(`entity`.daysOfWeek))
        statement.bindText(7, CommonConverters.setToJson(`entity`.daysOfMonth))
        val _tmp: Int = if (`entity`.enabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmpTime: Date? = `entity`.createTime
        val _tmpTime_1: Long? = CommonConverters.dateToLong(_tmpTime)
        if (_tmpTime_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpTime_1)
        }
        statement.bindText(10, ReminderConverters.typeToString(`entity`.type))
        // Parameter 11 fills the WHERE clause, so the row that gets rewritten is the one whose id
        // equals the entity's own id.
        statement.bindLong(11, `entity`.id)
      }
    }
  }

  /**
   * Runs the OR IGNORE adapter over the whole array on a writable connection inside one
   * transaction, which is what the false, true arguments select. An empty array writes nothing.
   */
  public override suspend fun insertOrIgnore(entities: Array<ReminderEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertionAdapterOfReminderEntity.insert(_connection, entities)
  }

  /**
   * Same flow as insertOrIgnore, but through the OR REPLACE adapter, so stored rows with
   * conflicting keys are overwritten.
   */
  public override suspend fun insertOrReplace(entities: Array<ReminderEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertionAdapterOfReminderEntity_1.insert(_connection, entities)
  }

  /**
   * handleMultiple runs the UPDATE once for each entity in the array, all within the single
   * transaction opened by performSuspending.
   */
  public override suspend fun update(entities: Array<ReminderEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfReminderEntity.handleMultiple(_connection, entities)
  }

  /**
   * Emits every reminder ordered newest first by createTime. Because createFlow watches the
   * "reminder" table, the query runs again and a fresh list is emitted whenever that table
   * changes.
   */
  public override fun observeAll(): Flow<List<ReminderEntity>> {
    val _sql: String = "SELECT * FROM reminder ORDER BY createTime DESC"
    return createFlow(__db, false, arrayOf("reminder")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per query run, before the row loop. If a
        // column is missing, the query throws here instead of failing on each row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimings: Int = getColumnIndexOrThrow(_stmt, "timings")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // step moves forward one row per call and returns false after the last row, so an empty
        // table gives an empty list rather than null.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimings: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTimings)
          _tmpTimings = CommonConverters.intListFromJson(_tmp)
          val _tmpFrequency: ReminderFrequency
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = ReminderConverters.toReminderFrequency(_tmp_1)
          val _tmpDaysOfWeek: Set<DayOfWeek>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfDaysOfWeek)
          _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_2)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_3)
          val _tmpEnabled: Boolean
          val _tmp_4: Int
          // The stored integer becomes a Boolean through a nonzero test: 1 gives true, 0 gives
          // false, and 2 would also give true.
          _tmp_4 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_4 != 0
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpType: ReminderType
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfType)
          _tmpType = ReminderConverters.toReminderType(_tmp_7)
          // The arguments follow the constructor's parameter order, which must stay in step with
          // ReminderEntity's declaration.
          _item = ReminderEntity(_tmpId,_tmpTitle,_tmpNote,_tmpTimings,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpEnabled,_tmpCreateTime,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a converter or the createTime check
        // throws partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * Reads on a read-only connection without a transaction (true, false). It binds id to the single
   * placeholder and returns the matching row, or null when no row has that id.
   */
  public override suspend fun getById(id: Long): ReminderEntity? {
    val _sql: String = "SELECT * FROM reminder WHERE id=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimings: Int = getColumnIndexOrThrow(_stmt, "timings")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: ReminderEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimings: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTimings)
          _tmpTimings = CommonConverters.intListFromJson(_tmp)
          val _tmpFrequency: ReminderFrequency
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = ReminderConverters.toReminderFrequency(_tmp_1)
          val _tmpDaysOfWeek: Set<DayOfWeek>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfDaysOfWeek)
          _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_2)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_3)
          val _tmpEnabled: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_4 != 0
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          // As in the list queries, a stored row with a NULL createTime makes this lookup throw
          // rather than return null.
          if (_tmp_6 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpType: ReminderType
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfType)
          _tmpType = ReminderConverters.toReminderType(_tmp_7)
          _result = ReminderEntity(_tmpId,_tmpTitle,_tmpNote,_tmpTimings,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpEnabled,_tmpCreateTime,_tmpType)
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
   * One-shot form of observeAll: same query, same row mapping and same newest-first order,
   * returned once instead of as a Flow.
   */
  public override suspend fun getAll(): List<ReminderEntity> {
    val _sql: String = "SELECT * FROM reminder ORDER BY createTime DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimings: Int = getColumnIndexOrThrow(_stmt, "timings")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimings: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTimings)
          _tmpTimings = CommonConverters.intListFromJson(_tmp)
          val _tmpFrequency: ReminderFrequency
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = ReminderConverters.toReminderFrequency(_tmp_1)
          val _tmpDaysOfWeek: Set<DayOfWeek>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfDaysOfWeek)
          _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_2)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_3)
          val _tmpEnabled: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_4 != 0
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpType: ReminderType
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfType)
          _tmpType = ReminderConverters.toReminderType(_tmp_7)
          _item = ReminderEntity(_tmpId,_tmpTitle,_tmpNote,_tmpTimings,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpEnabled,_tmpCreateTime,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits only reminders whose enabled column equals 1, querying again on any change to the
   * reminder table. The SQL has no ORDER BY, so unlike observeAll and getAll, the list comes in
   * whatever order SQLite returns.
   */
  public override fun observeEnabled(): Flow<List<ReminderEntity>> {
    val _sql: String = "SELECT * FROM reminder WHERE enabled=1"
    return createFlow(__db, false, arrayOf("reminder")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTimings: Int = getColumnIndexOrThrow(_stmt, "timings")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
        val _columnIndexOfDaysOfMonth: Int = getColumnIndexOrThrow(_stmt, "daysOfMonth")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpTimings: List<Int>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfTimings)
          _tmpTimings = CommonConverters.intListFromJson(_tmp)
          val _tmpFrequency: ReminderFrequency
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfFrequency)
          _tmpFrequency = ReminderConverters.toReminderFrequency(_tmp_1)
          val _tmpDaysOfWeek: Set<DayOfWeek>
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfDaysOfWeek)
          _tmpDaysOfWeek = CommonConverters.stringToDaysOfWeek(_tmp_2)
          val _tmpDaysOfMonth: Set<Int>
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfDaysOfMonth)
          _tmpDaysOfMonth = CommonConverters.jsonToIntSet(_tmp_3)
          val _tmpEnabled: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_4 != 0
          val _tmpCreateTime: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreateTime)
          }
          val _tmp_6: Date? = CommonConverters.longToDate(_tmp_5)
          if (_tmp_6 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreateTime = _tmp_6
          }
          val _tmpType: ReminderType
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfType)
          _tmpType = ReminderConverters.toReminderType(_tmp_7)
          _item = ReminderEntity(_tmpId,_tmpTitle,_tmpNote,_tmpTimings,_tmpFrequency,_tmpDaysOfWeek,_tmpDaysOfMonth,_tmpEnabled,_tmpCreateTime,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with the given id on a writable connection inside a transaction. An id that
   * matches no row deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM reminder WHERE id=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // A single step runs the DELETE; there is no result row to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * This class calls its converters directly on CommonConverters and ReminderConverters, and the
     * list of required converter classes it reports is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
