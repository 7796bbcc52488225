package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each insight dashboard shows the stored readings. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private val component get() = ApplicationProvider.getApplicationContext<App>().generatedComponent() as AppComponent

    private fun openAndFind(directions: NavDirections, text: String) {
        val navController = (compose.activity.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        compose.runOnUiThread { navController.navigate(directions) }

        waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theSugarDashboardShowsAStoredReading() {
        runBlocking {
            component.bloodSugarRepository.insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(210f) }.build())
        }
        openAndFind(NavActions.bloodSugarDashboard(), "210")
    }

    @Test
    fun thePressureDashboardShowsAStoredReading() {
        runBlocking { component.bloodPressureRepository.insert(BloodPressure(systolic = 163, diastolic = 97)) }
        openAndFind(NavActions.bloodPressureDashboard(), "163")
    }
}
