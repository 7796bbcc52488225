package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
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

/** The blood sugar dashboard shows the stored readings. */
@RunWith(RobolectricTestRunner::class)
class BloodSugarDashboardTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun theDashboardShowsAStoredReading() {
        val component = (ApplicationProvider.getApplicationContext<App>().generatedComponent() as AppComponent)
        runBlocking {
            component.bloodSugarRepository.insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(210f) }.build())
        }
        val navController = (compose.activity.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        compose.runOnUiThread { navController.navigate(R.id.bloodSugarDashboardFragment) }

        waitFor { compose.onAllNodesWithText("210", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText("210", substring = true).fetchSemanticsNodes().isNotEmpty())
    }
}
