/*
 * Stores prescriptions, their times of day and their doses in the medicine database, and keeps the
 * medicine records that stand for each scheduled intake in step with them. Each write runs inside
 * one Room transaction: an exception rolls back every write made so far, and the method returns
 * false after printing the error and reporting it to Crashlytics. Saving a prescription writes the
 * parent row first, then each time, then that time's doses, because each child row needs the id
 * its parent received. Both generateMedicineRecords and updatePrescription backfill missing past
 * records from the schedule. Only writes that no later check can cancel are made.
 */
package medicine.repository

import androidx.room.withTransaction
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.MedicineDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.datetime.DateTimeFormats
import app.datetime.toEpochDay as toEpochDay2
import entity.createFromDosage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mapping.toDosageEntity
import app.mapping.toDosageRecordEntity
import app.mapping.toMedicineRecordEntity
import app.mapping.toPrescription
import app.mapping.toPrescriptionEntity
import app.mapping.toPrescriptionTime
import app.mapping.toPrescriptionTimeEntity
import app.medicine.PrescriptionWithTimes
import app.util.RepeatUtils
import java.time.LocalDateTime
import java.util.Date

/**
 * All DAOs come from the one database, so the transactions opened through database cover writes
 * made through every one of them.
 */
class PrescriptionRepository(medicineDb: MedicineDatabase){
    private val database: MedicineDatabase = medicineDb
    private val prescriptionDao = medicineDb.prescriptionDao
    private val prescriptionTimeDao = medicineDb.prescriptionTimeDao
    private val dosageDao = medicineDb.dosageDao
    private val recordDao = medicineDb.medicineRecordDao
    private val dosageRecordDao = medicineDb.medicineDosageRecordDao

