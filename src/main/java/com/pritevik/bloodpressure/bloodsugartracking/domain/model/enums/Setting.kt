package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Items of the navigation drawer, in drawer order. An item with a destination opens that screen;
 * Privacy, TermOfService and Rate are handled by the drawer itself (web page, rate dialog).
 */
enum class Setting(
    @DrawableRes val iconId: Int,
    @StringRes val titleId: Int,
    val destination: NavDirections?
) {
    Settings(R.drawable.ic_drawer_settings, R.string.drawer_settings, ActionOnlyNavDirections(R.id.toSettings)),
    Reminder(R.drawable.ic_drawer_reminder, R.string.drawer_reminder, ActionOnlyNavDirections(R.id.toReminders)),
    Privacy(R.drawable.ic_drawer_privacy, R.string.drawer_privacy, null),
    TermOfService(R.drawable.ic_drawer_terms, R.string.drawer_term_of_service, null),
    Rate(R.drawable.ic_drawer_rate, R.string.drawer_rate, null);
}
