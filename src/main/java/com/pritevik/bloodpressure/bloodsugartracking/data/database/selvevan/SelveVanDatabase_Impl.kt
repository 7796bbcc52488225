/*
 * Room database implementation for the single selveVan table. Its open delegate creates, drops and
 * validates that table, and its invalidation tracker watches the table so the DAO's Flows refresh.
 * getSelveVanDao hands out a lazily built SelveVanDaoImpl. On open, Room either creates the tables
 * in a new file or checks the existing file against the schema declared here. Because of that
 * check, the CREATE statement, the expected columns in onValidateSchema and the identity hash must
 * change together.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.diabetes.SelveVanDao
import kotlin.reflect.KClass

public class SelveVanDatabase_Impl : SelveVanDatabase() {
  /**
   * Built on first use and then reused, so every caller of getSelveVanDao shares one
   * instance per database.
   */
  private val selveVanDao: Lazy<SelveVanDao> = lazy {
    SelveVanDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The 1 is the schema version. The first hash is the same value written into
        // room_master_table during creation, and Room compares the stored value against it on
        // later opens.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
            "964eee01c3ab2e5edfcc1e2dedb141d0", "edda2e71e5e56680392503a763cd1141") {
          public override fun createAllTables(connection: SQLiteConnection): Unit {
            // Column names, types and NOT NULL flags here must match the expected TableInfo in
            // onValidateSchema. INTEGER PRIMARY KEY lets the DAO's nullif(?, 0) insert receive a
            // generated id, and AUTOINCREMENT stops ids of deleted rows from being reused.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `selveVan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `valueInMGDL` REAL NOT NULL, `valueInMMOL` REAL NOT NULL, `valueInPercentage` REAL NOT NULL, `type` TEXT NOT NULL, `note` TEXT NOT NULL)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE with a fixed id keeps exactly one identity row, even if this
            // statement runs again.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '964eee01c3ab2e5edfcc1e2dedb141d0')")
          }

          public override fun dropAllTables(connection: SQLiteConnection): Unit {
            // Only selveVan is dropped; room_master_table is not touched here.
            connection.execSQL("DROP TABLE IF EXISTS `selveVan`")
          }

          public override fun onCreate(connection: SQLiteConnection): Unit {
          }

          public override fun onOpen(connection: SQLiteConnection): Unit {
            // Starts invalidation tracking on every open, so writes to selveVan reach the Flows
            // created by the DAO.
            internalInitInvalidationTracker(connection)
          }

          public override fun onPreMigrate(connection: SQLiteConnection): Unit {
            dropFtsSyncTriggers(connection)
          }

          public override fun onPostMigrate(connection: SQLiteConnection): Unit {
          }

          // Builds the expected description of selveVan, reads the actual one from the connection
          // and compares the two. Any difference in columns, foreign keys or indices returns a
          // failed result whose message contains both descriptions.
          public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
            val _columnsSelveVan: MutableMap<String, TableInfo.Column> = mutableMapOf()
            // The 1 marks id as the first primary-key column. The 0 on every other column means
            // that column is not part of the key.
            _columnsSelveVan.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("recordTime", TableInfo.Column("recordTime", "INTEGER",
                true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("createTime", TableInfo.Column("createTime", "INTEGER",
                true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("valueInMGDL", TableInfo.Column("valueInMGDL", "REAL",
                true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("valueInMMOL", TableInfo.Column("valueInMMOL", "REAL",
                true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("valueInPercentage", TableInfo.Column("valueInPercentage",
                "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
            _columnsSelveVan.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
            // Empty sets declare that selveVan has no foreign keys and no indices.
            val _foreignKeysSelveVan: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesSelveVan: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoSelveVan: TableInfo = TableInfo("selveVan",
                _columnsSelveVan, _foreignKeysSelveVan,
                _indicesSelveVan)
            val _existingSelveVan: TableInfo = read(connection, "selveVan")
            if (!_infoSelveVan.equals(_existingSelveVan)) {
              return ValidationResult(false, """
              |selveVan(com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan.SelveVanEntity).
              | Expected:
              |""".trimMargin() + _infoSelveVan + """
              |
              | Found:
              |""".trimMargin() + _existingSelveVan)
            }
            return ValidationResult(true, null)
          }
        }
        return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only selveVan is observed; there are no shadow or view tables to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "selveVan")
  }

  public override fun clearAllTables() {
    // false means no foreign-key handling is done while clearing. Every row of selveVan is
    // deleted, but the table itself stays.
    super.performClear(false, "selveVan")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // SelveVanDao needs no registered converter classes, which matches the empty list from
    // SelveVanDaoImpl.getRequiredConverters.
    _typeConvertersMap.put(SelveVanDao::class, SelveVanDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, and createAutoMigrations below likewise returns an empty
   * list.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getSelveVanDao(): SelveVanDao = selveVanDao.value
}
