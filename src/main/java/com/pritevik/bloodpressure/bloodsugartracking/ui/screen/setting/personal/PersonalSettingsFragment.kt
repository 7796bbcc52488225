/*
 * Lets the user view and edit gender and age. Content reads both from the view model, passes them
 * to PersonalSettingsScreen, and hands back callbacks that write edits through updateGender and
 * updateAge. The updated values then flow back into the screen. The back button navigates up. On
 * every resume the banner is shown again, and a screen event is logged once the view is created.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.personal

import app.ads.AdsProvider
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender
import dagger.hilt.android.AndroidEntryPoint
import app.navigation2.navigateUp
import app.settings.personal.PersonalSettingsScreen
import app.settings.BloodPressureSettingsViewModel
import app.util.EventLogger

@AndroidEntryPoint
class PersonalSettingsFragment : PersonalSettingsFragmentBase() {

    private val viewModel: BloodPressureSettingsViewModel by viewModels()

    private fun navigateBack() {
        navigateUp()
    }

    @Composable
    override fun Content() {
        // Both values are nullable, so the screen must cope with an unset gender or age.
        // Collection pauses while the lifecycle is below STARTED.
        val gender: Gender? = viewModel.gender.collectAsStateWithLifecycle().value
        val age: Int? = viewModel.age.collectAsStateWithLifecycle().value

        PersonalSettingsScreen(
            onBackClick = { navigateBack() },
            gender = gender,
            onGenderChange = { viewModel.updateGender(it) },
            age = age,
            onAgeChange = { viewModel.updateAge(it) }
        )
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("personal_settings_scr")
    }
}
