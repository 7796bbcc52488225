/*
 * Stores medicine records and their dosage rows through two DAOs of one Room database, and maps
 * stored entities to domain MedicineRecord objects on read. An id of 0 marks a record with no row
 * yet: write methods insert it first, then insert its dosages under the row id that comes back.
 * Records that already have an id get a targeted update instead, such as a delete mark, the taken
 * flag, skip or amount. Reads either return a list once or wrap a DAO flow so that every emission
 * is mapped again. Writes over many records run in one Room transaction and return false after
 * logging any exception to Crashlytics.
 */
package medicine.repository

import androidx.room.withTransaction
import app.datetime.minuteOfDay
import app.datetime.toDate
import app.datetime.toEpochDay as toEpochDay2
import app.datetime.toLocalDateTime
import app.mapping.toDosageRecordEntity
import app.mapping.toMedicineRecord
import app.mapping.toMedicineRecordEntity
import app.medicine.MedicineRecordWithDosages
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.MedicineDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class MedicineRepository(medicineDb : MedicineDatabase) {

    private val database = medicineDb
    private val dao = medicineDb.medicineRecordDao
    private val dosageDao = medicineDb.medicineDosageRecordDao

    suspend fun saveRecord(record: MedicineRecord) {
        // The DAO insert takes an array and returns one id per entity, so index 0 is the id of the
        // single record passed in.
        val recordId = dao.insert(arrayOf(record.toMedicineRecordEntity()))[0]
        // A returned id of 0 stops here, so no dosage row is ever linked to record id 0.
        if (recordId == 0L) return
        dosageDao.insertAll(record.dosages.map { it.toDosageRecordEntity(recordId) }.toTypedArray())
    }

    suspend fun saveRecords(records: List<MedicineRecord>): Boolean {
        return try {
            // The whole loop is one transaction, so if the third of three records throws, the
            // first two are rolled back as well and false is returned.
            database.withTransaction {
                records.forEach { item ->

                    if (item.id == 0L) {
                        // A record with no row is still inserted along with its dosages, but with
                        // deleted set, so it is stored already marked deleted.
                        saveRecord(item.copy(deleted = true))
                    } else {
                        dao.markDeleted(item.id)
                    }
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Firebase.crashlytics.recordException(e)
            false
        }
    }

    fun observeAllRecords(): Flow<List<MedicineRecord>> {
        // The DAO flow is mapped on every emission, so each list that observers receive is
        // converted to domain records.
        return dao.observeAll().map {
            it.map { item -> item.toMedicineRecord() }
        }
    }

    suspend fun getRecordsForDay(epochDay: Long): List<MedicineRecord> {
        // The day's start is passed along with epochDay; for epochDay 1, LocalDate gives the
        // midnight one day after the epoch, which is then turned into a Date.
        val startDate = LocalDate.ofEpochDay(epochDay).atStartOfDay().toDate()
        return dao.getRecordsForDay(epochDay, startDate)
            .map { it.toMedicineRecord() }
    }

    fun observeRecordsForDay(epochDay: Long): Flow<List<MedicineRecord>> {
        val startDate = LocalDate.ofEpochDay(epochDay).atStartOfDay().toDate()

        return dao.observeRecordsForDay(epochDay, startDate).map {
            it.map { item -> item.toMedicineRecord() }
        }
    }

    suspend fun getRecordsForDate(date: Date): List<MedicineRecord> {
        val epochDay = date.toEpochDay2()
        // One Date supplies both the day number and the minute within that day, and
        // getRecordsBefore receives both values.
        val minuteOfDay = date.toLocalDateTime().minuteOfDay()
        return dao.getRecordsBefore(epochDay, minuteOfDay).map {
            it.toMedicineRecord()
        }
    }

    suspend fun getAllRecords(): List<MedicineRecordWithDosages> {
        // Only the first emission of the observed query is taken, so this returns a one-time
        // snapshot of entities with their dosages, left unmapped.
        return dao.observeAll().first()
    }

    suspend fun getRecordsForPeriod(epochDay: Long, hour: Int): List<MedicineRecord> {
        // The hour goes to the DAO unchanged, with no conversion or range check.
        return dao.getRecordsAfter(epochDay, hour).map { it.toMedicineRecord() }
    }

    fun observeRecordsForPeriod(epochDay: Long, hour: Int): Flow<List<MedicineRecord>> {
        return dao.observeRecordsAfter(epochDay, hour).map {
            it.map { item -> item.toMedicineRecord() }
        }
    }

    suspend fun saveDosage(
        medicine: MedicineRecord,
        dosage: MedicineDosageRecord,
        skip: Boolean
    ) {
        // A record with a row already has dosage rows, so only this dosage's skip flag is
        // written.
        if (medicine.id != 0L) {
            dosageDao.updateSkip(dosage.id, skip)
            return
        }

        // The record row is inserted first so that its id can link every dosage row inserted
        // below.
        val recordId = dao.insert(arrayOf(medicine.toMedicineRecordEntity()))[0]
        dosageDao.insertAll(medicine.dosages.map { item ->

            // Only the very instance passed in gets the new state
            if (item === dosage) {
                item.copy(skip = skip).toDosageRecordEntity(recordId)
            } else {
                item.toDosageRecordEntity(recordId)
            }
        }.toTypedArray())
    }

    suspend fun updateDosage(
        medicine: MedicineRecord,
        dosage: MedicineDosageRecord,
        amount: Float
    ) {
        // The record insert and its dosage inserts share this transaction, so if either fails,
        // neither is kept.
        database.withTransaction {
            if (medicine.id != 0L) {
                dosageDao.updateAmount(dosage.id, amount)
            } else {
                val recordId = database.medicineRecordDao.insert(arrayOf(medicine.toMedicineRecordEntity()))[0]
                dosageDao.insertAll(medicine.dosages.map { item ->
                    if (item === dosage) {
                        item.copy(amount = amount).toDosageRecordEntity(recordId)
                    } else {
                        item.toDosageRecordEntity(recordId)
                    }
                }.toTypedArray())
            }
        }
    }

    suspend fun updateRecordsStatus(
        medicine: List<MedicineRecord>,
        isCompleted: Boolean
    ): Boolean {
        return try {
            database.withTransaction {
                medicine.forEach { item ->
                    if (item.id == 0L) {
                        // For a new record, taken is set on the entity before the insert, so one
                        // insert stores the status; rows that already exist are updated in place
                        // through setTaken.
                        val recordId = database.medicineRecordDao.insert(arrayOf(item.toMedicineRecordEntity().copy(taken = isCompleted)))[0]
                        dosageDao.insertAll(item.dosages.map { it.toDosageRecordEntity(recordId) }.toTypedArray())
                    } else {
                        dao.setTaken(item.id, isCompleted)
                    }
                }
            }
            true
        } catch (e: Exception) {
            // The exception is printed and sent to Crashlytics, and the caller only sees false,
            // after the transaction has already undone every item.
            e.printStackTrace()
            Firebase.crashlytics.recordException(e)
            false
        }
    }
}
