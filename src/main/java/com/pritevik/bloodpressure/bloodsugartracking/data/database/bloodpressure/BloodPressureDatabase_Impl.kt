/*
 * Defines the Room database that holds blood pressure readings in the single table
 * table_blood_pressure. Room gets from createOpenDelegate the object that creates, drops,
 * validates and opens this schema at version 2. createAutoMigrations supplies the step for
 * bringing older files up to date, and createInvalidationTracker registers the table so observers
 * hear about writes. The one DAO is built on first request and then shared, and the converters it
 * needs are declared through getRequiredTypeConverterClasses.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodpressure

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import bloodpressure.db.BloodPressureDao
import bloodpressure.db.BloodPressureDaoImpl
import kotlin.reflect.KClass
import app.db.migration.WatchedAdsMigration

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
internal class BloodPressureDatabase_Impl(): BloodPressureDatabase() {
  /**
   * lazy uses its synchronized default mode, so concurrent first calls to bloodPressureDao still
   * end with a single DAO instance bound to this database.
   */
  private val daoProvider: Lazy<BloodPressureDaoImpl> = lazy { createDao() }

  private fun createDao(): BloodPressureDaoImpl = BloodPressureDaoImpl(this)

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are schema version 2 and two identity hashes. The first must equal the value
    // createAllTables writes into room_master_table, which Room compares when a file is reopened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "af328c8ec216ea9af666c5291ea5184e", "ecb47f864b095cb63b6fd52851c9c885") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // watchedAds is the only column without NOT NULL, so it may hold null; SQLite fills uid
        // itself when a row is inserted without one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_blood_pressure` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `systolic` INTEGER NOT NULL, `diastolic` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, `tags` TEXT NOT NULL, `createAt` INTEGER NOT NULL, `watchedAds` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, overwriting it
        // instead of adding a second when tables are recreated.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af328c8ec216ea9af666c5291ea5184e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the data table is dropped; room_master_table stays and is rewritten by the next
        // createAllTables.
        connection.execSQL("DROP TABLE IF EXISTS `table_blood_pressure`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Wires the invalidation tracker to each opened connection so that writes to
        // table_blood_pressure reach observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsTableBloodPressure: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin. uid is at position 1 of a one-column key, and every other column uses
        // 0 to mark it as outside the key.
        _columnsTableBloodPressure.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableBloodPressure.put("systolic", TableInfo.Column("systolic", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableBloodPressure.put("diastolic", TableInfo.Column("diastolic", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableBloodPressure.put("pulse", TableInfo.Column("pulse", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableBloodPressure.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableBloodPressure.put("createAt", TableInfo.Column("createAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableBloodPressure.put("watchedAds", TableInfo.Column("watchedAds", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableBloodPressure: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableBloodPressure: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableBloodPressure: TableInfo = TableInfo("table_blood_pressure",
            _columnsTableBloodPressure, _foreignKeysTableBloodPressure, _indicesTableBloodPressure)
        // read inspects the live table on this connection, and equals compares columns, foreign
        // keys and indices. A file whose table lacks watchedAds, for example, fails here, and Room
        // reports the Expected/Found text.
        val _existingTableBloodPressure: TableInfo = read(connection, "table_blood_pressure")
        if (!_infoTableBloodPressure.equals(_existingTableBloodPressure)) {
          return ValidationResult(false,
              "table_blood_pressure(com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodpressure.entity.BloodPressureEntity).\n Expected:\n" +
              _infoTableBloodPressure + "\n Found:\n" + _existingTableBloodPressure)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // Returns a one-element list holding a new WatchedAdsMigration, which Room may apply when an
    // existing file's version is below 2.
    return mutableListOf<Migration>(WatchedAdsMigration())
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "table_blood_pressure")
  }

  public override fun clearAllTables() {
    // Passing false tells performClear there are no foreign keys to handle, so it only deletes the
    // rows of table_blood_pressure.
    super.performClear(false, "table_blood_pressure")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keyed by the BloodPressureDao interface and mapped to the converter classes that the
    // implementation declares it needs.
    _typeConvertersMap.put(BloodPressureDao::class, BloodPressureDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun bloodPressureDao(): BloodPressureDao = daoProvider.value
}
