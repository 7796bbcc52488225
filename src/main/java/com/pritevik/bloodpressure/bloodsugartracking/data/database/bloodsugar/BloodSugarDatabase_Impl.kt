/*
 * Defines the Room database for blood sugar records, kept in one table, BloodSugarRecord, at
 * schema version 2. Opening runs through the delegate from createOpenDelegate, which builds the
 * table in a new file, checks it against the expected shape and hands connections to the
 * invalidation tracker. Older files are carried forward by the BloodSugarAutoMigration from
 * createAutoMigrations. bloodSugarDao returns one lazily built BloodSugarRecordDao_Impl, whose
 * converter needs are declared through getRequiredTypeConverterClasses.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.BloodSugarRecordDao_Impl
import app.data.BloodSugarDao
import kotlin.reflect.KClass
import sugarmigration.BloodSugarAutoMigration

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
internal class BloodSugarDatabase_Impl : BloodSugarDatabase() {
  /**
   * The DAO is built on the first bloodSugarDao call and reused after that, so every caller shares
   * one instance tied to this database.
   */
  private val daoProvider: Lazy<BloodSugarRecordDao_Impl> = lazy { createDao() }

  private fun createDao(): BloodSugarRecordDao_Impl = BloodSugarRecordDao_Impl(this)

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 must agree with the migrations below. The first hash is the one createAllTables
    // stores in room_master_table, and Room compares it with the stored value when it reopens a
    // file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "61c7f892ba876ca089a86f40b72e388f", "7dfbfe2ba8aeb539e80808e62e7c8ac4") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Three REAL columns hold the reading values, and every column except watchedAds is NOT
        // NULL. Because id uses AUTOINCREMENT, SQLite never reuses an id after a delete.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BloodSugarRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isHome` INTEGER NOT NULL, `isBeforeMeal` INTEGER NOT NULL, `tags` TEXT NOT NULL, `recordTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `diagnosticMethod` TEXT NOT NULL, `valueInMGDL` REAL NOT NULL, `valueInMMOL` REAL NOT NULL, `valueInPercentage` REAL NOT NULL, `watchedAds` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The identity hash is stored in the single row with id 42; OR REPLACE leaves one row even
        // when this statement runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '61c7f892ba876ca089a86f40b72e388f')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `BloodSugarRecord`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Hooks each opened connection to the tracker from createInvalidationTracker, so changes
        // to BloodSugarRecord notify observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsBloodSugarRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag, primary-key position, default value and
        // origin; only id has a nonzero key position, which is 1.
        _columnsBloodSugarRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("isHome", TableInfo.Column("isHome", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("isBeforeMeal", TableInfo.Column("isBeforeMeal", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("recordTime", TableInfo.Column("recordTime", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("createTime", TableInfo.Column("createTime", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("diagnosticMethod", TableInfo.Column("diagnosticMethod",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // REAL here must match the REAL type in createAllTables; declaring INTEGER would make
        // validation fail even on a freshly created file.
        _columnsBloodSugarRecord.put("valueInMGDL", TableInfo.Column("valueInMGDL", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("valueInMMOL", TableInfo.Column("valueInMMOL", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBloodSugarRecord.put("valueInPercentage", TableInfo.Column("valueInPercentage",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // watchedAds is the one nullable column, matching the missing NOT NULL in the CREATE
        // statement.
        _columnsBloodSugarRecord.put("watchedAds", TableInfo.Column("watchedAds", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBloodSugarRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBloodSugarRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBloodSugarRecord: TableInfo = TableInfo("BloodSugarRecord", _columnsBloodSugarRecord, _foreignKeysBloodSugarRecord, _indicesBloodSugarRecord)
        // read queries the live table, and equals then compares columns, foreign keys and indices.
        // For example, a file without valueInPercentage fails, and both descriptions go into the
        // message.
        val _existingBloodSugarRecord: TableInfo = read(connection, "BloodSugarRecord")
        if (!_infoBloodSugarRecord.equals(_existingBloodSugarRecord)) {
          return ValidationResult(false,
              "BloodSugarRecord(com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar.entity.BloodSugarRecordEntity).\n Expected:\n" +
              _infoBloodSugarRecord + "\n Found:\n" + _existingBloodSugarRecord)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // Returns one BloodSugarAutoMigration, which Room may run when an existing file's version is
    // below 2.
    return mutableListOf<Migration>(BloodSugarAutoMigration())
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow tables or views are mapped, so BloodSugarRecord is the only name the tracker
    // watches.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "BloodSugarRecord")
  }

  public override fun clearAllTables() {
    // Passes false for foreign keys, matching the empty foreign-key set in onValidateSchema; the
    // rows of BloodSugarRecord are deleted.
    super.performClear(false, "BloodSugarRecord")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converters are keyed by the BloodSugarDao interface, which bloodSugarDao() returns.
    _typeConvertersMap.put(BloodSugarDao::class, BloodSugarRecordDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun bloodSugarDao(): BloodSugarDao = daoProvider.value
}
