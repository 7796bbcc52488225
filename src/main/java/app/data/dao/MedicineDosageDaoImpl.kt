/*
 * Writes rows of the medicineDosage table: one method removes every dosage tied to a prescription
 * time, and the other inserts a batch through MedicineDosageInsertAdapter. Both run their SQL
 * inside performSuspending as a write transaction, so the caller suspends and the work commits or
 * rolls back as one unit.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import domain.prescription.MedicineDosageEntity

public class MedicineDosageDaoImpl(
  private val __db: RoomDatabase,
) : DosageDao {
  private val __insertAdapterOfMedicineDosage2: EntityInsertAdapter<MedicineDosageEntity> =
      MedicineDosageInsertAdapter()

  public override suspend fun deleteByPrescriptionTimeId(prescriptionTimeId: Long) {
    val _sql: String = "DELETE FROM medicineDosage WHERE prescriptionTimeId=?"
    // The false, true pair asks for a writable connection inside a transaction; a time id with no
    // dosages deletes nothing and raises no error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, prescriptionTimeId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertAll(vararg dosages: MedicineDosageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMedicineDosage2.insert(_connection, dosages)
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = kotlin.collections.emptyList()
    public fun empty(): List<MedicineDosageEntity> = emptyList()
  }
}
