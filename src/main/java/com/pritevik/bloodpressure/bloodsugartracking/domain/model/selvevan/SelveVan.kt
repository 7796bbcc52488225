/*
 * A record holding one reading in three units, with its type and note. Its status is derived once,
 * at construction, from the type and the mg/dL value.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import java.util.Date

data class SelveVan(
    val id: Long = 0L,
    val recordTime: Date, // Has time
    val createTime: Date, // Has time
    val valueInMGDL: Float,
    val valueInMMOL: Float,
    val valueInPercentage: Float,
    val type: GDType,
    val note: String
) {

    val status = GDStatus.getStatusByTypeAndValueInMGDL(
        type = type,
        valueInMGDL = valueInMGDL
    )

    fun getFormattedValueByUnit(unit: BloodSugarUnit) = unit.formatPattern.format(getValueByUnit(unit))

    /**
     * Returns the stored field for the unit with no conversion; status ignores the mmol and
     * percentage fields.
     */
    fun getValueByUnit(unit: BloodSugarUnit) = when (unit) {
        BloodSugarUnit.MGDL -> valueInMGDL
        BloodSugarUnit.MMOL -> valueInMMOL
        BloodSugarUnit.Percentage -> valueInPercentage
    }
}
