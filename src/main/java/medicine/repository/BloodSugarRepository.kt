/*
 * Wraps the blood sugar DAO taken from the database, turning stored entities into domain
 * BloodSugar values on reads and domain values into entities on insert. Reads come either as
 * one-shot suspend calls or as Flows whose every emission is remapped.
 */
package medicine.repository

import com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar.BloodSugarDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import app.datetime.toDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.mapper2.toDomain
import app.mapper2.toEntity
import java.time.LocalDate

class BloodSugarRepository(bloodSugarDatabase: BloodSugarDatabase) {
   private val bloodSugarDao = bloodSugarDatabase.bloodSugarDao()

    /**
     * Checks each epoch day for a reading between that day's start and the next day's start, both
     * converted via toDate, and returns false at the first day with none. For example, days
     * [19000, 19001] make up to two DAO checks, stopping after the first if it finds nothing.
     */
    suspend fun hasDataForAllDays(days: List<Long>): Boolean {
        // An empty list counts as fully covered.
        if (days.isEmpty()) return true
        days.forEach { day ->
            val startTime = LocalDate.ofEpochDay(day).toDate().time
            val endTime = LocalDate.ofEpochDay(day + 1).toDate().time

            if (!bloodSugarDao.existsBetween(startTime, endTime)) {
                return false
            }
        }

        return true
    }

    suspend fun deleteById(id: Long) {
        bloodSugarDao.deleteById(id)
    }

    suspend fun insert(sugar: BloodSugar) = bloodSugarDao.save(sugar.toEntity())

    suspend fun getAll(): List<BloodSugar> = bloodSugarDao.fetchAll()
        .map { it.toDomain() }

    fun observeAll(): Flow<List<BloodSugar>> = bloodSugarDao.observeAll().map { list -> list.map { it.toDomain() } }

    suspend fun getBetween(startTime: Long, endTime: Long): List<BloodSugar> =
        bloodSugarDao.getBetween(startTime, endTime).map { it.toDomain() }

    /**
     * Takes only the first emission of the observed latest reading, giving a single snapshot
     * instead of a stream.
     */
    suspend fun getLatest(): BloodSugar? = bloodSugarDao.observeLatest().first()?.toDomain()

    fun observeLatest(): Flow<BloodSugar?> = bloodSugarDao.observeLatest().map { it?.toDomain() }

    suspend fun getById(id: Long): BloodSugar? = bloodSugarDao.getById(id)?.toDomain()

}
