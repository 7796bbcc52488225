/*
 * Binds one PrescriptionTimeEntity to an update that rewrites all three columns of the row whose
 * id equals the entity's id.
 */
package app.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import domain.prescription.PrescriptionTimeEntity

public class PrescriptionTimeUpdateAdapter : EntityDeleteOrUpdateAdapter<PrescriptionTimeEntity>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `prescriptionTime` SET `id` = ?,`timeOfDay` = ?,`prescriptionId` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: PrescriptionTimeEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.timeOfDay.toLong())
    statement.bindLong(3, entity.prescriptionId)
    // The fourth placeholder is the WHERE key, so the id is bound twice and stays the same.
    statement.bindLong(4, entity.id)
  }
}
