package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import di.AppComponent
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
        val settings = (ApplicationProvider.getApplicationContext<App>().generatedComponent() as AppComponent).settings
        val navController = (compose.activity.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        compose.runOnUiThread { navController.navigate(R.id.unitSettingsFragment) }
        compose.waitForIdle()

        compose.onNodeWithText(BloodSugarUnit.MMOL.fullDisplayName).performClick()
        compose.waitForIdle()

        assertEquals(BloodSugarUnit.MMOL, settings.bloodSugarUnit)
    }
}
