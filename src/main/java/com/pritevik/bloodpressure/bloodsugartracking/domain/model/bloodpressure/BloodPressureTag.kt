package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * A tag on a blood-pressure reading; BloodPressureTagGroup puts each one under its group title.
 * Tags are stored by constant name (BloodPressureConverters), so a constant must not be renamed.
 */
enum class BloodPressureTag(@StringRes val labelId: Int) {
    BeforeBreakfast(R.string.bp_tag_before_breakfast),
    AfterBreakfast(R.string.afterbreakfast),
    BeforeLunch(R.string.bp_tag_before_lunch),
    AfterLunch(R.string.bp_tag_after_lunch),
    BeforeDinner(R.string.bp_tag_before_dinner),
    AfterDinner(R.string.bp_tag_after_dinner),

    RightHand(R.string.blood_sugar_tag_right_hand),
    LeftHand(R.string.blood_sugar_tag_left_hand),
    Chest(R.string.bp_tag_chest),

    Alcohol(R.string.blood_sugar_tag_alcohol),
    Caffein(R.string.blood_sugar_tag_caffeine),
    Salt(R.string.bp_tag_salt),
    Nicotine(R.string.blood_sugar_tag_nicotine),

    Normal(R.string.blood_sugar_tag_normal),
    Rest(R.string.blood_sugar_tag_rest),
    Active(R.string.blood_sugar_tag_active),
    Stress(R.string.blood_sugar_tag_stress),

    BeforeMedication(R.string.blood_sugar_tag_before_medication),
    AfterMedication(R.string.blood_sugar_tag_after_medication),

    Sitting(R.string.bp_tag_sitting),
    Lying(R.string.bp_tag_lying),
    Standing(R.string.bp_tag_standing);

    /** The same string resource as labelId. */
    @get:StringRes
    val label: Int get() = labelId

    /** The group that lists this tag. */
    val group: BloodPressureTagGroup get() = BloodPressureTagGroup.values().first { this in it.tags }
}
