/*
 * Room database implementation for the single medicineInfo table at schema version 1. When Room
 * opens the file it uses the delegate from createOpenDelegate, which creates or drops the table,
 * checks the existing table against the expected columns, and starts change tracking on each open.
 * The DAO is built lazily against this instance. The remaining overrides report the DAO's own
 * required converters, no auto-migration specs and no auto-migrations.
 */
package com.pritevik.bloodpressure.bloodsugartracking.`data`.database.medicineinfo

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.medicine.entity.MedicineInfoDao
import app.medicine.entity.MedicineInfoDao_Impl
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Room database holding the medicine name list in one table, at schema version 1. The file is
 * first copied from the bundled asset (see DatabaseProvider).
 */
internal class MedicineInfoDatabase_Impl : MedicineInfoDatabase() {
  /**
   * lazy builds the DAO on the first medicineInfoDao() call and returns that same instance
   * afterwards. Its default mode synchronizes that first access.
   */
  private val _medicineInfoDao: Lazy<MedicineInfoDao> = lazy {
    MedicineInfoDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 and the two hashes describe the expected schema. Room compares the identity hash
    // stored in room_master_table with them to tell whether the file matches this code.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "c45f1eb9436021c66872a696c822a584", "e0470f39043a073dbf4913417e38cffd") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT keeps ids from being reused after rows are deleted, and name and unit must
        // both be present.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medicineInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `unit` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 of room_master_table holds the identity hash, and INSERT OR REPLACE keeps it a
        // single row each time the tables are created.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c45f1eb9436021c66872a696c822a584')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `medicineInfo`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so that queries observing medicineInfo are told about later writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected description of medicineInfo and compares it with the table found in
      // the file. Any difference in the columns, foreign keys or indices makes validation fail,
      // with both descriptions in the message.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsMedicineInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, not-null, position in the primary key (0 for none) and
        // default value. id is the only key column.
        _columnsMedicineInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineInfo.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineInfo.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMedicineInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMedicineInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMedicineInfo: TableInfo = TableInfo("medicineInfo", _columnsMedicineInfo,
            _foreignKeysMedicineInfo, _indicesMedicineInfo)
        val _existingMedicineInfo: TableInfo = read(connection, "medicineInfo")
        if (!_infoMedicineInfo.equals(_existingMedicineInfo)) {
          return ValidationResult(false, """
              |medicineInfo(app.medicine.entity.MedicineInfoEntity).
              | Expected:
              |""".trimMargin() + _infoMedicineInfo + """
              |
              | Found:
              |""".trimMargin() + _existingMedicineInfo)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only medicineInfo is tracked, and there are no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "medicineInfo")
  }

  public override fun clearAllTables() {
    // false tells Room there are no foreign keys to handle while the table is emptied.
    super.performClear(false, "medicineInfo")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MedicineInfoDao::class, MedicineInfoDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun medicineInfoDao(): MedicineInfoDao = _medicineInfoDao.value
}
