/*
 * Walks the blood-pressure flow through MainActivity: it taps home's card, saves the form
 * unchanged, goes back, and counts what was stored. The chain sets up DeviceProviders first, then
 * Onboarded, then the compose rule. Each step waits with waitFor until the nav controller's
 * current destination id matches, and the step after it asserts that id. The stored readings are
 * read from the repository through appComponent.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Adding a blood pressure reading from home's card stores it once, opens its result, and back returns home. */
@RunWith(RobolectricTestRunner::class)
class BloodPressureTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    @Test
    fun savingTheFormStoresTheReadingOpensItsResultAndBackReturnsHome() {
        val navController = compose.activity.navController
        compose.waitForIdle()
        compose.onAllNodesWithText(compose.activity.getString(R.string.blood_pressure)).onFirst().performClick()
        // The card leads to the destination with id popTarget. Save is tapped there without
        // changing any field, so the stored reading holds whatever values the form starts with.
        waitFor { navController.currentDestination?.id == R.id.popTarget }

        compose.onAllNodesWithText(compose.activity.getString(R.string.save_button_text)).onFirst().performClick()
        waitFor { navController.currentDestination?.id == R.id.bloodPressureResultFragment }
        assertEquals(R.id.bloodPressureResultFragment, navController.currentDestination?.id)

        // Back is sent through the activity's OnBackPressedDispatcher from the result screen, and
        // home is expected, not the form.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, navController.currentDestination?.id)
        // Exactly one stored reading shows the save stored it once, with no duplicate from the
        // result screen or from going back.
        assertEquals(1, runBlocking { appComponent.bloodPressureRepository.getAllPressures() }.size)
    }
}
