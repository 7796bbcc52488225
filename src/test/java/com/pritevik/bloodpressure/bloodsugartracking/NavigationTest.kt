/*
 * Drives MainActivity's navigation under Robolectric, asserting the NavController's current
 * destination after each step. The steps are taps on home's buttons, drawer, tabs and cards, back
 * presses, a delete from an edit form, a notification deep link, and a direct visit to every node
 * of the graph. Each test starts on home because the Onboarded rule runs inside DeviceProviders
 * and before the compose rule launches the activity. Most steps share one pattern. The test acts,
 * waits for the destination id, asserts it, and then returns to home by back or by popping the
 * stack, so the next step starts from the same place.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.Manifest
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavGraph
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation.actions.ActionIds
import app.navigation.actions.NavGraphIds
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Later starts: home, its buttons, drawer and tabs, the back button, and deep links from notifications. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Not annotated as a rule on its own, because it is applied through the RuleChain below. That
     * chain fixes the order in which it launches the activity after the outer rules.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * DeviceProviders wraps Onboarded, which wraps the compose rule. The first two rules' setup is
     * therefore done before MainActivity starts, and their teardown runs after it closes.
     */
    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    @Test
    fun aLaterStartOpensHomeWhoseDrawerOpensSettingsAndBackReturns() {
        compose.waitForIdle()
        assertEquals(R.id.homeFragment, compose.activity.navController.currentDestination?.id)

        // The onAllNodesWithText plus onFirst pair picks one node even when the label matches
        // several. A single-node finder would fail on such duplicates.
        compose.onAllNodesWithText(compose.activity.getString(R.string.drawer_settings)).onFirst().performClick()
        compose.waitForIdle()
        assertEquals(R.id.settingsFragment, compose.activity.navController.currentDestination?.id)

        // Back is sent through the activity's OnBackPressedDispatcher on its own thread, so it
        // goes through the same handling as a hardware back press.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        assertEquals(R.id.homeFragment, compose.activity.navController.currentDestination?.id)
    }

    @Test
    fun theBottomBarTabsOpenTheirScreensAndBackReturnsHome() {
        compose.waitForIdle()
        val navController = compose.activity.navController
        listOf(
            R.string.medicine to R.id.medicineHomeFragment, R.string.history_title to R.id.historyFragment,
            R.string.article_screen_title to R.id.articleFragment,
        )
            .forEach { (tab, destination) ->
                compose.onAllNodesWithText(compose.activity.getString(tab)).onFirst().performClick()
                // Navigation after a click may finish later than waitForIdle. The loop therefore
                // polls the NavController before asserting, and it returns home before the next
                // tab so every tab starts from the same screen.
                waitFor { navController.currentDestination?.id == destination }
                assertEquals(destination, navController.currentDestination?.id)
                compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                waitFor { navController.currentDestination?.id == R.id.homeFragment }
                assertEquals(R.id.homeFragment, navController.currentDestination?.id)
            }
    }

    /**
     * Finds the label, scrolls to it first when asked, clicks it and waits for the given
     * destination id. The label text becomes the assertion message, so a failure names which
     * button went wrong.
     */
    private fun clickAndWaitFor(text: String, destination: Int, scroll: Boolean = false) {
        compose.onAllNodesWithText(text).onFirst().apply { if (scroll) performScrollTo() }.performClick()
        waitFor { compose.activity.navController.currentDestination?.id == destination }
        assertEquals(text, destination, compose.activity.navController.currentDestination?.id)
    }

    /**
     * Presses back and asserts the destination `to`. Callers pass the screen they expect under the
     * one they left.
     */
    private fun back(to: Int) {
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { compose.activity.navController.currentDestination?.id == to }
        assertEquals(to, compose.activity.navController.currentDestination?.id)
    }

    @Test
    fun homesTopButtonsAndEmptyCardsOpenWhatTheyNameAndBackReturnsHome() {
        // CAMERA is granted before the scan button is tapped, so that button opens
        // scanCameraFragment with the permission already held.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        compose.waitForIdle()
        listOf(
            R.string.nhn_din_huyt_p to R.id.scanCameraFragment, R.string.chuyn_i_n_v_o_lng to R.id.bloodSugarConvertFragment,
            R.string.thng_k to R.id.reminderFragment, R.string.doi_nn_avatar to R.id.createReportFragment,
        ).forEach { (label, destination) ->
            clickAndWaitFor(compose.activity.getString(label), destination)
            // Each button's screen is left with back, so home is the base of the next iteration.
            back(R.id.homeFragment)
        }
        // The add forms ask before they are left, so the test goes home by the stack.
        listOf(R.string.blood_sugar to R.id.bloodSugarCreateFragment, R.string.medicine_records to R.id.zennoRoFragment)
            .forEach { (label, destination) ->
                clickAndWaitFor(compose.activity.getString(label), destination, scroll = true)
                // popBackStack(home, false) removes everything above home and keeps home. It runs
                // on the UI thread, where the NavController is used.
                compose.runOnUiThread { compose.activity.navController.popBackStack(R.id.homeFragment, false) }
                compose.waitForIdle()
            }
    }

    /**
     * The tall screen qualifier gives the empty history room for its action button, as the
     * existing comment says.
     */
    @Test
    @Config(qualifiers = "h1200dp") // room for the empty history's button
    fun theHeartRateTabsAddOpensTheDisclaimerAndBackReturnsToTheHistory() {
        compose.waitForIdle()
        clickAndWaitFor(compose.activity.getString(R.string.history_title), R.id.historyFragment)
        // Switches the history to its heart-rate tab, whose empty state then offers the action
        // clicked next.
        compose.onAllNodesWithText(compose.activity.getString(R.string.title_heart_rate)).onFirst().performScrollTo().performClick()
        clickAndWaitFor(compose.activity.getString(R.string.history_empty_action), R.id.heartRateDisclaimerFragment)
        back(R.id.historyFragment)
    }

    @Test
    fun deletingAGestationalReadingFromItsFormReturnsToTheHistory() {
        // The returned id is used at the end to check that the repository no longer holds this
        // reading.
        val id = storeGdReading()
        compose.waitForIdle()
        clickAndWaitFor(compose.activity.getString(R.string.history_title), R.id.historyFragment)
        // Waits until a node containing "187" exists, because clicking before the history list
        // fills in would find no node.
        waitFor { compose.onAllNodesWithText("187", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("187", substring = true).onFirst().performClick()
        waitFor { compose.activity.navController.currentDestination?.id == R.id.lorreLinFragment }
        // The first top-bar action leads from the reading's screen to the gestational edit form.
        // The second, on that form, deletes the reading and returns to the history.
        compose.clickTopBarAction(compose.activity.getString(R.string.gestational_diabetes))
        waitFor { compose.activity.navController.currentDestination?.id == R.id.addEditGDFragment }
        compose.clickTopBarAction(compose.activity.getString(R.string.add_edit_title))

        waitFor { compose.activity.navController.currentDestination?.id == R.id.historyFragment }
        assertEquals(R.id.historyFragment, compose.activity.navController.currentDestination?.id)
        // observeById(id).first() takes the first emission. Null there shows the row is gone from
        // storage, not only from the screen.
        assertNull(runBlocking { appComponent.selveVanRepository.observeById(id).first() })
        back(R.id.homeFragment)
    }

    @Test
    fun aDeepLinkOpensTheScreenItsNavigationDestinationNames() {
        // NavDeepLinkBuilder builds a task stack of intents, and the last intent is the one that
        // carries the destination and its arguments. It is launched in a second scenario, which
        // use closes afterwards.
        val app = ApplicationProvider.getApplicationContext<App>()
        val intent = NavDeepLinkBuilder(app)
            .setComponentName(MainActivity::class.java)
            .setGraph(NavGraphIds.MAIN)
            .setDestination(ActionIds.mainDestination)
            .setArguments(bundleOf("navigationDestination" to "addBloodPressure"))
            .createTaskStackBuilder().intents.last()
        // The argument navigationDestination set to "addBloodPressure" is expected to lead to
        // popTarget, not to ActionIds.mainDestination itself.
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            scenario.onActivity { assertEquals(R.id.popTarget, it.navController.currentDestination?.id) }
        }
    }

    @Test
    fun everyScreenOfTheGraphOpensFromHome() {
        compose.waitForIdle()
        val navController = compose.activity.navController
        // A nested graph opens on its start screen; the others in it are reached from that one.
        val all = navController.graph.map { if (it is NavGraph) it.id to it.startDestinationId else it.id to it.id }
        // The listener adds every destination the controller enters, including home on each pop
        // back.
        val opened = mutableSetOf<Int>()
        navController.addOnDestinationChangedListener { _, destination, _ -> opened += destination.id }

        // Destinations whose arguments are required get a bundle here. Every other target gets
        // null from the map lookup.
        val required = mapOf(
            R.id.lorreLinFragment to bundleOf("id" to 0L),
            R.id.bloodPressureResultFragment to bundleOf("id" to 0L),
            R.id.heartRateResultFragment to bundleOf("id" to 0L, "showDeleteButton" to false),
            R.id.cropImageFragment to bundleOf("uri" to "file:///missing.png"),
            R.id.articleDetailFragment to bundleOf("articleType" to "BloodPressure", "articleName" to "Article1"),
            R.id.articleExploreFragment to bundleOf("article" to ExploreArticle.entries.first()),
        )
        // Each target is opened and then popped back to home, so every navigate starts from the
        // same stack.
        all.forEach { (target, _) ->
            compose.runOnUiThread { navController.navigate(target, required[target]) }
            compose.waitForIdle()
            compose.runOnUiThread { navController.popBackStack(R.id.homeFragment, false) }
            compose.waitForIdle()
        }
        // Compares only against the expected screens. Extra ids in opened, such as home, are
        // dropped by intersect, and the assertion fails if any expected screen was never entered.
        val screens = all.map { it.second }.toSet()
        assertEquals(screens, opened.intersect(screens))
    }
}
