/*
 * Drives the blood sugar and gestational diabetes forms through the UI and then checks the rows
 * their repositories hold. Each test finishes a form through saveAndWaitFor, which taps Save and
 * blocks until the expected destination is current. The stored readings are then read back from
 * appComponent with runBlocking. DeviceProviders wraps Onboarded, which wraps the activity rule,
 * so both are applied before MainActivity starts.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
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

/** The blood sugar and gestational diabetes forms store what is entered and open its result; a gestational reading deleted from there leaves its dashboard. */
@RunWith(RobolectricTestRunner::class)
class ReadingFormsTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    /**
     * More than one node can carry the Save text, so the first one is tapped. waitUntil polls for
     * up to 10 seconds because the save, and the navigation after it, finish asynchronously.
     */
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
        // Exactly one row is expected, so the repository starts each test empty, and the form is
        // saved with the values it opens with.
        val stored = runBlocking { appComponent.bloodSugarRepository.getAll() }
        assertEquals(1, stored.size)
    }

    @Test
    fun aSugarValueTypedAbove282MgdlIsStoredAsTyped() {
        compose.waitForIdle()
        // Opens the sugar form from the first Blood sugar entry on the screen the activity starts
        // on, scrolling it into view first.
        compose.onAllNodesWithText(compose.activity.getString(R.string.blood_sugar)).onFirst().performScrollTo().performClick()
        waitFor { compose.activity.navController.currentDestination?.id == R.id.bloodSugarCreateFragment }
        // A tap on the value's pager turns it into a text field.
        compose.onAllNodes(hasText("80") and hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        // The first node that accepts text is the field the tap just opened.
        // performTextReplacement clears it and enters 300.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("300")
        // The keyboard's Done key, which the field's single line shows.
        compose.runOnUiThread {
            compose.activity.window.decorView.findFocus().onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        // The pager shows 300 as clickable text only once Done has taken the value, so this wait
        // keeps Save from being tapped too early.
        waitFor { compose.onAllNodes(hasText("300") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        saveAndWaitFor(R.id.bloodSugarResultFragment)
        assertEquals(listOf(300f), runBlocking { appComponent.bloodSugarRepository.getAll() }.map { it.valueInMGDL })
    }

    @Test
    fun aGestationalReadingAddedFromItsDashboardAndDeletedFromItsResultLeavesTheDashboard() {
        // kept is the id of a reading stored before any UI step, and it must be the only reading
        // left at the end.
        val kept = storeGdReading()
        compose.waitForIdle()
        compose.onAllNodesWithText(compose.activity.getString(R.string.section_title)).onFirst().performScrollTo().performClick()
        waitFor { compose.activity.navController.currentDestination?.id == R.id.gdDashboardFragment }
        compose.onAllNodesWithText(compose.activity.getString(R.string.add_record)).onFirst().performScrollTo().performClick()
        waitFor { compose.activity.navController.currentDestination?.id == R.id.addEditGDFragment }
        // Saving from the dashboard's form opens the new reading's result on lorreLinFragment. The
        // repository then holds kept plus the new reading, two rows in all.
        saveAndWaitFor(R.id.lorreLinFragment)
        assertEquals(2, runBlocking { appComponent.selveVanRepository.observeAll().first() }.size)

        // From the result, this top bar action reopens the form. The form's add_edit_title action
        // then removes the new reading and returns to the dashboard.
        compose.clickTopBarAction(compose.activity.getString(R.string.gestational_diabetes))
        waitFor { compose.activity.navController.currentDestination?.id == R.id.addEditGDFragment }
        compose.clickTopBarAction(compose.activity.getString(R.string.add_edit_title))
        waitFor { compose.activity.navController.currentDestination?.id == R.id.gdDashboardFragment }
        assertEquals(R.id.gdDashboardFragment, compose.activity.navController.currentDestination?.id)
        assertEquals(listOf(kept), runBlocking { appComponent.selveVanRepository.observeAll().first() }.map { it.id })
    }
}
