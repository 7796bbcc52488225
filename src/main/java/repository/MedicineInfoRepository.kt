/*
 * Wraps the medicine-info DAO, taken from the database once at construction, and exposes a single
 * read that returns domain models.
 */
package repository

import app.medicine.entity.toMedicineInfo
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicineinfo.MedicineInfoDatabase
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicineinfo.MedicineInfo

/**
 * The bundled medicine list (MedicineInfoDatabase), used for name suggestions.
 */
class MedicineInfoRepository(database: MedicineInfoDatabase) {
    private val medicineInfoDao = database.medicineInfoDao()

    /**
     * No filtering or caching is done; an empty table yields an empty list.
     */
    suspend fun getAllMedicineInfos(): List<MedicineInfo> = medicineInfoDao.getAll().map { it.toMedicineInfo() }
}
