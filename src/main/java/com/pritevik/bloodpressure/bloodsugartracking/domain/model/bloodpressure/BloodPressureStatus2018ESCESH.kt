/*
 * Classifies a systolic/diastolic pair into one of six ESC/ESH 2018 office grades and carries each
 * grade's text, icon and color resources. The constants hold their ranges and display data in
 * private fields, read back through the BloodPressureStatus getters. getStatus checks the grades
 * from most severe to least and returns the first whose lower bound the systolic or the diastolic
 * value reaches. The constants must therefore stay declared in rising severity, and getTerm ranks
 * a grade by that same position.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure

import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Office blood pressure grades of the 2018 ESC/ESH guideline (mmHg): Optimal <120 and <80, Normal
 * 120-129 and/or 80-84, High normal 130-139 and/or 85-89, Grade 1 hypertension 140-159 and/or
 * 90-99, Grade 2 160-179 and/or 100-109, Grade 3 >=180 and/or >=110.
 */
enum class BloodPressureStatus2018ESCESH(
    private val systoleValue: IntRange,
    private val diastoleValue: IntRange,
    // true: the category is reached by the systolic OR the diastolic value; false: by both.
    private val orValue: Boolean,
    private val nameIdValue: Int,
    private val fullNameIdValue: Int,
    private val sysConditionIdValue: Int,
    private val diaConditionIdValue: Int,
    private val fullConditionTextIdValue: Int,
    private val recommendationIdValue: Int,
    private val iconValue: Int,
    private val indicatorColorValue: Long,
    private val displayColorValue: Long,
    private val backgroundColorValue: Long,
    private val textColorValue: Long,
) : BloodPressureStatus {
    /**
     * Only the systolic test can reach Optimal, because its diastolic range starts at 0. It
     * therefore takes every reading with systole 0 or more that no higher grade claimed, which
     * means below 120 and below 80.
     */
    Optimal(
        0..119, 0..79, false,
        R.string.bp_esc_esh_optimal, R.string.bp_esc_esh_optimal_full, R.string.bp_esc_esh_optimal_sys_condition, R.string.bp_esc_esh_optimal_dia_condition,
        R.string.bp_esc_esh_optimal_full_condition, R.string.bp_esc_esh_optimal_recommendation, R.drawable.ic_bp_esc_esh_optimal,
        0xff01d87d, 0xff00b578, 0xffe6fbf2, 0xff00b578,
    ),
    /**
     * Because the diastolic range starts at 80, diastole alone can lift a reading here: 110/82
     * fails every higher grade and lands in Normal because 82 >= 80.
     */
    Normal(
        120..129, 80..84, true,
        R.string.bp_esc_esh_normal, R.string.bp_esc_esh_normal_full, R.string.bp_esc_esh_normal_sys_condition, R.string.bp_esc_esh_normal_dia_condition,
        R.string.bp_esc_esh_normal_full_condition, R.string.bp_esc_esh_normal_recommendation, R.drawable.ic_bp_esc_esh_normal,
        0xff8fe05a, 0xff5fb82a, 0xffeffae6, 0xff4e9a20,
    ),
    /**
     * 128/86 lands here: Grade 1 fails on both values (128 < 140, 86 < 90), and then 86 >= 85
     * matches.
     */
    HighNormal(
        130..139, 85..89, true,
        R.string.bp_esc_esh_high_normal, R.string.bp_esc_esh_high_normal_full, R.string.bp_esc_esh_high_normal_sys_condition, R.string.bp_esc_esh_high_normal_dia_condition,
        R.string.bp_esc_esh_high_normal_full_condition, R.string.bp_esc_esh_high_normal_recommendation, R.drawable.ic_bp_esc_esh_high_normal,
        0xffffd21f, 0xffe5b800, 0xfffff8dc, 0xffb38f00,
    ),
    HypertensionGrade1(
        140..159, 90..99, true,
        R.string.bp_esc_esh_grade_1, R.string.bp_esc_esh_grade_1_full, R.string.bp_esc_esh_grade_1_sys_condition, R.string.bp_esc_esh_grade_1_dia_condition,
        R.string.bp_esc_esh_grade_1_full_condition, R.string.bp_esc_esh_grade_1_recommendation, R.drawable.ic_bp_esc_esh_grade_1,
        0xffffa851, 0xffff8f1f, 0xfffff1e3, 0xffe0700a,
    ),
    HypertensionGrade2(
        160..179, 100..109, true,
        R.string.bp_esc_esh_grade_2, R.string.bp_esc_esh_grade_2_full, R.string.bp_esc_esh_grade_2_sys_condition, R.string.bp_esc_esh_grade_2_dia_condition,
        R.string.bp_esc_esh_grade_2_full_condition, R.string.bp_esc_esh_grade_2_recommendation, R.drawable.ic_bp_esc_esh_grade_2,
        0xffff6259, 0xfffd0014, 0xffffe7e5, 0xfffd0014,
    ),
    /**
     * getStatus ignores the upper bounds 300 and 200, so any reading at or above 180 systolic or
     * 110 diastolic is Grade 3.
     */
    HypertensionGrade3(
        180..300, 110..200, true,
        R.string.bp_esc_esh_grade_3, R.string.bp_esc_esh_grade_3_full, R.string.bp_esc_esh_grade_3_sys_condition, R.string.bp_esc_esh_grade_3_dia_condition,
        R.string.bp_esc_esh_grade_3_full_condition, R.string.bp_esc_esh_grade_3_recommendation, R.drawable.ic_bp_esc_esh_grade_3,
        0xffc2000f, 0xff9e000c, 0xffffdcdf, 0xff9e000c,
    );

    /**
     * Each override returns its constructor value unchanged. The backing properties are private,
     * so these getters are the only way the values leave the enum.
     */
    override fun getSystole(): IntRange = systoleValue
    override fun getDiastole(): IntRange = diastoleValue
    override fun getOr(): Boolean = orValue
    override fun getNameId(): Int = nameIdValue
    override fun getFullNameId(): Int = fullNameIdValue
    override fun getSysConditionId(): Int = sysConditionIdValue
    override fun getDiaConditionId(): Int = diaConditionIdValue
    override fun getFullConditionTextId(): Int = fullConditionTextIdValue
    override fun getRecommendationId(): Int = recommendationIdValue
    override fun getIcon(): Int = iconValue
    override fun getIndicatorColor(): Long = indicatorColorValue
    override fun getDisplayColor(): Long = displayColorValue
    override fun getBackgroundColor(): Long = backgroundColorValue
    override fun getTextColor(): Long = textColorValue

    /**
     * Severity rank within the guideline, 0 for the lowest category.
     */
    override fun getTerm(): Int = ordinal

    companion object {
        /**
         * The highest grade that either value reaches, as the guideline prescribes when the
         * systolic and diastolic values fall in different grades: 150/85 is Grade 1, 125/101
         * Grade 2.
         */
        fun getStatus(systolic: Int, diastolic: Int): BloodPressureStatus2018ESCESH {
            // Only the first value of each range is compared; orValue and the upper ends stay
            // available through the getters but do not steer this search.
            for (status in entries.reversed()) {
                val bySystole = systolic >= status.systoleValue.first
                // A category whose diastolic range starts at 0 is not reached by the diastole.
                val byDiastole = status.diastoleValue.first > 0 && diastolic >= status.diastoleValue.first
                if (bySystole || byDiastole) return status
            }
            // Returned only for a negative systolic with diastole under 80, the one case the
            // loop's Optimal test misses.
            return entries.first()
        }
    }
}
