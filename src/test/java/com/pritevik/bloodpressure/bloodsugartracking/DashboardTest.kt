/*
 * Robolectric UI tests that store a reading through the app's own repositories, then move
 * MainActivity's navigation controller to a dashboard and wait for that reading's value to appear
 * as text. The rule chain runs DeviceProviders around the compose rule, so the content providers
 * and the process-wide app state are set up before the activity launches. openAndFind is the
 * shared path: navigate on the UI thread, poll with waitFor, then assert. No Onboarded rule is
 * used here, so each test navigates directly instead of relying on the start screen.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each insight dashboard shows the stored readings. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * As the outer rule, DeviceProviders' after() runs last, once the activity has been torn down,
     * so a crash on any thread during the test still fails it.
     */
    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private fun openAndFind(directions: NavDirections, text: String) {
        val navController = compose.activity.navController
        // navigate has to run on the main thread, so the call is posted there rather than made
        // from the test thread.
        compose.runOnUiThread { navController.navigate(directions) }

        // waitFor gives up silently after its time limit, so the assertion below is what actually
        // fails the test; substring matching lets "210" be found inside a longer label.
        waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theSugarDashboardShowsAStoredReading() {
        runBlocking {
            // A 210 mg/dL reading built through the Builder's converting setter; the dashboard is
            // then expected to show "210".
            appComponent.bloodSugarRepository.insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(210f) }.build())
        }
        openAndFind(NavActions.bloodSugarDashboard(), "210")
    }

    @Test
    fun aTimeFilterWithNoReadingsEmptiesThePieChart() {
        // Midnight ten days ago in the system zone, which is outside a one-week window.
        val tenDaysAgo = Date.from(LocalDate.now().minusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant())
        runBlocking { appComponent.heartRateRepository.insert(HeartRate(0, 117, tenDaysAgo, 30, HeartRateMeasureState.default)) }
        // The pie chart's total is the only text that reads just "1".
        val totalOfOne = { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        // The dashboard's default range includes the ten-day-old reading: both 117 and a total of
        // "1" are expected before any filter is chosen.
        openAndFind(NavActions.heartRateDashboard(), "117")
        waitFor { totalOfOne() }
        assertTrue(totalOfOne())

        // A reading from ten days ago falls outside one week, so after this click the pie chart's
        // total of "1" should disappear.
        compose.onAllNodesWithText(compose.activity.getString(R.string.one_week)).onFirst().performClick()
        waitFor { !totalOfOne() }
        assertFalse(totalOfOne())
    }

    @Test
    fun thePressureDashboardShowsAStoredReading() {
        runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 163, diastolic = 97)) }
        openAndFind(NavActions.bloodPressureDashboard(), "163")
    }

    @Test
    fun theHeartRateDashboardShowsAStoredReading() {
        runBlocking { appComponent.heartRateRepository.insert(HeartRate(0, 117, Date(), 30, HeartRateMeasureState.default)) }
        openAndFind(NavActions.heartRateDashboard(), "117")
    }

    @Test
    fun theGestationalDashboardShowsAStoredReading() {
        // storeGdReading stores a fasting 187 mg/dL gestational reading, which the main dashboard
        // screen is expected to list.
        storeGdReading()
        openAndFind(NavActions.dashboardScreen(), "187")
    }

    @Test
    fun theMedicineDashboardCountsTheDaysOfMissedDoses() {
        // A daily midnight dose starting three days ago has been due on four days: three days ago,
        // two days ago, yesterday and today, whose midnight has already passed. That gives the "4"
        // matched below.
        storeMidnightPrescription("Aspirin", LocalDate.now().minusDays(3))
        val navController = compose.activity.navController
        compose.runOnUiThread { navController.navigate(NavActions.prescriptionHome()) }

        // hasText matches the whole text here, and the sibling condition pins the "4" to the
        // missed-doses label, so a "4" elsewhere on the screen does not count.
        val missedDays = hasText("4") and hasAnySibling(hasText(compose.activity.getString(R.string.missed_medicings)))
        waitFor { compose.onAllNodes(missedDays).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodes(missedDays).fetchSemanticsNodes().isNotEmpty())
    }
}
