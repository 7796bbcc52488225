package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Groups of glucose tags, each shown under its title. A reading holds at most one tag of each
 * type except Dietary (BloodSugarViewModel.toggleTag).
 */
enum class BloodSugarTagType(@StringRes val titleId: Int) {
    MeasuredHand(R.string.blood_sugar_tag_type_measured_hand),
    Status(R.string.blood_sugar_tag_type_status),
    Medication(R.string.blood_sugar_tag_type_medication),
    Dietary(R.string.blood_sugar_tag_type_dietary);

    /**
     * This type's tags in declaration order.
     */
    val tags: List<BloodSugarTag>
        get() = BloodSugarTag.entries.filter { it.tagType == this }
}
