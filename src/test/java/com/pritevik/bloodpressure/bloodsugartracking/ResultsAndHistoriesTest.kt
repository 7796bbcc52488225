/*
 * Stores readings directly through appComponent's repositories, opens their result or history
 * screens with NavController, and checks what the screens show or what they leave behind. The
 * checks cover the navigation arguments and the stored rows. No Onboarded rule is chained here;
 * each test navigates straight to the screen it checks. Each wait goes through a polling waitFor
 * and is then repeated as an assertion, so a failure reports the state that was found.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The result and history screens of blood pressure, heart rate and gestational diabetes show stored readings. */
@RunWith(RobolectricTestRunner::class)
class ResultsAndHistoriesTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    /**
     * Both overloads navigate on the main thread. One takes generated directions with their
     * arguments; the other takes a bare destination id.
     */
    private fun open(directions: NavDirections) = compose.runOnUiThread { compose.activity.navController.navigate(directions) }

    private fun open(destination: Int) = compose.runOnUiThread { compose.activity.navController.navigate(destination) }

    /**
     * Matching by substring finds a value such as 163 inside a longer text such as 163/97.
     */
    private fun waitForText(text: String) {
        waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue("\"$text\" is shown", compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    private fun waitForDestination(destination: Int) {
        waitFor { compose.activity.navController.currentDestination?.id == destination }
        assertEquals(destination, compose.activity.navController.currentDestination?.id)
    }

    private fun storeHeartRate(): Long =
        runBlocking { appComponent.heartRateRepository.insert(HeartRate(0, 117, Date(), 30, HeartRateMeasureState.Resting)) }

    /**
     * The action is found by the result screen's title. With showDeleteButton false it leads to an
     * editor; with it true, to a delete confirmation.
     */
    private fun clickHeartRateTopBarAction() = compose.clickTopBarAction(compose.activity.getString(R.string.heart_rate_result_title))

    @Test
    fun thePressureResultShowsTheCategoryOfTheChosenGuideline() {
        // 125/82 is stage 1 hypertension by ACC/AHA 2017 but normal by ESC/ESH 2018.
        appComponent.settings.setGuideline(BloodPressureGuideline.ESC_ESH_2018)
        val id = runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 125, diastolic = 82)) }
        open(NavActions.bloodPressureResult(id))

        // Both category names come from the guideline enum itself, so the test checks that the
        // chosen guideline is applied, not fixed strings.
        val escNormal = compose.activity.getString(BloodPressureGuideline.ESC_ESH_2018.getStatus(125, 82).fullNameId)
        waitForText(escNormal)
        val accStage1 = compose.activity.getString(BloodPressureGuideline.ACC_AHA_2017.getStatus(125, 82).fullNameId)
        assertTrue(compose.onAllNodesWithText(accStage1).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun thePressureHistoryListsAStoredReadingAndOpensIt() {
        val id = runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 163, diastolic = 97)) }
        open(R.id.bloodPressureHistoryFragment)
        waitForText("163")

        compose.onAllNodesWithText("163", substring = true).onFirst().performClick()
        // A tap on the row lands on popTarget, whose back stack entry carries the tapped reading's
        // id as bloodPressureId.
        waitForDestination(R.id.popTarget)
        assertEquals(id, compose.activity.navController.currentBackStackEntry?.arguments?.getLong("bloodPressureId"))
    }

    @Test
    fun editingAHeartRateResultStoresTheNewAgeAndState() {
        val id = storeHeartRate()
        open(NavActions.heartRateResult(id, showDeleteButton = false))
        clickHeartRateTopBarAction()

        // The first enabled text field takes the new value, which the assert below expects as the
        // stored age.
        compose.onAllNodes(hasSetTextAction() and isEnabled()).onFirst().performTextReplacement("52")
        compose.onAllNodesWithText(compose.activity.getString(HeartRateMeasureState.Vigorous.titleId)).onFirst().performClick()
        // On Robolectric's 320x470 px screen the confirm button lies below the dialog's edge, out of a touch's reach.
        compose.onAllNodesWithText(compose.activity.getString(ResourceIds.confirmLabel)).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)

        // observeHeartRate is a Flow, and first() reads its current value, polled until the edit
        // has been written.
        waitFor { runBlocking { appComponent.heartRateRepository.observeHeartRate(id).first() }?.age == 52 }
        val stored = runBlocking { appComponent.heartRateRepository.observeHeartRate(id).first() }
        assertEquals(52 to HeartRateMeasureState.Vigorous, stored?.age to stored?.state)
    }

    @Test
    fun deletingAHeartRateResultRemovesIt() {
        val id = storeHeartRate()
        open(NavActions.heartRateResult(id, showDeleteButton = true))
        clickHeartRateTopBarAction()

        // As with confirm, OnClick is sent as a semantics action rather than a touch.
        compose.onAllNodesWithText(compose.activity.getString(ResourceIds.confirmDeleteOk)).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
        // Leaving is checked by inequality because the destination after deletion is not pinned
        // down here.
        waitFor { compose.activity.navController.currentDestination?.id != R.id.heartRateResultFragment }
        assertTrue("the result screen is left", compose.activity.navController.currentDestination?.id != R.id.heartRateResultFragment)
        waitFor { runBlocking { appComponent.heartRateRepository.observeHeartRate(id).first() } == null }
        assertNull(runBlocking { appComponent.heartRateRepository.observeHeartRate(id).first() })
    }

    @Test
    fun theHeartRateHistoryListsAStoredReadingAndOpensIt() {
        val id = storeHeartRate()
        open(R.id.heartRateHistoryFragment)
        waitForText("117")

        compose.onAllNodesWithText("117", substring = true).onFirst().performClick()
        waitForDestination(R.id.heartRateResultFragment)
        // The result destination receives the tapped reading's id under the argument key id.
        assertEquals(id, compose.activity.navController.currentBackStackEntry?.arguments?.getLong("id"))
    }

    @Test
    fun theGestationalResultShowsTheStoredReadingsStatus() {
        val id = storeGdReading()
        open(NavActions.lorreLin(id))
        // The status scale lists every status once; the reading's own status stands beside it in the details.
        val dip = compose.activity.getString(GDStatus.DIP.fullTitleId)
        // useUnmergedTree counts each text node separately, whereas texts under one merged node
        // would count only once in the merged tree.
        waitFor { compose.onAllNodesWithText(dip, useUnmergedTree = true).fetchSemanticsNodes().size == 2 }
        assertEquals(2, compose.onAllNodesWithText(dip, useUnmergedTree = true).fetchSemanticsNodes().size)
    }

    @Test
    fun theGestationalHistoryListsAStoredReadingAndOpensIt() {
        val id = storeGdReading()
        open(R.id.gdHistoryFragment)
        // 187 is the text the reading from storeGdReading shows in the history list.
        waitForText("187")

        compose.onAllNodesWithText("187", substring = true).onFirst().performClick()
        waitForDestination(R.id.lorreLinFragment)
        assertEquals(id, compose.activity.navController.currentBackStackEntry?.arguments?.getLong("id"))
    }
}
