/*
 * Room access for scheduled medicine intakes, each loaded with its dosage rows by @Transaction
 * relation queries, which read a record and its dosages together. A record's moment is its day
 * (epochDay) plus its time within the day (timeOfDay). The after queries exclude that exact moment
 * and the before query includes it, so the two split the records without overlap. Day queries also
 * join the prescription's date range. Only getActiveByTimeId and getFirstEpochDay skip rows
 * flagged deleted.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.medicine.MedicineRecordWithDosages
import domain.prescription.MedicineRecordEntity
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Medicine intake records (table medicineRecord) with their dosage records; implemented by
 * MedicineRecordDaoImpl. Deleting is soft (deleted=1).
 */
@Dao
interface MedicineRecordDao {
    /**
     * Soft delete: the row stays and only its flag changes, as with markDeletedByPrescription.
     */
    @Query("UPDATE medicineRecord SET deleted=1 WHERE id=:id")
    suspend fun markDeleted(id: Long)

    /**
     * With IGNORE, a record whose key clashes is skipped, and its place in the returned list holds
     * -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entities: Array<MedicineRecordEntity>): List<Long>

    /**
     * Strictly after: for day 100 at 480, a record on day 100 at 481 or any time on day 101
     * matches, but day 100 at 480 does not.
     */
    @Transaction
    @Query("SELECT * FROM medicineRecord WHERE (epochDay=:epochDay AND timeOfDay > :timeOfDay) OR epochDay > :epochDay")
    fun observeRecordsAfter(epochDay: Long, timeOfDay: Int): Flow<List<MedicineRecordWithDosages>>

    @Transaction
    @Query("SELECT * FROM medicineRecord WHERE (epochDay=:epochDay AND timeOfDay > :timeOfDay) OR epochDay > :epochDay")
    suspend fun getRecordsAfter(epochDay: Long, timeOfDay: Int): List<MedicineRecordWithDosages>

    @Update
    suspend fun update(entities: Array<MedicineRecordEntity>)

    /**
     * One entry per record of that time, including deleted ones, so days can repeat.
     */
    @Query("SELECT epochDay FROM medicineRecord WHERE prescriptionTimeId=:id")
    suspend fun getEpochDaysByTimeId(id: Long): List<Long>

    @Query("UPDATE medicineRecord SET taken=:taken WHERE id=:id")
    suspend fun setTaken(id: Long, taken: Boolean)

    @Transaction
    @Query("SELECT * FROM medicineRecord")
    fun observeAll(): Flow<List<MedicineRecordWithDosages>>

    /**
     * Keeps a day's records only if their prescription started on or before date and has no end
     * date or ends on or after it.
     */
    @Transaction
    @Query("SELECT mr.* FROM medicineRecord mr INNER JOIN prescription pr ON prescriptionId=pr.id WHERE epochDay=:epochDay AND pr.startDate<=:date AND (pr.endDate IS NULL OR pr.endDate >= :date)")
    fun observeRecordsForDay(epochDay: Long, date: Date): Flow<List<MedicineRecordWithDosages>>

    @Query("UPDATE medicineRecord SET deleted=1 WHERE prescriptionId=:prescriptionId")
    suspend fun markDeletedByPrescription(prescriptionId: Long)

    @Transaction
    @Query("SELECT * FROM medicineRecord WHERE deleted=0 AND prescriptionTimeId=:id")
    suspend fun getActiveByTimeId(id: Long): List<MedicineRecordWithDosages>

    @Transaction
    @Query("SELECT mr.* FROM medicineRecord mr INNER JOIN prescription pr ON prescriptionId=pr.id WHERE epochDay=:epochDay AND pr.startDate<=:date AND (pr.endDate IS NULL OR pr.endDate >= :date)")
    suspend fun getRecordsForDay(epochDay: Long, date: Date): List<MedicineRecordWithDosages>

    /**
     * Null when there is no undeleted record.
     */
    @Query("SELECT epochDay FROM medicineRecord WHERE deleted=0 ORDER BY epochDay ASC LIMIT 1")
    suspend fun getFirstEpochDay(): Long?

    @Transaction
    @Query("SELECT * FROM medicineRecord WHERE prescriptionId=:prescriptionId")
    suspend fun getByPrescription(prescriptionId: Long): List<MedicineRecordWithDosages>

    /**
     * On or before: day 100 at 480 is included here and excluded from the after queries.
     */
    @Transaction
    @Query("SELECT * FROM medicineRecord WHERE (epochDay=:epochDay AND timeOfDay <= :timeOfDay ) OR (epochDay < :epochDay)")
    suspend fun getRecordsBefore(epochDay: Long, timeOfDay: Int): List<MedicineRecordWithDosages>
}
