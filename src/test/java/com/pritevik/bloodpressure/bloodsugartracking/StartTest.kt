/*
 * Starts MainActivity under Robolectric and, once the App reports ready, checks that the first
 * screen is the onboarding language screen, both by its visible title and by the navigation
 * destination id.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program starts as a device starts it: App, then MainActivity on its first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun firstStartShowsTheLanguageScreen() {
        // Polls up to 10 seconds for the ready flag; if it stays false, waitUntil throws and the
        // test fails.
        compose.waitUntil(10_000) { App.instance.readyFlow.value }
        compose.onNodeWithText(compose.activity.getString(R.string.onboard_language_title)).assertIsDisplayed()
        assertEquals(R.id.onboardLanguageFragment, compose.activity.navController.currentDestination?.id)
    }
}
