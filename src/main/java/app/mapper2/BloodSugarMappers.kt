package app.mapper2

import app.bloodsugar.entity.BloodSugarRecordEntity

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar

fun BloodSugar.toEntity(): BloodSugarRecordEntity {
    // The trailing positional false fills the entity parameter after valueInPercentage, which
    // BloodSugar does not supply.
    return BloodSugarRecordEntity(
        id = id,
        isHome = isHome,
        isBeforeMeal = isBeforeMeal,
        tags = tags,
        recordTime = recordTime,
        createTime = createTime,
        diagnosticMethod = diagnosticMethod,
        valueInMGDL = valueInMGDL,
        valueInMMOL = valueInMMOL,
        valueInPercentage = valueInPercentage,
        false
    )
}

fun BloodSugarRecordEntity.toDomain(): BloodSugar {
    val builder = BloodSugar.Builder()
    builder.isHome = isHome
    builder.isBeforeMeal = isBeforeMeal
    builder.tags = tags
    builder.recordTime = recordTime
    builder.createTime = createTime
    builder.diagnosticMethod = diagnosticMethod
    // Only the mg/dL value is passed to the builder. The stored valueInMMOL and valueInPercentage
    // are not read here.
    builder.setValueInMGDLWithConversion(valueInMGDL)

    return builder.build(id)
}
