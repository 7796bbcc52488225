/*
 * Stores and reads heart-rate rows in the `HeartRate` table on a Room database. Writes go through
 * two statement adapters that are built once in `init`. Each read prepares a fresh statement and
 * maps rows to `HeartRateEntity`. Dates pass through `CommonConverters` as longs, and the measure
 * state is stored as its enum name by the two private mapping functions at the end. Writes run
 * through `performSuspending` on a writable connection inside a transaction. The three reads
 * return Flows that re-run their query whenever Room reports a change to `HeartRate`, so any
 * insert, update or delete makes every collected Flow emit again.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.CommonConverters
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import heartrate.HeartRateDao
import heartrate.HeartRateEntity
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HeartRateDao_Impl(
  __db: RoomDatabase,
) : HeartRateDao {
  /**
   * The database behind every statement; `performSuspending` and `createFlow` take their
   * connections from it.
   */
  private val __db: RoomDatabase

  /**
   * Reused for every insert; its `bind` must fill the placeholders in the same order as the column
   * list in its `createQuery`.
   */
  private val __insertAdapterOfHeartRateEntity: EntityInsertAdapter<HeartRateEntity>

  private val __updateAdapterOfHeartRateEntity: EntityDeleteOrUpdateAdapter<HeartRateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfHeartRateEntity = object : EntityInsertAdapter<HeartRateEntity>() {
      protected override fun bind(statement: SQLiteStatement, entity: HeartRateEntity) {
        // Binding id 0 makes `nullif(?, 0)` yield NULL, so SQLite assigns the next AUTOINCREMENT
        // key. Any nonzero id is inserted as given. For example, id 0 gets a new key, while id 7
        // is stored as row 7 and aborts if row 7 already exists.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.bpm.toLong())
        val _tmpRecordTime: Long? = CommonConverters.dateToLong(entity.recordTime)
        // A null from `dateToLong` is bound as SQL NULL, which the NOT NULL `recordTime` column
        // rejects, so that insert aborts.
        if (_tmpRecordTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpRecordTime)
        }
        statement.bindLong(4, entity.age.toLong())
        // The enum name is stored as text so that `__HeartRateMeasureState_stringToEnum` can read
        // it back.
        val _tmp: String = __HeartRateMeasureState_enumToString(entity.state)
        statement.bindText(5, _tmp)
      }

      protected override fun createQuery(): String {
        // OR ABORT makes a constraint failure, such as a duplicate id or a NULL column, raise an
        // error instead of writing the row.
        return "INSERT OR ABORT INTO `HeartRate` (`id`,`bpm`,`recordTime`,`age`,`state`) VALUES (nullif(?, 0),?,?,?,?)"
      }
    }
    // Binds the same five SET values as the insert adapter, then the id a second time as the WHERE
    // argument.
    this.__updateAdapterOfHeartRateEntity = object : EntityDeleteOrUpdateAdapter<HeartRateEntity>() {
      protected override fun bind(statement: SQLiteStatement, entity: HeartRateEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.bpm.toLong())
        val _tmpRecordTime: Long? = CommonConverters.dateToLong(entity.recordTime)
        if (_tmpRecordTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpRecordTime)
        }
        statement.bindLong(4, entity.age.toLong())
        val _tmp: String = __HeartRateMeasureState_enumToString(entity.state)
        statement.bindText(5, _tmp)
        // The sixth parameter selects the row by the entity's own id, and SET writes that same id
        // back, so the key never changes. If no row has this id, nothing is updated.
        statement.bindLong(6, entity.id)
      }

      protected override fun createQuery(): String {
        return "UPDATE OR ABORT `HeartRate` SET `id` = ?,`bpm` = ?,`recordTime` = ?,`age` = ?,`state` = ? WHERE `id` = ?"
      }
    }
  }

  /**
   * Returns the rowid from `insertAndReturnId`; for an entity with id 0 this is the newly
   * generated key.
   */
  public override suspend fun insert(entity: HeartRateEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfHeartRateEntity.insertAndReturnId(_connection, entity)
  }

  public override suspend fun update(entity: HeartRateEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfHeartRateEntity.handle(_connection, entity)
  }

  /**
   * Deleting an id that has no row is not an error: `step` simply removes nothing.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM HeartRate WHERE id=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      // Closing in `finally` releases the statement even when binding or stepping throws.
      _stmt.close()
    }
  }

  public override fun observeLatest(): Flow<HeartRateEntity?> {
    val _sql: String = "SELECT * FROM HeartRate ORDER BY recordTime DESC LIMIT 1"
    // Listing `HeartRate` as the observed table makes Room re-run this block after each change to
    // it.
    return createFlow(__db, false, arrayOf("HeartRate")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name on every run, so the column order of `SELECT *` does not
        // matter, and a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBpm: Int = getColumnIndexOrThrow(_stmt, "bpm")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: HeartRateEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBpm: Int
          // The value is read as a 64-bit long and narrowed with `toInt`.
          _tmpBpm = _stmt.getLong(_columnIndexOfBpm).toInt()
          val _tmpRecordTime: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_1
          }
          val _tmpAge: Int
          _tmpAge = _stmt.getLong(_columnIndexOfAge).toInt()
          val _tmpState: HeartRateMeasureState
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfState)
          // State text that no enum case matches throws `IllegalArgumentException` here, and that
          // error fails the emission.
          _tmpState = __HeartRateMeasureState_stringToEnum(_tmp_2)
          _result = HeartRateEntity(_tmpId,_tmpBpm,_tmpRecordTime,_tmpAge,_tmpState)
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
   * Emits the row with this id, or null if there is none. It emits again on any change to
   * `HeartRate`, including changes to other rows.
   */
  public override fun observeById(id: Long): Flow<HeartRateEntity?> {
    val _sql: String = "SELECT * FROM HeartRate WHERE id=?"
    return createFlow(__db, false, arrayOf("HeartRate")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBpm: Int = getColumnIndexOrThrow(_stmt, "bpm")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: HeartRateEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBpm: Int
          _tmpBpm = _stmt.getLong(_columnIndexOfBpm).toInt()
          val _tmpRecordTime: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_1
          }
          val _tmpAge: Int
          _tmpAge = _stmt.getLong(_columnIndexOfAge).toInt()
          val _tmpState: HeartRateMeasureState
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfState)
          _tmpState = __HeartRateMeasureState_stringToEnum(_tmp_2)
          _result = HeartRateEntity(_tmpId,_tmpBpm,_tmpRecordTime,_tmpAge,_tmpState)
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
   * Emits every row, newest `recordTime` first, and emits an empty list when the table is empty.
   */
  public override fun getAll(): Flow<List<HeartRateEntity>> {
    val _sql: String = "SELECT * FROM HeartRate ORDER BY recordTime DESC"
    return createFlow(__db, false, arrayOf("HeartRate")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBpm: Int = getColumnIndexOrThrow(_stmt, "bpm")
        val _columnIndexOfRecordTime: Int = getColumnIndexOrThrow(_stmt, "recordTime")
        val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: MutableList<HeartRateEntity> = mutableListOf()
        // One unreadable row, with a null date or an unknown state, fails the whole list rather
        // than being skipped.
        while (_stmt.step()) {
          val _item: HeartRateEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBpm: Int
          _tmpBpm = _stmt.getLong(_columnIndexOfBpm).toInt()
          val _tmpRecordTime: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfRecordTime)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfRecordTime)
          }
          val _tmp_1: Date? = CommonConverters.longToDate(_tmp)
          if (_tmp_1 == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpRecordTime = _tmp_1
          }
          val _tmpAge: Int
          _tmpAge = _stmt.getLong(_columnIndexOfAge).toInt()
          val _tmpState: HeartRateMeasureState
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfState)
          _tmpState = __HeartRateMeasureState_stringToEnum(_tmp_2)
          _item = HeartRateEntity(_tmpId,_tmpBpm,_tmpRecordTime,_tmpAge,_tmpState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * These strings are what the database stores. Renaming a case or a string would leave existing
   * rows unreadable unless `stringToEnum` is changed to match.
   */
  private fun __HeartRateMeasureState_enumToString(_value: HeartRateMeasureState): String = when (_value) {
    HeartRateMeasureState.Resting -> "Resting"
    HeartRateMeasureState.Moderate -> "Moderate"
    HeartRateMeasureState.Vigorous -> "Vigorous"
  }

  /**
   * Matching is exact and case-sensitive; for example, "resting" falls to the `else` branch and
   * throws.
   */
  private fun __HeartRateMeasureState_stringToEnum(_value: String): HeartRateMeasureState = when (_value) {
    "Resting" -> HeartRateMeasureState.Resting
    "Moderate" -> HeartRateMeasureState.Moderate
    "Vigorous" -> HeartRateMeasureState.Vigorous
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Returns an empty list, so no converter instances are requested for this DAO;
     * `CommonConverters` is called directly instead.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