    /**
     * Returns true once the prescription, all its times and all their doses are inserted, or false
     * if any insert throws, in which case none of them stays stored.
     */
    suspend fun savePrescription(prescription: Prescription): Boolean {
        return try {
            database.withTransaction {
                // One entity is passed, so index 0 of the returned ids is the new prescription's
                // id.
                val prescriptionId = prescriptionDao.insertAll(arrayOf(prescription.toPrescriptionEntity()))[0]
                // Times are inserted one at a time, because each time's doses need that time's own
                // new id.
                prescription.prescriptionTimes.forEach { time ->
                    val timeId = prescriptionTimeDao.insertAll(time.toPrescriptionTimeEntity(prescriptionId))[0]
                    val dosages = time.dosages.map { it.toDosageEntity(timeId) }
                    dosageDao.insertAll(*dosages.toTypedArray())
                }
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Firebase.crashlytics.recordException(e)
            false
        }
    }

    /**
     * Marks the prescription with this id deleted and handles its records first. When create is
     * true, every record of the prescription is marked deleted. Otherwise, past intakes that have
     * no record yet are filled in, and records still ahead of now are marked deleted. Returns
     * false when no prescription has this id.
     */
    suspend fun generateMedicineRecords(
        id: Long,
        create: Boolean,
    ): Boolean {
        return try {
            database.withTransaction {
                val prescriptionWithTimes = prescriptionDao.getById(id)
                    ?: return@withTransaction false

                val prescription = prescriptionWithTimes.toPrescription()
                val prescriptionTimes = prescription.prescriptionTimes
                if (create) {
                    recordDao.markDeletedByPrescription(id)
                } else {
                    val startEpochDay = prescription.startDate.toEpochDay2()
                    val today = Date().toEpochDay2()

                    // Every epoch day from the start date to today is a candidate. For example,
                    // start 19000 and today 19006 give seven candidates, and only those inside the
                    // end date that match the repeat rule stay.
                    val validDays = (startEpochDay..today).filter { epochDay ->
                        RepeatUtils.isWithinRange(
                            epochDay,
                            startEpochDay,
                            prescription.endDate?.toEpochDay2()
                        ) &&
                                RepeatUtils.matchesRepeat(
                                    epochDay,
                                    prescription.frequency,
                                    prescription.daysOfWeek,
                                    prescription.daysOfMonth
                                )
                    }
                    // One expected record for each pair of a prescription time and a valid day.
                    // Two times and three valid days make six records, all not yet taken.
                    val expectedRecords = prescriptionTimes.flatMap { prescriptionTime ->
                        validDays.map { day ->
                            MedicineRecord(
                                id = 0,
                                prescriptionId = id,
                                prescriptionTimeId = prescriptionTime.id,
                                type = prescription.type,
                                typeAlternativeName = prescription.typeAlternativeName,
                                icon = prescription.icon,
                                dosages = prescriptionTime.dosages.map {
                                    // Each record gets its own dosage records copied from the
                                    // prescribed doses.
                                    MedicineDosageRecord.createFromMedicineDosage(it)
                                },
                                epochDay = day,
                                timeOfDay = prescriptionTime.timeOfDay,
                                taken = false,
                                note = prescription.note
                            )
                        }
                    }


                    val existingRecords =
                        recordDao.getByPrescription(id)
                    // Keys are epoch day and prescription time, so a stored record only keeps the
                    // same time of that day from being inserted again.
                    val existingKeys = existingRecords.map { record -> record.medicineRecord.epochDay to record.medicineRecord.prescriptionTimeId }
                        .toHashSet()

                    // New records not already in DB, skipping doses due later today
                    val toInsert = expectedRecords.filter {
                        (it.epochDay to it.prescriptionTimeId) !in existingKeys
                    }.filterNot {
                        // With nowMinutes at 870, a dose due today at 900 is dropped and one due
                        // today at 480 is kept. Doses on earlier days are never dropped by this
                        // filter.
                        val now = LocalDateTime.now()
                        val nowMinutes = DateTimeFormats.minuteOfDay(now)
                        it.epochDay == now.toLocalDate().toEpochDay()
                                && it.timeOfDay > nowMinutes
                    }

                    // Records in DB scheduled for a future day or for later today
                    val toDelete = existingRecords.filter { record ->
                        val now = LocalDateTime.now()
                        // A record on a later epoch day is always selected. One on today is
                        // selected only when its time of day is past the current minute.
                        val todayEpochDay = now.toLocalDate().toEpochDay()
                        record.medicineRecord.epochDay > todayEpochDay ||
                                (record.medicineRecord.epochDay == todayEpochDay &&
                                        record.medicineRecord.timeOfDay > DateTimeFormats.minuteOfDay(now))
                    }

                    // Inserts go before the deletes below, and a missing record is only inserted
                    // for a time that has not yet passed, so this record is never also picked for
                    // deletion.
                    toInsert.forEach { record ->
                        val medicineRecordId = recordDao.insert(arrayOf(record.toMedicineRecordEntity()))[0]
                        // An id of -1 means no row was stored, so its dosage records are left out
                        // rather than pointing at a missing record.
                        if (medicineRecordId != -1L) {
                            dosageRecordDao.insertAll(
                                record.dosages.map {
                                    it.toDosageRecordEntity(medicineRecordId)
                                }.toTypedArray(),
                            )
                        }
                    }

                    // Records are only flagged deleted, not removed, so they and their dosage
                    // records stay in the table.
                    toDelete.forEach {
                        recordDao.markDeleted(it.medicineRecord.id)
                    }
                }
                // Reached in both branches, so the prescription itself is always flagged deleted
                // when this method succeeds.
                database.prescriptionDao.markDeleted(longArrayOf(id))
                return@withTransaction true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Firebase.crashlytics.recordException(e)
            false
        }
    }

    /**
     * Emits the mapped list again each time the DAO's flow emits.
     */
    fun observePrescriptions(): Flow<List<Prescription>> =
        database.prescriptionDao.observeAll().mapList { it.toPrescription() }

    suspend fun getPrescriptionsForDate(date: Date): List<Prescription> =
        prescriptionDao.getActiveOnDate(date).map { it.toPrescription() }

    suspend fun getEarliestPrescriptionDate(): Long? = prescriptionDao.getEarliestStartDate()?.toEpochDay2()

    suspend fun getPrescriptionById(id: Long): Prescription? =
        database.prescriptionDao.getById(id)?.toPrescription()


    suspend fun getUpcomingPrescriptions(now: Date): List<Prescription> =
        prescriptionDao.getStartedOnOrBefore(now).map { it.toPrescription() }

    /**
     * Despite its name, this emits prescriptions, not medicine records: the prescriptions the DAO
     * finds active on date.
     */
    fun observeRecordsForDate(date: Date): Flow<List<Prescription>> =
        prescriptionDao.observeActiveOnDate(date).mapList { it.toPrescription() }

    /**
     * Passes the three values straight to prescriptionDao.setActive inside no transaction, so no
     * error is caught here.
     */
    suspend fun updateDoseStatus(
        prescriptionTimeId: Long,
        taken: Boolean,
        date: Date?,
    ) {
        database.prescriptionDao.setActive(prescriptionTimeId, taken, date)
    }

    /**
     * Writes the edited prescription, its times and its doses, then deletes the times listed in
     * removedTimeIds. A time with id 0 is new and is inserted. An existing time is updated and its
     * doses replaced. keepExistingRecords picks what happens to that time's records. Returns false
     * when no stored prescription has this id.
     */
    suspend fun updatePrescription(
        prescription: Prescription,
        removedTimeIds: List<Long>,
        keepExistingRecords: Boolean,
    ): Boolean {
        return try {
            database.withTransaction {
                // Read before the update below, so it still holds the schedule, dates and note in
                // force before this edit.
                val oldPrescription =
                    prescriptionDao.getById(prescription.id)?.toPrescription()
                        ?: return@withTransaction false

                prescriptionDao.updateAll(arrayOf(prescription.toPrescriptionEntity()))

                prescription.prescriptionTimes.forEach { time ->
                    if (time.id == 0L) {
                        val timeId =
                            prescriptionTimeDao.insertAll(time.toPrescriptionTimeEntity(prescription.id))[0]
                        val dosages = time.dosages.map { it.toDosageEntity(timeId) }
                        dosageDao.insertAll(*dosages.toTypedArray())
                    } else {
                        // Read before the update at the next step, so it holds the old time of day
                        // and doses. A time id not found in the database is skipped entirely.
                        val existingTime =
                            prescriptionTimeDao.findById(time.id)?.toPrescriptionTime()
                                ?: return@forEach
                        prescriptionTimeDao.update(
                            time.toPrescriptionTimeEntity(
                                prescription.id,
                            ),
                        )
                        val dosages = time.dosages.map {
                            it.toDosageEntity(time.id)
                        }
                        // The old doses are deleted before the new ones are inserted, so the time
                        // ends up with exactly the edited list.
                        dosageDao.deleteByPrescriptionTimeId(time.id)
                        dosageDao.insertAll(
                            *dosages.toTypedArray(),
                        )
                        // When true, every active record of this time takes on the new type, name,
                        // icon, time of day, note and doses, with modifyTime set to now.
                        if (keepExistingRecords) {
                            recordDao
                                .getActiveByTimeId(time.id)
                                .map {
                                    it.medicineRecord.copy(
                                        type = prescription.type,
                                        typeAlternativeName = prescription.typeAlternativeName,
                                        icon = prescription.icon,
                                        timeOfDay = time.timeOfDay,
                                        note = prescription.note,
                                        modifyTime = Date(),
                                    )
                                }
                                .let { records ->
                                    recordDao.update(records.toTypedArray())
                                    // delete and insert new dosages
                                    records.forEach { record ->
                                        dosageRecordDao.deleteByRecordId(record.id)
                                        // Each record's dosage records are rebuilt from the new
                                        // prescribed doses, so earlier edits to an amount or to
                                        // skip are lost.
                                        val newDosages = time.dosages.map {
                                            it.createFromDosage(
                                                medicineRecordId = record.id,
                                            )
                                        }
                                        dosageRecordDao.insertAll(newDosages.toTypedArray())
                                    }
                                }
                        } else {
                            // When false, records stay as they are and only missing past days are
                            // filled in, using the old schedule and the old time's doses.
                            val oldStart = oldPrescription.startDate.toEpochDay2()
                            val today = Date().toEpochDay2()
                            val validDays = (oldStart..today).filter { epochDay ->
                                RepeatUtils.isWithinRange(
                                    epochDay,
                                    oldStart,
                                    oldPrescription.endDate?.toEpochDay2()
                                ) &&
                                        RepeatUtils.matchesRepeat(
                                            epochDay,
                                            oldPrescription.frequency,
                                            oldPrescription.daysOfWeek,
                                            oldPrescription.daysOfMonth
                                        )
                            }

                            val expectedRecords = validDays.map { day ->
                                MedicineRecord(
                                    id = 0L,
                                    prescriptionId = oldPrescription.id,
                                    prescriptionTimeId = existingTime.id,
                                    type = oldPrescription.type,
                                    typeAlternativeName = oldPrescription.typeAlternativeName,
                                    icon = oldPrescription.icon,
                                    dosages = existingTime.dosages.map {
                                        MedicineDosageRecord.createFromMedicineDosage(it)
                                    },
                                    epochDay = day,
                                    timeOfDay = existingTime.timeOfDay,
                                    taken = false,
                                    note = oldPrescription.note,
                                )
                            }

                            // Keyed by epoch day alone, because every record here belongs to this
                            // one time.
                            val existingEpochDays =
                                recordDao.getEpochDaysByTimeId(time.id).toHashSet()
                            // The same rules apply as in generateMedicineRecords: no duplicate for
                            // a stored day, and no record for a dose still due later today.
                            val newRecords = expectedRecords.filter {
                                it.epochDay !in existingEpochDays
                            }.filterNot {
                                val now = LocalDateTime.now()
                                val nowMinutes = DateTimeFormats.minuteOfDay(now)
                                it.epochDay == now.toLocalDate().toEpochDay()
                                        && it.timeOfDay > nowMinutes
                            }
                            newRecords.forEach { newRecord ->
                                val recordId =
                                    recordDao.insert(arrayOf(newRecord.toMedicineRecordEntity()))[0]
                                // An id of -1 means no row was stored, so its dosage records are
                                // left out.
                                if (recordId != -1L) {
                                    dosageRecordDao.insertAll(
                                        newRecord.dosages.map { it.toDosageRecordEntity(recordId) }
                                            .toTypedArray(),
                                    )
                                }
                            }
                        }
                    }
                }
                // Removed times are deleted last, after every kept or new time has been written in
                // the same transaction.
                if (removedTimeIds.isNotEmpty()) {
                    prescriptionTimeDao.deleteByIds(removedTimeIds.toLongArray())
                }
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Firebase.crashlytics.recordException(e)
            false
        }
    }

    /**
     * Builds a cold flow: each collector starts its own collection of the DAO flow and receives
     * every list mapped with transform.
     */
    private fun Flow<List<PrescriptionWithTimes>>.mapList(transform: (PrescriptionWithTimes) -> Prescription): Flow<List<Prescription>> =
        object : Flow<List<Prescription>> {
            override suspend fun collect(collector: FlowCollector<List<Prescription>>) {
                this@mapList.collect { list ->
                    collector.emit(list.map(transform))
                }
            }
        }
}
