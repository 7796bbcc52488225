package medicine.repository

import com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate.HeartRateDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import heartrate.toDomain
import heartrate.toEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Heart-rate measurements over HeartRateDao; entities are mapped to and from the domain model.
 */
class HeartRateRepository(database: HeartRateDatabase) {
    private val heartRateDao = database.heartRateDao()

    /** Stores a new measurement and returns its row id. */
    suspend fun insert(heartRate: HeartRate): Long = heartRateDao.insert(heartRate.toEntity())

    suspend fun updateHeartRate(heartRate: HeartRate) = heartRateDao.update(heartRate.toEntity())

    suspend fun deleteById(id: Long) = heartRateDao.deleteById(id)

    fun observeHeartRate(id: Long): Flow<HeartRate?> = heartRateDao.observeById(id).map { it?.toDomain() }

    /**
     * Removes the measurement with this id. Its one caller is the result screen's delete confirmation
     * (HeartRateResultViewModel.loadHeartRate), and nothing else deletes a heart rate.
     */
    suspend fun fetchHeartRate(id: Long) = heartRateDao.deleteById(id)

    fun observeLatest(): Flow<HeartRate?> = heartRateDao.observeLatest().map { it?.toDomain() }

    /** Every measurement, newest first. */
    fun observeAll(): Flow<List<HeartRate>> = heartRateDao.getAll().map { list -> list.map { it.toDomain() } }
}
