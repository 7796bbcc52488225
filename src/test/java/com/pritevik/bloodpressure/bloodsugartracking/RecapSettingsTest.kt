/*
 * Opens recap settings over home, flips one toggle, saves, and reads the three recap switches back
 * from appComponent.settings. The expected list assumes that every recap starts off and that the
 * second toggleable node is the pressure recap. Reordering the rows would change which setting
 * this test flips.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recaps picked in recap settings are stored, and saving returns home. */
@RunWith(RobolectricTestRunner::class)
class RecapSettingsTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun thePickedRecapIsStored() {
        val settings = appComponent.settings
        settings.setLastIapDialogShowTime(System.currentTimeMillis()) // today's store prompt came already
        val navController = compose.activity.navController
        // No button opens recap settings: it is opened over home, where onboarding ends.
        compose.runOnUiThread {
            navController.navigate(NavActions.openMain())
            // navigate(Int) pushes recap settings on top of main, so home lies beneath it on the
            // back stack and saving can return there.
            navController.navigate(R.id.recapSettingsFragment)
        }
        compose.waitForIdle()

        // Index 1 picks the second toggle in tree order, which the assert below ties to
        // RecapType.Pressure.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onAllNodesWithText(compose.activity.getString(R.string.recap_settings_action)).onFirst().performClick()
        compose.waitForIdle()

        assertEquals(R.id.homeFragment, navController.currentDestination?.id)
        assertEquals(listOf(false, true, false),
            listOf(RecapType.Sugar, RecapType.Pressure, RecapType.Medicine).map { settings.isRecapEnabled(it) })
    }
}
