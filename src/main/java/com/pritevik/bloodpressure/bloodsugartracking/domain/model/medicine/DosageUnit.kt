/*
 * Lists the units a medicine dose can be measured in, each paired with a string resource id for
 * its display name.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import app.navigation.actions.ResourceIds

enum class DosageUnit(val nameId: Int) {
    Pill(ResourceIds.dosageUnitPill),
    Weight_mg(ResourceIds.dosageUnitWeightMg),
    Weight_ug(ResourceIds.dosageUnitWeightUg),
    Volume_ml(ResourceIds.dosageUnitVolumeMl),
    Volume_cc(ResourceIds.dosageUnitVolumeCc),
    Weight_g(ResourceIds.dosageUnitWeightG),
    Spoon(ResourceIds.dosageUnitSpoon),
    Injection(ResourceIds.dosageUnitInjection),
    Tablet(ResourceIds.dosageUnitTablet),
    Solution(ResourceIds.dosageUnitSolution),
    Inhalant(ResourceIds.dosageUnitInhalant),
    Capsule(ResourceIds.dosageUnitCapsule),
    Ampoule(ResourceIds.dosageUnitAmpoule),
    Unit(ResourceIds.dosageUnitUnit);

    companion object {

        /**
         * A getter rather than a stored field, so Pill is returned on every access.
         */
        val default: DosageUnit
            get() = Pill
    }
}
