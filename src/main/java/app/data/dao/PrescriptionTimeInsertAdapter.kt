/*
 * Binds one PrescriptionTimeEntity to an insert into prescriptionTime, widening timeOfDay to Long;
 * nullif turns an id of 0 into NULL so the table picks the key.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import domain.prescription.PrescriptionTimeEntity

public class PrescriptionTimeInsertAdapter : EntityInsertAdapter<PrescriptionTimeEntity>() {
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `prescriptionTime` (`id`,`timeOfDay`,`prescriptionId`) VALUES (nullif(?, 0),?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PrescriptionTimeEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.timeOfDay.toLong())
    statement.bindLong(3, entity.prescriptionId)
  }
}
