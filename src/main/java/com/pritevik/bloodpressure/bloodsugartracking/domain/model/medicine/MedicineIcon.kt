/*
 * Lists the icons a medicine can show, each mapped to a drawable resource id.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import app.navigation.actions.DrawableRes

enum class MedicineIcon(val drawableId: Int) {

    Icon1(DrawableRes.medicineIcon1),
    Icon2(DrawableRes.medicineIcon2),
    Icon3(DrawableRes.medicineIcon3),
    Icon4(DrawableRes.medicineIcon4),
    Icon5(DrawableRes.medicineIcon5),
    Icon6(DrawableRes.medicineIcon6),
    Icon7(DrawableRes.medicineIcon7);

    companion object {

        /**
         * Icon1 is returned as the default on every access.
         */
        val default: MedicineIcon
            get() = Icon1
    }
}
