/*
 * Names the home screen pages, each with a string resource id for its title.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home.home

import com.pritevik.bloodpressure.bloodsugartracking.R

enum class HomeScreenPage(
    val titleId: Int,
){
    Dashboard(R.string.Dashboard),
    Report(R.string.REPORT),
    Conversion(R.string.Conversion),
    /**
     * Ends the constant list so the companion object can follow.
     */
    ;
    companion object{

    }
}
