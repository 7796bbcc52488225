/*
 * Measuring states with their icon and label; HeartRate picks its normal bpm range from the state.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import resources.R

enum class HeartRateMeasureState(
    @DrawableRes
    val iconId: Int,
    @StringRes
    val titleId: Int
) {

    Resting(R.drawable.icon_resting, R.string.resting),
    Moderate(R.drawable.icon_moderate, R.string.moderate),
    Vigorous(R.drawable.icon_vigorous, R.string.vigorous);

    companion object {
        val default: HeartRateMeasureState
            get() = Resting

        /**
         * Null or unmatched names fall back to Resting, because valueOf's exception is caught
         * rather than passed on.
         */
        fun valueOfOrDefault(str: String?): HeartRateMeasureState =
            str?.let {
                try {
                    valueOf(it)
                } catch (ex: Exception) {
                    default
                }
            } ?: default
    }
}
