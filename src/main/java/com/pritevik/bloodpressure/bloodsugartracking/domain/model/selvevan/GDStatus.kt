/*
 * Maps a gestational-diabetes glucose reading to Normal, GDM or DIP, each with a title, full
 * title, recommendation and indicator color. The mg/dL function holds all the limits; the mmol/L
 * and percentage functions convert to mg/dL through BloodSugar and defer to it.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan

import androidx.annotation.StringRes
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar

/**
 * Gestational-diabetes status of one reading: Normal, GDM (gestational diabetes mellitus) or DIP
 * (diabetes in pregnancy). The mg/dL limits are those of the GD info table (GDInfoBottomSheet):
 * fasting <92 / 92-125 / >125, one hour <180 / >=180 (no DIP), two hours <153 / 153-199 / >199.
 */
enum class GDStatus(
    @StringRes val titleId: Int,
    @StringRes val fullTitleId: Int,
    @StringRes val recommendationId: Int,
    val indicationColor: Long
) {
    Normal(R.string.gd_status_normal, R.string.gd_status_normal_full, R.string.gd_status_normal_recommendation, 0xff01d87d),
    GDM(R.string.gd_status_gdm, R.string.gd_status_gdm_full, R.string.gd_status_gdm_recommendation, 0xffffa851),
    DIP(R.string.gd_status_dip, R.string.gd_status_dip_full, R.string.gd_status_dip_recommendation, 0xffff6259);

    companion object {
        fun getStatusByTypeAndValueInMGDL(type: GDType, valueInMGDL: Float): GDStatus = when (type) {
            GDType.Fasting -> when {
                valueInMGDL < 92f -> Normal
                // The bound includes 125, so 125.0 is GDM while 125.5 is DIP; 91.9 stays Normal.
                valueInMGDL <= 125f -> GDM
                else -> DIP
            }

            // This test has no DIP band: 250 still gives GDM.
            GDType.OneHourPost -> if (valueInMGDL < 180f) Normal else GDM

            GDType.TwoHourPost -> when {
                valueInMGDL < 153f -> Normal
                // 199.5 exceeds 199 and gives DIP; 153.0 is already GDM.
                valueInMGDL <= 199f -> GDM
                else -> DIP
            }
        }

        /**
         * The value is converted before the comparison, so these limits follow whatever factor
         * BloodSugar applies.
         */
        fun getStatusByTypeAndValueInMMOL(type: GDType, valueInMMOL: Float): GDStatus =
            getStatusByTypeAndValueInMGDL(type, BloodSugar.convertMMOLToMGDL(valueInMMOL))

        fun getStatusByTypeAndValueInPercentage(type: GDType, valueInPercentage: Float): GDStatus =
            getStatusByTypeAndValueInMGDL(type, BloodSugar.convertPercentageToMGDL(valueInPercentage))
    }
}
