package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * A tag on a glucose reading. Tags are stored by constant name (BloodSugarConverters), so a
 * constant must not be renamed.
 */
enum class BloodSugarTag(
    @StringRes val titleId: Int,
    val tagType: BloodSugarTagType
) {
    LeftHand(R.string.blood_sugar_tag_left_hand, BloodSugarTagType.MeasuredHand),
    RightHand(R.string.blood_sugar_tag_right_hand, BloodSugarTagType.MeasuredHand),

    Normal(R.string.blood_sugar_tag_normal, BloodSugarTagType.Status),
    Rest(R.string.blood_sugar_tag_rest, BloodSugarTagType.Status),
    Active(R.string.blood_sugar_tag_active, BloodSugarTagType.Status),
    Stress(R.string.blood_sugar_tag_stress, BloodSugarTagType.Status),
    Sick(R.string.blood_sugar_tag_sick, BloodSugarTagType.Status),

    BeforeMedication(R.string.blood_sugar_tag_before_medication, BloodSugarTagType.Medication),
    AfterMedication(R.string.blood_sugar_tag_after_medication, BloodSugarTagType.Medication),

    Alcohol(R.string.blood_sugar_tag_alcohol, BloodSugarTagType.Dietary),
    Caffeine(R.string.blood_sugar_tag_caffeine, BloodSugarTagType.Dietary),
    Sweets(R.string.blood_sugar_tag_sweets, BloodSugarTagType.Dietary),
    Nicotine(R.string.blood_sugar_tag_nicotine, BloodSugarTagType.Dietary);

    companion object {
        /**
         * null for a name that matches no constant (a stored tag that no longer exists).
         */
        fun valueOfOrNull(name: String): BloodSugarTag? = entries.firstOrNull { it.name == name }
    }
}
