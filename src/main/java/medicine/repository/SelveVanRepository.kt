/*
 * Adapts the SelveVan DAO to domain SelveVan values, converting on insert and mapping each Flow
 * emission back to domain objects. Apart from insert and delete, all reads are exposed as Flows.
 */
package medicine.repository

import com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan.SelveVanDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import app.diabetes.toDomain
import app.diabetes.toEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SelveVanRepository(
    private val database: SelveVanDatabase
) {
    private val selveVanDao = database.getSelveVanDao()

    suspend fun deleteById(id: Long) {
        selveVanDao.deleteById(id)
    }

    suspend fun insert(diabetes: SelveVan) = selveVanDao.insert(diabetes.toEntity())

    /**
     * A null emission from the DAO passes through as null instead of being mapped.
     */
    fun observeById(id: Long): Flow<SelveVan?> = selveVanDao.getById(id).map { it?.toDomain() }

    fun observeAll(): Flow<List<SelveVan>> = selveVanDao.getAll().map { list -> list.map { it.toDomain() } }

    fun observeLatest(): Flow<SelveVan?> = selveVanDao.getLatest().map { it?.toDomain() }

}
