package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The blood sugar and gestational diabetes forms store what is entered and open its result. */
@RunWith(RobolectricTestRunner::class)
class ReadingFormsTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private fun saveAndWaitFor(destination: Int) {
        compose.waitForIdle()
        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()
        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == destination }
        assertEquals(destination, compose.activity.navController.currentDestination?.id)
    }

    @Test
    fun savingASugarReadingStoresItAndOpensItsResult() {
        compose.runOnUiThread { compose.activity.navController.navigate(NavActions.bloodSugarEdit()) }
        saveAndWaitFor(R.id.bloodSugarResultFragment)
        val stored = runBlocking { appComponent.bloodSugarRepository.getAll() }
        assertEquals(1, stored.size)
    }

    @Test
    fun savingAGestationalReadingStoresItAndOpensItsResult() {
        compose.runOnUiThread { compose.activity.navController.navigate(NavActions.priroVo()) }
        saveAndWaitFor(R.id.lorreLinFragment)
        val stored = runBlocking { appComponent.selveVanRepository.observeAll().first() }
        assertEquals(1, stored.size)
    }
}
