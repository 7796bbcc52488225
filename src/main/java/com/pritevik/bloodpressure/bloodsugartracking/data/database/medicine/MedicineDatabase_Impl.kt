/*
 * Backs the medicine database with Room: it creates, drops, validates and clears five SQLite
 * tables and hands out five data access objects bound to this instance. For a new file,
 * createAllTables in the delegate from createOpenDelegate builds the schema. onValidateSchema
 * compares a file's tables against column, key and index definitions that mirror those CREATE
 * statements. onOpen then turns on foreign key enforcement and starts the invalidation tracker.
 * The tracker watches the same five table names that clearAllTables empties and dropAllTables
 * removes, so these name lists must change together. Each DAO getter returns a lazily built single
 * instance, and getRequiredTypeConverterClasses reports which converters those DAO classes need.
 */
package com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.dao.DosageDao
import app.data.dao.MedicineDosageDaoImpl
import app.data.dao.MedicineDosageRecordDao
import app.data.dao.MedicineDosageRecordDaoImpl
import app.data.dao.MedicineRecordDao
import app.data.dao.MedicineRecordDaoImpl
import app.data.dao.PrescriptionDao
import app.data.dao.PrescriptionDaoImpl
import app.data.dao.PrescriptionTimeDao
import app.data.dao.PrescriptionTimeDaoImpl
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import kotlin.reflect.KClass

