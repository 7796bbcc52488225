package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import di.AppComponent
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

    private val component get() = ApplicationProvider.getApplicationContext<App>().generatedComponent() as AppComponent

    private fun navController(): NavController = (compose.activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun saveAndWaitFor(destination: Int) {
        compose.waitForIdle()
        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()
        compose.waitUntil(10_000) { navController().currentDestination?.id == destination }
        assertEquals(destination, navController().currentDestination?.id)
    }

    @Test
    fun savingASugarReadingStoresItAndOpensItsResult() {
        compose.runOnUiThread { navController().navigate(NavActions.bloodSugarEdit()) }
        saveAndWaitFor(R.id.bloodSugarResultFragment)
        val stored = runBlocking { component.bloodSugarRepository.getAll() }
        assertEquals(1, stored.size)
    }

    @Test
    fun savingAGestationalReadingStoresItAndOpensItsResult() {
        compose.runOnUiThread { navController().navigate(NavActions.priroVo()) }
        saveAndWaitFor(R.id.lorreLinFragment)
        val stored = runBlocking { component.selveVanRepository.observeAll().first() }
        assertEquals(1, stored.size)
    }
}
