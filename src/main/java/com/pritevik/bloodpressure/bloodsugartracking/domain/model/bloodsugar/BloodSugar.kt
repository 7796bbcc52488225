/*
 * Holds one immutable blood sugar reading, stored in mg/dL, mmol/L and percentage at once,
 * together with its place, meal timing, tags, times and diagnostic method. Readings are made only
 * through Builder. One of its three value setters fills all three units using the companion's
 * conversion functions, and the plain properties carry the rest. build checks that a value was set
 * before it calls the private constructor. The status is worked out once at construction from the
 * stored method and values, using the companion's threshold functions, so it never changes for an
 * instance.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

import collections.TimingList
import collections.toTimingList
import java.util.Date

/**
 * BloodSugar represents a blood sugar reading
 */
class BloodSugar private constructor(
    val id: Long,
    val isHome: Boolean,
    val isBeforeMeal: Boolean,
    val tags: TimingList,

    val recordTime: Date,
    val createTime: Date,

    val diagnosticMethod: BloodSugarMethod,

    val valueInMGDL: Float,
    val valueInMMOL: Float,
    val valueInPercentage: Float,
) {
    /**
     * Returns a stored field rather than converting, so the three units stay as the builder
     * derived them.
     */
    fun getValueByUnit(unit: BloodSugarUnit): Float = when (unit) {
        BloodSugarUnit.MGDL -> valueInMGDL
        BloodSugarUnit.MMOL -> valueInMMOL
        BloodSugarUnit.Percentage -> valueInPercentage
    }

    /**
     * Formats the chosen unit's value with that unit's own formatPattern.
     */
    fun getFormattedValueByUnit(unit: BloodSugarUnit): String =
        unit.formatPattern.format(getValueByUnit(unit))

    /**
     * Evaluated once in the constructor. FPG is judged as fasting only when isBeforeMeal is true,
     * so 126 mg/dL gives Diabetes before a meal but PreDiabetes after one.
     */
    val status: BloodSugarStatus =
        when (diagnosticMethod) {
            BloodSugarMethod.FPG -> getStatusByMGDL(
                valueInMGDL,
                diagnosticMethod,
                isBeforeMeal
            )

            // OGTT always takes the fasting branch, whatever isBeforeMeal holds, so it reaches the
            // OGTT thresholds.
            BloodSugarMethod.OGTT -> getStatusByMGDL(
                valueInMGDL,
                diagnosticMethod,
                fasting = true
            )
            // HbA1c is judged on the stored percentage, not on mg/dL.
            BloodSugarMethod.HbA1c -> getStatusByPercentage(valueInPercentage)
        }

    class Builder {
        /**
         * Tracks whether any value setter ran. The three values start at 0, and build refuses to
         * proceed until one of the setters below sets this flag.
         */
        private var isValueSet = false
        var valueInMGDL: Float = 0f
            private set
        var valueInMMOL: Float = 0f
            private set
        var valueInPercentage: Float = 0f
            private set

        /**
         * Each value setter stores its input and derives the other two units, so the last one
         * called wins. For example, 126 mg/dL gives 7.0 mmol/L and (126 + 46.7) / 28.7 ≈ 6.02
         * percent.
         */
        fun setValueInMGDLWithConversion(valueInMGDL: Float) {
            this.valueInMGDL = valueInMGDL
            valueInMMOL = convertMGDLToMMOL(valueInMGDL)
            valueInPercentage = convertMGDLToPercentage(valueInMGDL)
            isValueSet = true
        }

        fun setValueInMMOLWithConversion(valueInMMOL: Float) {
            this.valueInMMOL = valueInMMOL
            valueInMGDL = convertMMOLToMGDL(valueInMMOL)
            valueInPercentage = convertMMOLToPercentage(valueInMMOL)
            isValueSet = true
        }

        fun setValueInPercentageWithConversion(valueInPercentage: Float) {
            this.valueInPercentage = valueInPercentage
            valueInMGDL = convertPercentageToMGDL(valueInPercentage)
            valueInMMOL = convertPercentageToMMOL(valueInPercentage)
            isValueSet = true
        }

        var isHome: Boolean = true
        var isBeforeMeal: Boolean = true
        var tags: List<BloodSugarTag> = listOf()
        var recordTime: Date = Date()
        var createTime: Date = Date()
        var diagnosticMethod: BloodSugarMethod = BloodSugarMethod.default

        /** Chained setters, as the forms call them (the JVM names keep clear of the properties' own setters). */
        @JvmName("withHome") fun setHome(isHome: Boolean) = apply { this.isHome = isHome }
        @JvmName("withBeforeMeal") fun setBeforeMeal(isBeforeMeal: Boolean) = apply { this.isBeforeMeal = isBeforeMeal }
        @JvmName("withDiagnosticMethod") fun setDiagnosticMethod(diagnosticMethod: BloodSugarMethod) = apply { this.diagnosticMethod = diagnosticMethod }
        @JvmName("withRecordTime") fun setRecordTime(recordTime: Date) = apply { this.recordTime = recordTime }
        @JvmName("withCreateTime") fun setCreateTime(createTime: Date) = apply { this.createTime = createTime }
        @JvmName("withTags") fun setTags(tags: List<BloodSugarTag>) = apply { this.tags = tags }

        /**
         * Throws IllegalArgumentException if no value setter was called. The id defaults to 0, and
         * the tags list is turned into a TimingList here.
         */
        fun build(id: Long = 0): BloodSugar {
            if (!isValueSet) {
                throw IllegalArgumentException("Blood sugar value is not set. Please set value for blood sugar before building.")
            }

            return BloodSugar(
                id = id,
                isHome = isHome,
                isBeforeMeal = isBeforeMeal,
                tags = tags.toTimingList(),
                recordTime = recordTime,
                createTime = createTime,
                diagnosticMethod = diagnosticMethod,
                valueInMGDL = this.valueInMGDL,
                valueInMMOL = this.valueInMMOL,
                valueInPercentage = this.valueInPercentage,
            )
        }
    }

    companion object {

        /**
         * Convert mmol/L into mg/dL
         */
        fun convertMMOLToMGDL(valueInMMOL: Float): Float = valueInMMOL * 18.0F
        fun convertMGDLToMMOL(valueInMGDL: Float): Float = valueInMGDL / 18.0F

        fun convertMMOLToPercentage(valueInMMOL: Float): Float =
            ((valueInMMOL * 18.015F) + 46.7F) / 28.7F

        /**
         * Linear mapping from mg/dL to percent: 100 mg/dL gives 146.7 / 28.7 ≈ 5.11, and
         * convertPercentageToMGDL below inverts it.
         */
        fun convertMGDLToPercentage(valueInMGDL: Float): Float =
            (valueInMGDL + 46.7F) / 28.7F

        fun convertPercentageToMGDL(valueInPercentage: Float): Float =
            (valueInPercentage * 28.7F) - 46.7F

        fun convertPercentageToMMOL(valueInPercentage: Float): Float =
            ((valueInPercentage * 28.7F) - 46.7F) / 18.015F

        /**
         * Picks thresholds by fasting first, then by method. In the fasting branch, any method
         * other than FPG takes the OGTT cutoffs.
         */
        fun getStatusByMGDL(
            valueInMGDL: Float,
            method: BloodSugarMethod,
            fasting: Boolean,
        ): BloodSugarStatus = when (fasting) {
            true -> {
                when (method) {
                    BloodSugarMethod.FPG -> {
                        when {
                            valueInMGDL < 70 -> BloodSugarStatus.Low
                            valueInMGDL < 100 -> BloodSugarStatus.Normal
                            // The upper bound is inclusive here, so 125 is PreDiabetes and 126 is
                            // Diabetes. 100 is PreDiabetes because the Normal bound is exclusive.
                            valueInMGDL <= 125 -> BloodSugarStatus.PreDiabetes
                            else -> BloodSugarStatus.Diabetes
                        }
                    }

                    else -> {
                        /* OGTT */
                        when {
                            valueInMGDL < 70 -> BloodSugarStatus.Low
                            valueInMGDL < 140 -> BloodSugarStatus.Normal
                            valueInMGDL < 200 -> BloodSugarStatus.PreDiabetes
                            else -> BloodSugarStatus.Diabetes
                        }
                    }
                }
            }

            else -> {
                // These non-fasting cutoffs apply to any method, so a value of 99 counts as Low
                // here, though it is Normal when fasting.
                when {
                    valueInMGDL < 100 -> BloodSugarStatus.Low
                    valueInMGDL < 120 -> BloodSugarStatus.Normal
                    valueInMGDL <= 140 -> BloodSugarStatus.PreDiabetes
                    else -> BloodSugarStatus.Diabetes
                }
            }
        }

        /**
         * All bounds are exclusive, so 5.7 is PreDiabetes and 6.5 is Diabetes.
         */
        fun getStatusByPercentage(valueInPercentage: Float): BloodSugarStatus = when {
            valueInPercentage < 3.8F -> BloodSugarStatus.Low
            valueInPercentage < 5.7F -> BloodSugarStatus.Normal
            valueInPercentage < 6.5F -> BloodSugarStatus.PreDiabetes
            else -> BloodSugarStatus.Diabetes
        }
    }
}
