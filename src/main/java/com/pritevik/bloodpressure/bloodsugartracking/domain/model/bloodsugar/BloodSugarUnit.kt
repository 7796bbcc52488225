package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

/**
 * Display unit of a glucose reading. Records keep all three values (see BloodSugar), so the unit
 * only chooses which one is shown and how: mg/dL as a whole number, the others with one decimal.
 */
enum class BloodSugarUnit(
    val unit: String,
    val fullDisplayName: String,
    val formatPattern: String
) {
    MGDL("mg/dL", "Milligrams per decilitre (mg/dL)", "%.0f"),
    MMOL("mmol/L", "Millimoles per litre (mmol/L)", "%.1f"),
    Percentage("%", "Percentage (%)", "%.1f");

    companion object {
        val default: BloodSugarUnit
            get() = MGDL

        /**
         * The name must match a constant exactly; anything else gives the default.
         */
        fun valueOfOrDefault(value: String): BloodSugarUnit =
            entries.firstOrNull { it.name == value } ?: default
    }
}
