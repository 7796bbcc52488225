package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Adding a blood pressure reading from its form stores it and opens its result. */
@RunWith(RobolectricTestRunner::class)
class BloodPressureTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun savingTheFormStoresTheReadingAndOpensItsResult() {
        val navController = compose.activity.navController
        compose.runOnUiThread { navController.navigate(NavActions.bloodPressureEdit(defaultSys = 128, defaultDia = 84)) }
        compose.waitForIdle()

        compose.onAllNodesWithText(compose.activity.getString(R.string.save_button_text)).onFirst().performClick()
        waitFor { navController.currentDestination?.id == R.id.bloodPressureResultFragment }
        assertEquals(R.id.bloodPressureResultFragment, navController.currentDestination?.id)

        val stored = runBlocking { appComponent.bloodPressureRepository.getAllPressures() }
        assertEquals(listOf(128 to 84), stored.map { it.systolic to it.diastolic })
    }
}
