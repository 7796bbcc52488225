/*
 * Enumerates the insight screen's pages, each with its title string resource.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.insight

import com.pritevik.bloodpressure.bloodsugartracking.R

enum class InsightScreenPage(val titleId: Int) {
    Sugar(R.string.blood_sugar),
    Pressure(R.string.blood_pressure),
    Medicine(R.string.medicine)
}
