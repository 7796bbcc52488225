/*
 * Sets up the `HeartRate` database on Room. The open delegate creates the table and the master
 * identity row, checks on open that the existing table matches the expected columns, and starts
 * invalidation tracking. The tracker watches only `HeartRate`, and that is what makes the DAO's
 * Flows re-query. The DAO is created lazily and shared by every caller of `heartRateDao`. No
 * auto-migrations or runtime converters are registered.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import heartrate.HeartRateDao
import kotlin.reflect.KClass

// 心率数据库生成实现
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HeartRateDatabase_Impl : HeartRateDatabase() {
  /**
   * Kotlin's default `lazy` is synchronized, so concurrent first calls still create a single DAO
   * bound to this database.
   */
  private val daoLazy: Lazy<HeartRateDao> = lazy {
    HeartRateDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The schema version is 1. The first hash string is the same value that `createAllTables`
    // writes into `room_master_table`.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "34b1c8c3fc2052f199bf2723c8a976af", "5568d7a598387e7426a203f6de63e0ca") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT means ids of deleted rows are not handed out again. Every column is NOT
        // NULL, which matches the non-null fields the DAO reads.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HeartRate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bpm` INTEGER NOT NULL, `recordTime` INTEGER NOT NULL, `age` INTEGER NOT NULL, `state` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // OR REPLACE on the fixed id 42 keeps a single identity row even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '34b1c8c3fc2052f199bf2723c8a976af')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only `HeartRate` is dropped; `room_master_table` is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `HeartRate`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Registers the opened connection with the invalidation tracker that the DAO's Flows
        // depend on.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsHeartRate: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The arguments are name, type, not-null flag and primary-key position: 1 for `id` and 0
        // for every other column, with no default value.
        _columnsHeartRate.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeartRate.put("bpm", TableInfo.Column("bpm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeartRate.put("recordTime", TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeartRate.put("age", TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeartRate.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHeartRate: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesHeartRate: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoHeartRate: TableInfo = TableInfo("HeartRate", _columnsHeartRate, _foreignKeysHeartRate, _indicesHeartRate)
        val _existingHeartRate: TableInfo = TableInfo.read(connection, "HeartRate")
        // Any difference in column type, nullability or key position fails validation. The message
        // shows the expected and found table info side by side.
        if (!_infoHeartRate.equals(_existingHeartRate)) {
          return RoomOpenDelegate.ValidationResult(false, "HeartRate(com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate.HeartRateEntity).\n"
              + " Expected:\n" + _infoHeartRate + "\n"
              + " Found:\n" + _existingHeartRate)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The shadow-table and view maps are empty, so only `HeartRate` itself is tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "HeartRate")
  }

  public override fun clearAllTables() {
    // Deletes every row in `HeartRate`; `false` is passed because the table declares no foreign
    // keys.
    super.performClear(false, "HeartRate")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Registers the DAO's converter list, which is empty, under the DAO class.
    _typeConvertersMap.put(HeartRateDao::class, HeartRateDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns the same lazily built DAO instance on every call.
   */
  public override fun heartRateDao(): HeartRateDao = daoLazy.value
}
