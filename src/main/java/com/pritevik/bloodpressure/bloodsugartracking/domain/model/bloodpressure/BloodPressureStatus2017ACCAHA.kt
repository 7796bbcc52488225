/*
 * Classifies a systolic/diastolic pair into one of four ACC/AHA 2017 categories and carries each
 * category's text, icon and color resources for display. Each constant keeps its ranges and
 * display data in private fields, which the BloodPressureStatus getters expose. getStatus walks
 * the constants from last to first and stops at the first whose lower bound either value reaches.
 * The constants must therefore be declared from mildest to most severe, and getTerm uses that same
 * order as a rank.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure

import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Blood pressure categories of the 2017 ACC/AHA guideline (mmHg): Normal <120 and <80, Elevated
 * 120-129 and <80, Stage 1 hypertension 130-139 or 80-89, Stage 2 hypertension >=140 or >=90.
 */
enum class BloodPressureStatus2017ACCAHA(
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
     * Normal is also the fallback: any systolic of 0 or more ends the search here at the latest.
     */
    Normal(
        0..119, 0..79, false,
        R.string.bp_acc_aha_normal, R.string.bp_acc_aha_normal_full, R.string.bp_acc_aha_normal_sys_condition, R.string.bp_acc_aha_normal_dia_condition,
        R.string.bp_acc_aha_normal_full_condition, R.string.bp_acc_aha_normal_recommendation, R.drawable.ic_bp_acc_aha_normal,
        0xff01d87d, 0xff00b578, 0xffe6fbf2, 0xff00b578,
    ),
    /**
     * Only the systolic value can place a reading here, because the diastolic range starts at 0. A
     * reading with diastole 80 or more has already matched Stage 1 or 2, which keeps the "below
     * 80" half of the rule.
     */
    Elevated(
        120..129, 0..79, false,
        R.string.bp_acc_aha_elevated, R.string.bp_acc_aha_elevated_full, R.string.bp_acc_aha_elevated_sys_condition, R.string.bp_acc_aha_elevated_dia_condition,
        R.string.bp_acc_aha_elevated_full_condition, R.string.bp_acc_aha_elevated_recommendation, R.drawable.ic_bp_acc_aha_elevated,
        0xffffd21f, 0xffe5b800, 0xfffff8dc, 0xffb38f00,
    ),
    HypertensionStage1(
        130..139, 80..89, true,
        R.string.bp_acc_aha_stage_1, R.string.bp_acc_aha_stage_1_full, R.string.bp_acc_aha_stage_1_sys_condition, R.string.bp_acc_aha_stage_1_dia_condition,
        R.string.bp_acc_aha_stage_1_full_condition, R.string.bp_acc_aha_stage_1_recommendation, R.drawable.ic_bp_acc_aha_stage_1,
        0xffffa851, 0xffff8f1f, 0xfffff1e3, 0xffe0700a,
    ),
    /**
     * getStatus does not check the upper bounds 300 and 200, so 320/210 still classifies as Stage
     * 2.
     */
    HypertensionStage2(
        140..300, 90..200, true,
        R.string.bp_acc_aha_stage_2, R.string.bp_acc_aha_stage_2_full, R.string.bp_acc_aha_stage_2_sys_condition, R.string.bp_acc_aha_stage_2_dia_condition,
        R.string.bp_acc_aha_stage_2_full_condition, R.string.bp_acc_aha_stage_2_recommendation, R.drawable.ic_bp_acc_aha_stage_2,
        0xffff6259, 0xfffd0014, 0xffffe7e5, 0xfffd0014,
    );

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
         * The highest category that either value reaches, as the guideline prescribes when the
         * systolic and diastolic values fall in different categories: 135/75 is Stage 1, 118/92
         * Stage 2.
         */
        fun getStatus(systolic: Int, diastolic: Int): BloodPressureStatus2017ACCAHA {
            // Worked case 125/85: Stage 2 fails (125 < 140, 85 < 90), and Stage 1 then matches by
            // diastole (85 >= 80) before Elevated is tried. Only the first value of each range is
            // compared; orValue and the upper bounds are left to callers of the getters.
            for (status in entries.reversed()) {
                val bySystole = systolic >= status.systoleValue.first
                // A category whose diastolic range starts at 0 is not reached by the diastole.
                val byDiastole = status.diastoleValue.first > 0 && diastolic >= status.diastoleValue.first
                if (bySystole || byDiastole) return status
            }
            // Reached only when systolic is negative, since Normal otherwise matches inside the
            // loop.
            return entries.first()
        }
    }
}
