package com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * The gestational-diabetes glucose test a reading comes from: fasting, or one or two hours after
 * the glucose load. Stored by constant name (SelveVanDaoImpl).
 */
enum class GDType(
    @StringRes val titleId: Int,
    @DrawableRes val iconId: Int
) {
    Fasting(R.string.gd_type_fasting, R.drawable.ic_gd_fasting),
    OneHourPost(R.string.gd_type_one_hour_post, R.drawable.ic_gd_one_hour_post),
    TwoHourPost(R.string.gd_type_two_hour_post, R.drawable.ic_gd_two_hour_post);
}
