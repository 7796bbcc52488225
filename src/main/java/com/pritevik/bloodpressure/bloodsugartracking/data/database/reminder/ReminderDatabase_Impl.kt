/*
 * Room database implementation for the reminder table at schema version 2. Room uses the open
 * delegate to create, drop and validate the table and to start change tracking on each open. A
 * file still at version 1 is brought up through the automatic migration listed in
 * createAutoMigrations. Validation then checks the version-2 columns, including type with its
 * 'Other' default. The DAO is built lazily against this instance.
 */
package com.pritevik.bloodpressure.bloodsugartracking.`data`.database.reminder

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import data.reminder.AddReminderTypeMigration
import data.reminder.ReminderDao
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Room database holding reminders in one table, at schema version 2 (version 2 added `type`).
 */
internal class ReminderDatabase_Impl : ReminderDatabase() {
  /**
   * The DAO is built on first use and the same instance is returned by every reminderDao() call.
   */
  private val _reminderDao: Lazy<ReminderDao> = lazy {
    ReminderDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 must be the target the migration reaches. Room compares the identity hash stored
    // in room_master_table with these hashes to tell whether the file's schema is the expected
    // one.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "633cdb1268b7b79d2fa711411eda9263", "f1872301753a197284e91d22802c0ee6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // timings, daysOfWeek and daysOfMonth are text written by the converters; type defaults
        // to 'Other' as in AddReminderTypeMigration.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `note` TEXT NOT NULL, `timings` TEXT NOT NULL, `frequency` TEXT NOT NULL, `daysOfWeek` TEXT NOT NULL, `daysOfMonth` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT 'Other')")
        // Room's bookkeeping table. Row 42 records the identity hash so that a later open can
        // detect a schema change.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '633cdb1268b7b79d2fa711411eda9263')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Used when Room falls back to rebuilding the database. It removes the reminder table,
        // after which createAllTables builds it again.
        connection.execSQL("DROP TABLE IF EXISTS `reminder`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so that observers of the reminder table are told about later writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration, including AddReminderTypeMigration. It drops the FTS sync
        // triggers Room created, so that tables can be altered without them.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each column is checked by name, type, not-null, primary-key position and default. A file
      // migrated from version 1 passes only if the migration left type as TEXT NOT NULL with the
      // 'Other' default.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsReminder: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReminder.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("timings", TableInfo.Column("timings", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("frequency", TableInfo.Column("frequency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("daysOfWeek", TableInfo.Column("daysOfWeek", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("daysOfMonth", TableInfo.Column("daysOfMonth", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default is kept as the quoted SQL literal, written the same way as the DEFAULT
        // clause in createAllTables.
        _columnsReminder.put("type", TableInfo.Column("type", "TEXT", true, 0, "'Other'",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReminder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReminder: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReminder: TableInfo = TableInfo("reminder", _columnsReminder,
            _foreignKeysReminder, _indicesReminder)
        // Reads the table as it exists in the file, after any migration has run.
        val _existingReminder: TableInfo = read(connection, "reminder")
        if (!_infoReminder.equals(_existingReminder)) {
          // The failure message names the entity class and lists the expected table against the
          // one found. Room raises it as an error and does not open the database.
          return ValidationResult(false, """
              |reminder(data.reminder.ReminderEntity).
              | Expected:
              |""".trimMargin() + _infoReminder + """
              |
              | Found:
              |""".trimMargin() + _existingReminder)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only the reminder table is tracked, and there are no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "reminder")
  }

  public override fun clearAllTables() {
    // false tells Room there are no foreign keys to handle while the table is emptied.
    super.performClear(false, "reminder")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists the converter classes the DAO declares, so that Room can check each one was supplied
    // when the database was built.
    _typeConvertersMap.put(ReminderDao::class, ReminderDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // AddReminderTypeMigration (1 to 2) is the only automatic migration; it needs no spec.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Room runs this when it opens a file still at version 1, moving it to version 2 before
    // validation.
    _autoMigrations.add(AddReminderTypeMigration())
    return _autoMigrations
  }

  public override fun reminderDao(): ReminderDao = _reminderDao.value
}
