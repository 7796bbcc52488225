package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

import androidx.annotation.DrawableRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * A rating of the app; value is the number of stars, NONE (0) meaning not rated yet.
 */
enum class Star(
    val value: Int,
    @DrawableRes val enableDrawable: Int,
    @DrawableRes val disableDrawable: Int
) {
    NONE(0, R.drawable.ic_star_enable, R.drawable.ic_star_disable),
    ONE(1, R.drawable.ic_star_enable, R.drawable.ic_star_disable),
    TWO(2, R.drawable.ic_star_enable, R.drawable.ic_star_disable),
    THREE(3, R.drawable.ic_star_enable, R.drawable.ic_star_disable),
    FOUR(4, R.drawable.ic_star_enable, R.drawable.ic_star_disable),
    FIVE(5, R.drawable.ic_star_enable, R.drawable.ic_star_disable);
}
