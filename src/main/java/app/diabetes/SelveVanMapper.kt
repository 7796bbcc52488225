/*
 * Converts between the domain SelveVan and SelveVanEntity by copying all eight fields one to one,
 * with no unit conversion, defaults or validation.
 */
package app.diabetes

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan

fun SelveVan.toEntity() = SelveVanEntity(
    id = id,
    recordTime = recordTime,
    createTime = createTime,
    valueInMGDL = valueInMGDL,
    valueInMMOL = valueInMMOL,
    valueInPercentage = valueInPercentage,
    type = type,
    note = note
)

fun SelveVanEntity.toDomain() = SelveVan(
    id = id,
    recordTime = recordTime,
    createTime = createTime,
    valueInMGDL = valueInMGDL,
    valueInMMOL = valueInMMOL,
    valueInPercentage = valueInPercentage,
    type = type,
    note = note
)
