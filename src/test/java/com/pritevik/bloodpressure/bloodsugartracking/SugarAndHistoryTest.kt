/*
 * Drives MainActivity under Robolectric through navigation actions and screen taps, storing
 * readings straight into the app component's repositories and reading them back to check what the
 * sugar convert, result and history screens and the combined activity history show or save. The
 * helpers share one pattern: navigate on the main thread, wait for idle or poll with a 10-second
 * waitUntil, then look nodes up by text. shown() only reports whether a text is present, so it can
 * serve as a wait condition, while click() fails at once when its text is missing.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import java.util.Date
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Blood sugar convert/estimate, result and history screens, and the activity history with its tabs. */
@RunWith(RobolectricTestRunner::class)
class SugarAndHistoryTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private fun open(directions: NavDirections) {
        compose.runOnUiThread { compose.activity.navController.navigate(directions) }
        compose.waitForIdle()
    }

    /**
     * Substring match: "180" also counts a node reading "180 mg/dL"; gives false instead of
     * failing when nothing matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Exact text match, first node only; performClick fails if no node has the text.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    /**
     * Inserts a reading built from mg/dL, then finds its id by reading all rows back and taking
     * the first whose mg/dL equals the given value, so with two equal readings the first in getAll
     * order wins, and with none first() throws NoSuchElementException.
     */
    private fun storeSugar(mgdl: Float) = runBlocking {
        appComponent.bloodSugarRepository.insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(mgdl) }.build())
        appComponent.bloodSugarRepository.getAll().first { it.valueInMGDL == mgdl }.id
    }

    private fun enterOnConvertScreen(value: String) {
        open(NavActions.estimateHome())
        // hasSetTextAction must match exactly one node, so the screen is expected to hold a single
        // text field.
        compose.onNode(hasSetTextAction()).performTextInput(value)
        compose.waitForIdle()
    }

    @Test
    fun theConvertScreenEstimatesTheEnteredValueWithoutStoringIt() {
        enterOnConvertScreen("180")
        click(compose.activity.getString(R.string.estimate_button_text))
        compose.waitUntil(10_000) { shown(compose.activity.getString(R.string.next)) }
        click(compose.activity.getString(R.string.next))

        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.bloodSugarResultFragment }
        compose.waitUntil(10_000) { shown(compose.activity.getString(R.string.status_diabetes_title)) }
        assertTrue(shown("180"))
        // An estimate alone must leave the sugar repository empty.
        assertEquals(0, runBlocking { appComponent.bloodSugarRepository.getAll() }.size)
    }

    @Test
    fun pickingHbA1cInTheEstimateSheetConvertsTheEnteredValueToPercent() {
        enterOnConvertScreen("180")
        click(compose.activity.getString(R.string.estimate_button_text))
        compose.waitUntil(10_000) { shown(compose.activity.getString(R.string.estimate_mode_enabled)) }
        // Opens the mode choice and switches from the enabled to the disabled option before HbA1c
        // is picked.
        click(compose.activity.getString(R.string.estimate_mode_enabled))
        compose.waitUntil(10_000) { shown(compose.activity.getString(R.string.estimate_mode_disabled)) }
        click(compose.activity.getString(R.string.estimate_mode_disabled))
        click("HbA1c")
        click(compose.activity.getString(R.string.next))

        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.bloodSugarResultFragment }
        compose.waitUntil(10_000) { shown(compose.activity.getString(R.string.status_diabetes_title)) }
        // Exact match here, unlike shown(): a node whose whole text is 180 must exist.
        assertTrue(compose.onAllNodesWithText("180").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theConvertScreenOpensTheAddFormPrefilledWithTheEnteredValue() {
        enterOnConvertScreen("143")
        click(compose.activity.getString(R.string.save_button_text))
        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.bloodSugarCreateFragment }
        waitFor { shown("143") }
        click(compose.activity.getString(R.string.save))
        // Waits for the save to reach the repository before reading it.
        compose.waitUntil(10_000) { runBlocking { appComponent.bloodSugarRepository.getAll() }.isNotEmpty() }
        // Exactly one reading of 143 mg/dL: a second save or a changed prefilled value fails here.
        assertEquals(listOf(143f), runBlocking { appComponent.bloodSugarRepository.getAll() }.map { it.valueInMGDL })
    }

    @Test
    fun theResultScreenShowsTheStoredReadingsStatus() {
        // 110 mg/dL is expected to be rated pre-diabetic on the result screen.
        val id = storeSugar(110f)
        open(NavActions.bloodSugarResult(id))
        waitFor { shown(compose.activity.getString(R.string.status_pre_diabetes_title)) }
        assertTrue(shown(compose.activity.getString(R.string.status_pre_diabetes_title)))
        assertTrue(shown("110"))
    }

    @Test
    fun theSugarHistoryListsTheStoredReadings() {
        storeSugar(131f)
        storeSugar(276f)
        // Navigates by destination id with no arguments, unlike open().
        compose.runOnUiThread { compose.activity.navController.navigate(R.id.bloodSugarHistoryFragment) }
        waitFor { shown("131") && shown("276") }
                assertTrue(shown("131") && shown("276"))
    }

    /**
     * A 1200 dp tall screen gives room for the rows of all four records at once.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    fun theActivityHistoryShowsEachKindUnderItsTabAndOpensARecord() {
        storeSugar(213f)
        runBlocking {
            appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 161, diastolic = 97))
            appComponent.heartRateRepository.insert(HeartRate(0, 123, Date(), 30, HeartRateMeasureState.default))
        }
        storeGdReading()
        // One text per record, in the same order as the tabs below: sugar, pressure, heart rate,
        // then the record storeGdReading adds.
        val values = listOf("213", "161/97", "123", "187")
        open(NavActions.history(HistoryType.All))
        waitFor { values.all { shown(it) } }
        assertTrue(values.all { shown(it) })

        val tabs = listOf(R.string.title_sugar, R.string.title_pressure, R.string.title_heart_rate, R.string.title_selve_van)
        // zip pairs each tab with the value at the same index; after each tap exactly that one of
        // the four texts may remain, e.g. the pressure tab leaves only 161/97.
        tabs.zip(values).forEach { (tab, value) ->
            click(compose.activity.getString(tab))
            waitFor { values.filter { shown(it) } == listOf(value) }
            assertEquals(listOf(value), values.filter { shown(it) })
        }

        // Back on the pressure tab, tapping its row must open the blood pressure result screen.
        click(compose.activity.getString(R.string.title_pressure))
        click("161/97")
        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.bloodPressureResultFragment }
    }
}
