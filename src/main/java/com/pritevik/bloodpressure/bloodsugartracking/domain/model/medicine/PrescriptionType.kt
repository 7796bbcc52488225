/*
 * Lists prescription categories, each pairing a name resource id with an icon drawable id.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds

enum class PrescriptionType(val nameId: Int, val iconId: Int) {
    BloodSugar(ResourceIds.prescriptionBloodSugar, DrawableRes.bloodSugarIcon),
    BloodPressure(ResourceIds.prescriptionBloodPressure, DrawableRes.bloodPressureIcon),
    Other(ResourceIds.prescriptionOther, DrawableRes.otherPrescriptionIcon);

    companion object {

        /**
         * BloodSugar is returned as the default on every access.
         */
        val default: PrescriptionType
            get() = BloodSugar

    }

}
