/*
 * Binds one MedicineDosageEntity to an insert into medicineDosage, filling the placeholders in the
 * column order listed in the query.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.MedicineEnumConverters
import domain.prescription.MedicineDosageEntity

public class MedicineDosageInsertAdapter : EntityInsertAdapter<MedicineDosageEntity>() {
  /**
   * nullif turns an id of 0 into NULL so the table picks the key; OR ABORT makes a constraint
   * conflict fail the statement with an error.
   */
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `medicineDosage` (`id`,`name`,`amount`,`unit`,`prescriptionTimeId`) VALUES (nullif(?, 0),?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MedicineDosageEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindDouble(3, entity.amount.toDouble())
    statement.bindText(4, MedicineEnumConverters.dosageUnitToString(entity.unit))
    statement.bindLong(5, entity.prescriptionTimeId)
  }
}
