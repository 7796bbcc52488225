/*
 * Wraps the blood pressure DAO so callers receive domain BloodPressure objects rather than
 * database entities, converting each row with BloodPressureMapper. Reactive methods map the DAO
 * flows, and the one-shot getters by id and for the latest entry take the first emission of those
 * flows, so both paths share one mapping.
 */
package medicine.repository

import com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodpressure.BloodPressureDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import app.datetime.toDate
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.mapper.BloodPressureMapper

class BloodPressureRepository(private val database: BloodPressureDatabase) {

    private val dao = database.bloodPressureDao()

    suspend fun getAllPressures(): List<BloodPressure> =
        dao.getAll().map(BloodPressureMapper::toBloodPressure)


    suspend fun getPressureById(id: Long): BloodPressure? {
        // Suspends until the DAO flow emits once, and yields null when no row has this id.
        return getPressureFlowById(id).first()
    }

    fun getPressureFlowById(id: Long): Flow<BloodPressure?> {
        return dao.observeByUid(id).map { entity ->
            entity?.let { BloodPressureMapper.toBloodPressure(it) }
        }
    }

    /** Returns the most recent BloodPressure or null */
    suspend fun getLatestPressure(): BloodPressure? {
        return getLatestPressureFlow().first()
    }

    /** Reactive latest; emits null when no rows */
    fun getLatestPressureFlow(): Flow<BloodPressure?> {
        return dao.observeLatest().map { entity ->
            entity?.let { BloodPressureMapper.toBloodPressure(it) }
        }
    }

    fun getAllPressuresFlow(): Flow<List<BloodPressure>> {
        return dao.observeAll().map { list ->
            list.map(BloodPressureMapper::toBloodPressure)
        }
    }

    suspend fun insert(bp: BloodPressure): Long {
        // Any exception from mapping or upsert is printed and swallowed, so callers get 0L instead
        // of an error.
        return try {
            val entity = BloodPressureMapper.toEntity(bp)
            dao.upsert(entity)
        } catch (e: Exception) {
            e.printStackTrace()
            0L // fallback id when the insert fails
        }
    }

    suspend fun deleteById(id: Long) = dao.deleteByUid(id)

    suspend fun getPressuresBetween(from: Long, to: Long): List<BloodPressure> =
        dao.getBetween(from, to).map(BloodPressureMapper::toBloodPressure)


    suspend fun hasEntriesOnDays(days: List<Long>): Boolean {
        // An empty list counts as satisfied, consistent with all() on no elements.
        if (days.isEmpty()) return true
        // Each value is an epoch day checked over the window from its start to the next day's
        // start, so day 19000 queries from the start of 19000 to the start of 19001; all() stops
        // at the first day without entries.
        return days.all { day ->
            val start = LocalDate.ofEpochDay(day).toDate()
            val end = LocalDate.ofEpochDay(day).plusDays(1L).toDate()
            dao.existsBetween(start.time, end.time)
        }
    }

}
