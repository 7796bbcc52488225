/*
 * Converts blood pressure readings between the domain model and the storage entity by copying
 * fields one to one. Extension functions do the copying, and the plain functions wrap them for
 * callers that need a function reference.
 */
package app.mapper

import app.bloodpressure.entity.BloodPressureEntity
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure

object BloodPressureMapper {
    
    /**
     * The entity's watchedAds is always set to null here, and the reverse mapping drops it.
     */
    fun BloodPressure.toEntity(): BloodPressureEntity{
        return BloodPressureEntity(
            uid = uid,
            systolic = systolic,
            diastolic = diastolic,
            pulse = pulse,
            createAt = createAt,
            tags = tags,
            watchedAds = null
        )
    }
    /** Plain forms for callers that pass the mapper as a function (BloodPressureMapper::toBloodPressure). */
    @JvmName("entityOf")
    fun toEntity(bp: BloodPressure): BloodPressureEntity = bp.toEntity()

    /**
     * Without the JvmName, this and the extension would compile to the same JVM signature taking a
     * single BloodPressureEntity.
     */
    @JvmName("bloodPressureOf")
    fun toBloodPressure(entity: BloodPressureEntity): BloodPressure = entity.toBloodPressure()

    fun BloodPressureEntity.toBloodPressure(): BloodPressure{
        return BloodPressure(
            uid = uid,
            systolic = systolic,
            diastolic= diastolic,
            pulse= pulse,
            createAt= createAt,
            tags = tags
        )
    }
}
