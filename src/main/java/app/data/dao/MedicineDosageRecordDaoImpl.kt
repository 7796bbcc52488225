/*
 * Changes rows of medicineDosageRecord: it inserts a batch and returns the new row ids, edits the
 * amount or skip flag of one row, and deletes all rows of one medicine record. Each method
 * suspends and runs inside performSuspending as a write transaction, binding values in placeholder
 * order and closing the statement in finally even when step throws.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import domain.prescription.MedicineDosageRecordEntity

public class MedicineDosageRecordDaoImpl(
  private val __db: RoomDatabase,
) : MedicineDosageRecordDao {
  private val __insertAdapterOfMedicineDosageRecord2: EntityInsertAdapter<MedicineDosageRecordEntity> =
      MedicineDosageRecordInsertAdapter()

  /**
   * Returns one row id per record, in array order; a conflict on any record raises, and the
   * transaction rolls back the whole batch.
   */
  public override suspend fun insertAll(records: Array<out MedicineDosageRecordEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMedicineDosageRecord2.insertAndReturnIdsList(_connection, records)
  }

  public override suspend fun updateAmount(id: Long, amount: Float) {
    val _sql: String = "UPDATE medicineDosageRecord SET amount=? WHERE id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Float is widened to a double, so 0.1f is stored as about 0.10000000149 rather than
        // exactly 0.1.
        _stmt.bindDouble(_argIndex, amount.toDouble())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByRecordId(recordId: Long) {
    // Matches on medicineRecordId, not on the row id, so one call can remove zero or many rows.
    val _sql: String = "DELETE FROM medicineDosageRecord WHERE medicineRecordId=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, recordId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateSkip(id: Long, skip: Boolean) {
    val _sql: String = "UPDATE medicineDosageRecord SET skip=? WHERE id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The flag is stored as an integer: true becomes 1 and false becomes 0.
        val _tmp: Int = if (skip) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
    public fun empty(): List<MedicineDosageRecordEntity> = emptyList()
  }
}
