package app.mapper

import app.bloodpressure.entity.BloodPressureEntity
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure

object BloodPressureMapper {
    
    /**
     * Entity rows always start unselected; createAt is stored as dateAt.
     */
    fun BloodPressure.toEntity(): BloodPressureEntity{
        return BloodPressureEntity(
            uid = uid,
            systolic = systolic,
            diastolic = diastolic,
            pulse = pulse,
            dateAt = createAt,
            tags = tags,
            isSelected = false
        )
    }
    /**
     * isSelected is dropped here, so selection state never reaches the domain model.
     */
    fun BloodPressureEntity.toBloodPressure(): BloodPressure{
        return BloodPressure(
            uid = uid,
            systolic = systolic,
            diastolic= diastolic,
            pulse= pulse,
            createAt= dateAt,
            tags = tags
        )
    }
}