/**
 * Room database for prescriptions, their daily times and dosages, and the taken-medicine records
 * with their per-dose entries. The five DAO fields below start unbuilt and are filled on first
 * use, so the constructor never touches the database.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION", "REMOVAL"])
class MedicineDatabase_Impl public constructor() : MedicineDatabase() {
  /**
   * Builds the PrescriptionDaoImpl on the first getPrescriptionDao call. SYNCHRONIZED mode makes
   * concurrent first calls wait on one lock, so every caller shares one instance bound to this
   * database.
   */
  private val prescriptionDaoLazy: Lazy<PrescriptionDaoImpl> = lazy(mode = SYNCHRONIZED,
    initializer = { prescriptionDaoImpl(this) })

  /**
   * Same once-only, locked initialisation for the PrescriptionTimeDaoImpl returned by
   * getPrescriptionTimeDao.
   */
  private val prescriptionTimeDaoLazy: Lazy<PrescriptionTimeDaoImpl> = lazy(mode =
      SYNCHRONIZED,
    initializer = { prescriptionTimeDaoImpl(this) })

  /**
   * Holds the MedicineDosageDaoImpl that getDosageDao returns.
   */
  private val dosageDaoLazy: Lazy<MedicineDosageDaoImpl> = lazy(mode = SYNCHRONIZED,
    initializer = { medicineDosageDaoImpl(this) })

  /**
   * Holds the MedicineRecordDaoImpl that getMedicineRecordDao returns.
   */
  private val medicineRecordDaoLazy: Lazy<MedicineRecordDaoImpl> = lazy(mode = SYNCHRONIZED,
    initializer = { medicineRecordDaoImpl(this) })

  /**
   * Lazily builds the single MedicineDosageRecordDaoImpl returned by getMedicineDosageRecordDao.
   */
  private val medicineDosageRecordDaoLazy: Lazy<MedicineDosageRecordDaoImpl> = lazy(mode =
      SYNCHRONIZED, initializer = { medicineDosageRecordDaoImpl(this) })

  /**
   * Builds a new delegate object on each call, and Room drives it when the file is created,
   * opened, migrated or checked. The constructor takes schema version 1 and two identity hashes.
   * The first hash is the same string that createAllTables writes into room_master_table, so both
   * places must be edited together.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "ef7c3ae956a2a7a6981ea28bf02f201c", "6feac7f1d6613f403cbcf017a29a4d46") {
      // Builds the schema for a new file. Parents come before children: prescription, then
      // prescriptionTime, then medicineDosage, and medicineRecord before medicineDosageRecord. IF
      // NOT EXISTS lets each statement run without failing on a file where that table or index
      // already exists. Each foreign key column gets its own index, matching what onValidateSchema
      // expects.
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `prescription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `typeAlternativeName` TEXT NOT NULL, `icon` TEXT NOT NULL, `frequency` TEXT NOT NULL, `daysOfWeek` TEXT NOT NULL, `daysOfMonth` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `note` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `active` INTEGER NOT NULL, `inactivationDate` INTEGER, `deleted` INTEGER NOT NULL)")
        // ON DELETE CASCADE: deleting prescription 5 removes every prescriptionTime row whose
        // prescriptionId is 5. Through the next table's key, it then removes each medicineDosage
        // row under those times. This only happens on connections where onOpen has enabled foreign
        // keys.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `prescriptionTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeOfDay` INTEGER NOT NULL, `prescriptionId` INTEGER NOT NULL, FOREIGN KEY(`prescriptionId`) REFERENCES `prescription`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_prescriptionTime_prescriptionId` ON `prescriptionTime` (`prescriptionId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medicineDosage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `amount` REAL NOT NULL, `unit` TEXT NOT NULL, `prescriptionTimeId` INTEGER NOT NULL, FOREIGN KEY(`prescriptionTimeId`) REFERENCES `prescriptionTime`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_medicineDosage_prescriptionTimeId` ON `medicineDosage` (`prescriptionTimeId`)")
        // medicineRecord has no foreign key: prescriptionId and prescriptionTimeId are nullable
        // plain integers. Deleting a prescription or a time therefore leaves its records in place,
        // and a record may exist with neither id set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medicineRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prescriptionId` INTEGER, `prescriptionTimeId` INTEGER, `type` TEXT NOT NULL, `typeAlternativeName` TEXT, `icon` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `timeOfDay` INTEGER NOT NULL, `taken` INTEGER NOT NULL, `note` TEXT NOT NULL, `modifyTime` INTEGER, `deleted` INTEGER NOT NULL)")
        // Deleting a medicineRecord removes its medicineDosageRecord rows through the cascade on
        // medicineRecordId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medicineDosageRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `amount` REAL NOT NULL, `originalAmount` REAL NOT NULL, `unit` TEXT NOT NULL, `skip` INTEGER NOT NULL, `medicineRecordId` INTEGER NOT NULL, FOREIGN KEY(`medicineRecordId`) REFERENCES `medicineRecord`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_medicineDosageRecord_medicineRecordId` ON `medicineDosageRecord` (`medicineRecordId`)")
        // Room's bookkeeping table sits outside the entity list, so clearAllTables, dropAllTables
        // and the invalidation tracker never touch it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps one row, so running this again overwrites the
        // stored hash rather than adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef7c3ae956a2a7a6981ea28bf02f201c')")
      }

      // Drops only the five entity tables, and SQLite removes each table's indices along with it.
      // room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `prescription`")
        connection.execSQL("DROP TABLE IF EXISTS `prescriptionTime`")
        connection.execSQL("DROP TABLE IF EXISTS `medicineDosage`")
        connection.execSQL("DROP TABLE IF EXISTS `medicineRecord`")
        connection.execSQL("DROP TABLE IF EXISTS `medicineDosageRecord`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Removes FTS sync triggers before migration steps run. createInvalidationTracker registers
      // no FTS shadow tables, so this schema declares no FTS tables of its own.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Checks the five tables in creation order and returns at the first mismatch, so a report
      // names one table even if several differ. Each expected TableInfo bundles a column map keyed
      // by name, a foreign key set and an index set, and TableInfo.read builds the same shape from
      // the connection. These definitions must stay in step with createAllTables; for example, a
      // column added to one but not the other makes validation fail.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPrescription: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // primaryKeyPosition 1 marks id as the first and only primary key column, and every other
        // column uses 0, meaning it is not part of the key. defaultValue null expects no DEFAULT
        // clause, matching the CREATE statements.
        _columnsPrescription.put("id", Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("type", Column(
            name = "type",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("typeAlternativeName", Column(
            name = "typeAlternativeName",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("icon", Column(
            name = "icon",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("frequency", Column(
            name = "frequency",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("daysOfWeek", Column(
            name = "daysOfWeek",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("daysOfMonth", Column(
            name = "daysOfMonth",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("startDate", Column(
            name = "startDate",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // endDate is nullable, as is inactivationDate. If a file declared endDate NOT NULL,
        // notNull would differ, the equality check below would fail, and validation would return
        // invalid for prescription.
        _columnsPrescription.put("endDate", Column(
            name = "endDate",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("note", Column(
            name = "note",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("createTime", Column(
            name = "createTime",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("modifyTime", Column(
            name = "modifyTime",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("active", Column(
            name = "active",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("inactivationDate", Column(
            name = "inactivationDate",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescription.put("deleted", Column(
            name = "deleted",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // prescription references no other table and createAllTables gives it no index, so both
        // expected sets stay empty.
        val _foreignKeysPrescription: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesPrescription: MutableSet<Index> = mutableSetOf()
        val _infoPrescription: TableInfo = TableInfo(
            name = "prescription",
            columns = _columnsPrescription,
            foreignKeys = _foreignKeysPrescription,
            indices = _indicesPrescription
        )
        val _existingPrescription: TableInfo = read(connection = connection, tableName =
            "prescription")
        // Equality covers the table name, columns, foreign keys and indices. On a mismatch, the
        // message pairs the entity class name with the expected and found dumps. trimMargin strips
        // the leading bars so each label starts its own line.
        if (!_infoPrescription.equals(other = _existingPrescription)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
              |prescription(com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.entity.PrescriptionEntity).
              | Expected:
              |""".trimMargin() + _infoPrescription + """
              |
              | Found:
              |""".trimMargin() + _existingPrescription
          )
        }
        // Reached only when prescription matched. This definition adds a foreign key and its
        // index.
        val _columnsPrescriptionTime: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrescriptionTime.put("id", Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsPrescriptionTime.put("timeOfDay", Column(
            name = "timeOfDay",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // NOT NULL and covered by the foreign key below, so each time row must point at a
        // prescription while foreign keys are on.
        _columnsPrescriptionTime.put("prescriptionId", Column(
            name = "prescriptionId",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        val _foreignKeysPrescriptionTime: MutableSet<ForeignKey> = mutableSetOf()
        // Mirrors the FOREIGN KEY clause of prescriptionTime. columnNames and referenceColumnNames
        // pair up by position, so prescriptionId maps to prescription.id.
        _foreignKeysPrescriptionTime.add(ForeignKey(
            referenceTable = "prescription",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("prescriptionId"),
            referenceColumnNames = listOf("id")
        ))
        val _indicesPrescriptionTime: MutableSet<Index> = mutableSetOf()
        // Expects a non-unique index on prescriptionId, named as in the CREATE INDEX statement.
        // ASC matches the order SQLite reports for a column indexed without a direction.
        _indicesPrescriptionTime.add(Index(
            name = "index_prescriptionTime_prescriptionId",
            unique = false,
            columns = listOf("prescriptionId"),
            orders = listOf("ASC")
        ))
        val _infoPrescriptionTime: TableInfo = TableInfo(
            name = "prescriptionTime",
            columns = _columnsPrescriptionTime,
            foreignKeys = _foreignKeysPrescriptionTime,
            indices = _indicesPrescriptionTime
        )
        val _existingPrescriptionTime: TableInfo = read(connection = connection, tableName =
            "prescriptionTime")
        if (!_infoPrescriptionTime.equals(other = _existingPrescriptionTime)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
              |prescriptionTime(com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.entity.PrescriptionTimeEntity).
              | Expected:
              |""".trimMargin() + _infoPrescriptionTime + """
              |
              | Found:
              |""".trimMargin() + _existingPrescriptionTime
          )
        }
        // medicineDosage hangs off prescriptionTime rather than prescription, so a dosage reaches
        // its prescription only through its time row.
        val _columnsMedicineDosage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedicineDosage.put("id", Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosage.put("name", Column(
            name = "name",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosage.put("amount", Column(
            name = "amount",
            type = "REAL",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosage.put("unit", Column(
            name = "unit",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosage.put("prescriptionTimeId", Column(
            name = "prescriptionTimeId",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        val _foreignKeysMedicineDosage: MutableSet<ForeignKey> = mutableSetOf()
        _foreignKeysMedicineDosage.add(ForeignKey(
            referenceTable = "prescriptionTime",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("prescriptionTimeId"),
            referenceColumnNames = listOf("id")
        ))
        val _indicesMedicineDosage: MutableSet<Index> = mutableSetOf()
        _indicesMedicineDosage.add(Index(
            name = "index_medicineDosage_prescriptionTimeId",
            unique = false,
            columns = listOf("prescriptionTimeId"),
            orders = listOf("ASC")
        ))
        val _infoMedicineDosage: TableInfo = TableInfo(
            name = "medicineDosage",
            columns = _columnsMedicineDosage,
            foreignKeys = _foreignKeysMedicineDosage,
            indices = _indicesMedicineDosage
        )
        val _existingMedicineDosage: TableInfo = read(connection = connection, tableName =
            "medicineDosage")
        if (!_infoMedicineDosage.equals(other = _existingMedicineDosage)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
              |medicineDosage(com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.entity.MedicineDosageEntity).
              | Expected:
              |""".trimMargin() + _infoMedicineDosage + """
              |
              | Found:
              |""".trimMargin() + _existingMedicineDosage
          )
        }
        // medicineRecord repeats several prescription column names with different nullability.
        // typeAlternativeName and modifyTime may be null here, while both are NOT NULL in
        // prescription.
        val _columnsMedicineRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedicineRecord.put("id", Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // Nullable, unlike prescriptionId in prescriptionTime, so a record need not belong to any
        // prescription.
        _columnsMedicineRecord.put("prescriptionId", Column(
            name = "prescriptionId",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("prescriptionTimeId", Column(
            name = "prescriptionTimeId",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("type", Column(
            name = "type",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("typeAlternativeName", Column(
            name = "typeAlternativeName",
            type = "TEXT",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("icon", Column(
            name = "icon",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("epochDay", Column(
            name = "epochDay",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("timeOfDay", Column(
            name = "timeOfDay",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("taken", Column(
            name = "taken",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("note", Column(
            name = "note",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("modifyTime", Column(
            name = "modifyTime",
            type = "INTEGER",
            notNull = false,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineRecord.put("deleted", Column(
            name = "deleted",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // Both sets stay empty because medicineRecord's links to prescriptions are plain columns
        // with no key or index.
        val _foreignKeysMedicineRecord: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesMedicineRecord: MutableSet<Index> = mutableSetOf()
        val _infoMedicineRecord: TableInfo = TableInfo(
            name = "medicineRecord",
            columns = _columnsMedicineRecord,
            foreignKeys = _foreignKeysMedicineRecord,
            indices = _indicesMedicineRecord
        )
        val _existingMedicineRecord: TableInfo = read(connection = connection, tableName =
            "medicineRecord")
        if (!_infoMedicineRecord.equals(other = _existingMedicineRecord)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
              |medicineRecord(com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.entity.MedicineRecordEntity).
              | Expected:
              |""".trimMargin() + _infoMedicineRecord + """
              |
              | Found:
              |""".trimMargin() + _existingMedicineRecord
          )
        }
        val _columnsMedicineDosageRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedicineDosageRecord.put("id", Column(
            name = "id",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 1,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosageRecord.put("name", Column(
            name = "name",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosageRecord.put("amount", Column(
            name = "amount",
            type = "REAL",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosageRecord.put("originalAmount", Column(
            name = "originalAmount",
            type = "REAL",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosageRecord.put("unit", Column(
            name = "unit",
            type = "TEXT",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        _columnsMedicineDosageRecord.put("skip", Column(
            name = "skip",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // NOT NULL plus the cascading key below means each dosage entry belongs to one existing
        // medicineRecord while foreign keys are enforced.
        _columnsMedicineDosageRecord.put("medicineRecordId", Column(
            name = "medicineRecordId",
            type = "INTEGER",
            notNull = true,
            primaryKeyPosition = 0,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
        ))
        // The only key on the record side; its cascade ties dosage entries to their medicineRecord
        // row.
        val _foreignKeysMedicineDosageRecord: MutableSet<ForeignKey> = mutableSetOf()
        _foreignKeysMedicineDosageRecord.add(ForeignKey(
            referenceTable = "medicineRecord",
            onDelete = "CASCADE",
            onUpdate = "NO ACTION",
            columnNames = listOf("medicineRecordId"),
            referenceColumnNames = listOf("id")
        ))
        val _indicesMedicineDosageRecord: MutableSet<Index> = mutableSetOf()
        _indicesMedicineDosageRecord.add(Index(
            name = "index_medicineDosageRecord_medicineRecordId",
            unique = false,
            columns = listOf("medicineRecordId"),
            orders = listOf("ASC")
        ))
        val _infoMedicineDosageRecord: TableInfo = TableInfo(
            name = "medicineDosageRecord",
            columns = _columnsMedicineDosageRecord,
            foreignKeys = _foreignKeysMedicineDosageRecord,
            indices = _indicesMedicineDosageRecord
        )
        val _existingMedicineDosageRecord: TableInfo = read(connection = connection, tableName =
            "medicineDosageRecord")
        // Last table checked, so passing here means all five matched and the method returns a
        // valid result.
        if (!_infoMedicineDosageRecord.equals(other = _existingMedicineDosageRecord)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
              |medicineDosageRecord(com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.entity.MedicineDosageRecordEntity).
              | Expected:
              |""".trimMargin() + _infoMedicineDosageRecord + """
              |
              | Found:
              |""".trimMargin() + _existingMedicineDosageRecord
          )
        }
        return RoomOpenDelegate.ValidationResult(isValid = true, expectedFoundMsg = null)
      }
    }
    return _openDelegate
  }

  /**
   * Tells Room which tables to watch for change notifications: the five entity tables by name. No
   * FTS shadow tables are registered, and no views map onto underlying tables. A table added to
   * the schema but left out of this list would not notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(
      database = this,
      shadowTablesMap = _shadowTablesMap,
      viewTables = _viewTables,
      tableNames = *arrayOf("prescription", "prescriptionTime", "medicineDosage", "medicineRecord",
          "medicineDosageRecord")
    )
  }

  /**
   * Empties the same five tables the tracker watches, leaving the schema and room_master_table in
   * place. The true argument reports that the schema has foreign keys, which three of these tables
   * declare.
   */
  public override fun clearAllTables() {
    super.performClear(true, "prescription", "prescriptionTime", "medicineDosage",
        "medicineRecord", "medicineDosageRecord")
  }

  /**
   * Returns an empty list because no auto-migration is declared for this version 1 schema, so the
   * supplied spec map is ignored.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Empty, so Room needs no AutoMigrationSpec instances from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports through
   * getRequiredConverters. Room uses the map to look up the converters each DAO requires.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PrescriptionDao::class, PrescriptionDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PrescriptionTimeDao::class,
        PrescriptionTimeDaoImpl.getRequiredConverters())
    // The DosageDao key is paired with the MedicineDosageDaoImpl converters, matching the
    // implementation that getDosageDao returns.
    _typeConvertersMap.put(DosageDao::class, MedicineDosageDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(MedicineRecordDao::class, MedicineRecordDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(MedicineDosageRecordDao::class,
        MedicineDosageRecordDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns the MedicineDosageDaoImpl kept in dosageDaoLazy.
   */
  public override open fun getDosageDao(): DosageDao = dosageDaoLazy.value

  /**
   * Returns the same lazy instance on every call; the first call builds it.
   */
  public override open fun getMedicineDosageRecordDao(): MedicineDosageRecordDao =
      medicineDosageRecordDaoLazy.value

  /**
   * Returns the MedicineRecordDaoImpl kept in medicineRecordDaoLazy.
   */
  public override open fun getMedicineRecordDao(): MedicineRecordDao =
      medicineRecordDaoLazy.value

  /**
   * Builds the PrescriptionDaoImpl on first use and returns that instance on every later call.
   */
  public override open fun getPrescriptionDao(): PrescriptionDao =
      prescriptionDaoLazy.value

  /**
   * Returns the shared PrescriptionTimeDaoImpl held in prescriptionTimeDaoLazy.
   */
  public override open fun getPrescriptionTimeDao(): PrescriptionTimeDao =
      prescriptionTimeDaoLazy.value

  /**
   * Factory functions called by the lazy initialisers above; each passes this database to the
   * matching implementation's constructor. Because the companion is private, they can only be
   * reached from inside this class.
   */
  private companion object {
    public fun prescriptionDaoImpl(_db: MedicineDatabase_Impl): PrescriptionDaoImpl = PrescriptionDaoImpl(_db)

    public fun prescriptionTimeDaoImpl(_db: MedicineDatabase_Impl): PrescriptionTimeDaoImpl =
        PrescriptionTimeDaoImpl(_db)

    public fun medicineDosageDaoImpl(_db: MedicineDatabase_Impl): MedicineDosageDaoImpl =
        MedicineDosageDaoImpl(_db)

    public fun medicineRecordDaoImpl(_db: MedicineDatabase_Impl): MedicineRecordDaoImpl =
        MedicineRecordDaoImpl(_db)

    public fun medicineDosageRecordDaoImpl(_db: MedicineDatabase_Impl): MedicineDosageRecordDaoImpl
        = MedicineDosageRecordDaoImpl(_db)
  }
}
