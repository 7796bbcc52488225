/*
 * Binds one MedicineDosageRecordEntity to an insert into medicineDosageRecord, writing amount and
 * originalAmount as separate columns from the entity's two fields.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.pritevik.bloodpressure.bloodsugartracking.data.database.converter.MedicineEnumConverters
import domain.prescription.MedicineDosageRecordEntity

public class MedicineDosageRecordInsertAdapter : EntityInsertAdapter<MedicineDosageRecordEntity>() {
  /**
   * nullif turns an id of 0 into NULL so the table picks the key; the seven placeholders match
   * bind indexes 1 to 7 below.
   */
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `medicineDosageRecord` (`id`,`name`,`amount`,`originalAmount`,`unit`,`skip`,`medicineRecordId`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MedicineDosageRecordEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindDouble(3, entity.amount.toDouble())
    statement.bindDouble(4, entity.originalAmount.toDouble())
    statement.bindText(5, MedicineEnumConverters.dosageUnitToString(entity.unit))
    // skip is written as 1 or 0.
    val _tmp: Int = if (entity.skip) 1 else 0
    statement.bindLong(6, _tmp.toLong())
    statement.bindLong(7, entity.medicineRecordId)
  }
}
