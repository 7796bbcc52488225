/*
 * Lists how a medicine schedule can repeat, each with a name resource id; Everyday is the default.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine

import app.navigation.actions.ResourceIds

enum class RepeatFrequency(val nameId: Int) {

    Everyday(ResourceIds.repeatEveryday),
    DayOfWeek(ResourceIds.repeatDayOfWeek),
    DayOfMonth(ResourceIds.repeatDayOfMonth);

    companion object {

        val default: RepeatFrequency
            get() = Everyday

    }

}
