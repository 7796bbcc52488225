/*
 * Runs MainActivity under Robolectric, opens the unit settings screen, taps the mmol option by its
 * full display name and checks that the app component's settings now hold that unit.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The glucose unit picked in settings is stored and used app-wide. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun thePickedUnitIsStored() {
        val settings = appComponent.settings
        val navController = compose.activity.navController
        // Navigation must run on the main thread.
        compose.runOnUiThread { navController.navigate(R.id.unitSettingsFragment) }
        compose.waitForIdle()

        compose.onNodeWithText(BloodSugarUnit.MMOL.fullDisplayName).performClick()
        compose.waitForIdle()

        assertEquals(BloodSugarUnit.MMOL, settings.bloodSugarUnit)
    }
}
