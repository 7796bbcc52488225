/*
 * Gender choices with their icon and label, plus tolerant parsing of stored names.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import resources.R

enum class Gender(
    @DrawableRes
    val iconId: Int,
    @StringRes
    val titleId: Int
) {

    Female(R.drawable.icon_female, R.string.female),
    Male(R.drawable.icon_male, R.string.male),
    PreferNotToSay(R.drawable.icon_prefer_not_to_say, R.string.prefer_not_to_say);

    companion object {
        val default: Gender
            get() = PreferNotToSay

        /**
         * A null string, or one that matches no constant name exactly so that valueOf throws,
         * yields PreferNotToSay instead of an error.
         */
        fun valueOfOrDefault(str: String?): Gender =
            str?.let {
                try {
                    valueOf(it)
                } catch (ex: Exception) {
                    default
                }
            } ?: default
    }
}
