package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

enum class BloodSugarMethod {

    /**
     * Oral Glucose Tolerance test
     */
    OGTT,

    /**
     * Fasting plasma glucose
     * This method is default
     */
    FPG,


    /**
     * Hemoglobin A1c
     */
    HbA1c;

    companion object {

        private val defaultMethod: BloodSugarMethod = FPG

        val default: BloodSugarMethod
            get() = defaultMethod

        /**
         * Names must match a constant exactly, because valueOf is case-sensitive; anything else
         * yields FPG instead of throwing.
         */
        fun valueOfOrDefault(value: String): BloodSugarMethod =
            try {
                valueOf(value)
            } catch (e: Exception) {
                default
            }
    }
}
