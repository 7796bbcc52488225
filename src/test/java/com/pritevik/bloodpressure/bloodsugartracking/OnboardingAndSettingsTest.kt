/*
 * Exercises the first run and the settings screens. These are onboarding and its recap choices,
 * language and guideline choice, personal data, report dates and the rating dialog. Without the
 * Onboarded rule that NavigationTest uses, the activity begins at onboarding. The other tests jump
 * past it straight to a screen through the NavController. Each test acts on visible text and then
 * checks either the stored value in appComponent.settings or the resulting destination and its
 * arguments.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2017ACCAHA
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2018ESCESH
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** Onboarding, the settings screens (language, guideline, personal data), the recap, report setup and the rate dialog. */
@RunWith(RobolectricTestRunner::class)
class OnboardingAndSettingsTest {
    /**
     * Applied through the RuleChain below, so DeviceProviders' setup is done before MainActivity
     * launches.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    /**
     * Navigates on the UI thread and waits for idle, bypassing the path the user would tap
     * through.
     */
    private fun open(destination: Int) {
        compose.runOnUiThread { compose.activity.navController.navigate(destination) }
        compose.waitForIdle()
    }

    /**
     * Uses a substring match, so a number such as "142" is found inside a longer text.
     * fetchSemanticsNodes returns an empty list rather than failing when nothing matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitUntilShown(text: String) {
        waitFor { shown(text) }
        assertTrue("\"$text\" is not shown", shown(text))
    }

    @Test
    fun onboardingStoresTheLanguageAndRecapsAndLeavesForTheRecapOverHomeWhoseContinueLeavesOneHome() {
        // The stored 142/91 reading is what the pressure recap shows at the end of this test.
        runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 142, diastolic = 91)) }
        compose.waitUntil(10_000) { App.instance.readyFlow.value }
        // The language list is scrolled until French is composed, since off-screen items have no
        // node to click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(Language.French.displayName))
        click(Language.French.displayName)
        compose.waitForIdle()
        // the alternative language screen (its ad slot is on) takes "done" after 2 s
        compose.mainClock.advanceTimeBy(2500)
        click(text(R.string.onboard_language_action))
        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.onboardContentFragment }
        assertEquals(Language.French, appComponent.settings.language)

        // Toggles the second toggleable node. The following checks expect the Pressure recap to be
        // on and the Sugar recap off afterwards.
        compose.onAllNodes(isToggleable())[1].performClick()
        click(text(R.string.continue_text))
        compose.waitUntil(10_000) { appComponent.settings.isRecapEnabled(RecapType.Pressure) }
        assertEquals(false, appComponent.settings.isRecapEnabled(RecapType.Sugar))
        waitUntilShown(text(R.string.onboard1_title))
        compose.onAllNodesWithText(text(R.string.next)).onFirst().performClick()
        waitUntilShown(text(R.string.onboard3_title))
        compose.onAllNodesWithText(text(R.string.next)).onLast().performClick()
        waitUntilShown(text(R.string.onboard_page4_title))
        compose.onAllNodesWithText(text(R.string.next)).onLast().performClick()

        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.selsaLorFragment }
        // The recap is the current screen with home directly under it, so onboarding is no longer
        // on the stack.
        assertEquals(R.id.homeFragment, compose.activity.navController.previousBackStackEntry?.destination?.id)
        assertTrue(appComponent.settings.isOnboarded())

        // The picked pressure recap shows the stored reading; its Continue leaves one home, so back
        // from it does not reopen the recap.
        waitUntilShown("142")
        click(text(R.string.continue_text))
        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.homeFragment }
        // No previous entry means home is the only screen left, so back cannot reopen the recap.
        assertNull(compose.activity.navController.previousBackStackEntry)
    }

    @Test
    fun theLanguageAppliedInSettingsIsStored() {
        open(R.id.languageSettingsFragment)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(Language.Spanish.displayName))
        click(Language.Spanish.displayName)
        click(text(R.string.language_settings_action))
        compose.waitForIdle()

        assertEquals(Language.Spanish, appComponent.settings.language)
    }

    @Test
    fun theGuidelineChosenInSettingsIsStoredAndChangesAReadingsCategory() {
        open(R.id.bpGuidelineFragment)
        compose.onAllNodesWithText(text(R.string.esc_esh_guideline_name)).onFirst().performScrollTo().performClick()
        click(text(R.string.confirm_label))
        waitFor { appComponent.settings.bloodPressureGuideline == BloodPressureGuideline.ESC_ESH_2018 }
        assertEquals(BloodPressureGuideline.ESC_ESH_2018, appComponent.settings.bloodPressureGuideline)

        val id = runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 135, diastolic = 85)) }
        compose.runOnUiThread { compose.activity.navController.navigate(NavActions.bloodPressureResult(id)) }
        waitUntilShown(text(BloodPressureStatus2018ESCESH.HighNormal.recommendationId))
        assertTrue(compose.onAllNodesWithText(text(BloodPressureStatus2017ACCAHA.HypertensionStage1.recommendationId))
            .fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun genderAndAgeFromPersonalSettingsAreStored() {
        open(R.id.personalSettingsFragment)
        click(text(R.string.gender_sheet_title))
        click(text(R.string.female))
        click(text(R.string.confirm_button_text))
        compose.waitUntil(10_000) { appComponent.settings.gender == Gender.Female }

        click(text(R.string.age))
        click(text(R.string.age_known_option))
        compose.onNode(hasSetTextAction()).performTextInput("47")
        click(text(R.string.save))
        compose.waitUntil(10_000) { appComponent.settings.selectedIndex == 47 }
    }

    /**
     * A fixed screen size keeps the report screen's controls laid out alike in every run.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    fun reportSetupOpensTheChosenReportForTheChosenRange() {
        open(R.id.createReportFragment)
        click(text(R.string.blood_pressure))
        // Each date picker is confirmed without changing it. The arguments asserted below show the
        // defaults are today's start and the next day's start.
        click(text(R.string.start_date))
        compose.waitForIdle()
        click(text(R.string.confirm))
        compose.waitForIdle()
        click(text(R.string.end_date))
        compose.waitForIdle()
        click(text(R.string.confirm))
        compose.onAllNodesWithText(text(R.string.report)).onLast().performClick()

        compose.waitUntil(10_000) { compose.activity.navController.currentDestination?.id == R.id.bloodPressureReportFragment }
        // Midnight today in the system zone. For example, a run on any day expects startDate at
        // that day's 00:00 and endDate at 00:00 on the following day.
        val today = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant())
        val arguments = compose.activity.navController.currentBackStackEntry?.arguments!!
        // Bundle.getSerializable(String) is deprecated on newer platform levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        assertEquals(listOf(today, Date.from(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())),
            listOf(arguments.getSerializable("startDate"), arguments.getSerializable("endDate")))
    }

    @Test
    fun aLowRatingOpensTheFeedbackMail() {
        open(R.id.settingsFragment)
        compose.onAllNodesWithText(text(R.string.feedback)).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
        // Clicks the second clickable icon inside the dialog. The rating of 2 that this gives is
        // what the mail text is checked for.
        compose.onAllNodes(hasContentDescription("icon") and hasClickAction() and hasAnyAncestor(isDialog()))[1].performClick()
        click(text(R.string.rate_submit))
        compose.waitForIdle()

        // nextStartedActivity returns the intent the activity started, here the feedback mail with
        // ACTION_SENDTO.
        val sent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent?.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("2 star"))
    }
}
