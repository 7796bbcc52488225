/*
 * UI tests for a user without premium who has already been onboarded, so the app starts on home.
 * viewScreen advances Robolectric's main-looper clock past the delayed screen-view event, which is
 * what triggers home's once-a-day store prompt. The ad test switches the process-wide native
 * result slot off and then releases it, checking that the layout does not shift. The last test
 * calls the revenue logger directly and reads the running total back from its preferences.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import ads.model.AdStatus
import app.ads.AdPlatform
import app.ads.AdsProvider
import app.adrevenue.AdRevenuePrefs
import app.analytics.AdRevenueLogger
import com.facebook.FacebookSdk
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.ResponseInfo
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** A free user's home (the daily store prompt), its ad slots and the logging of ad revenue and clicks. */
@RunWith(RobolectricTestRunner::class)
class FreeUserTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    /** Lets a shown screen count as viewed (BaseComposeFragment's screen view comes 200 ms after it resumes). */
    private fun viewScreen() {
        // idleFor advances the main looper's clock and runs the tasks that fall due; 300 ms passes
        // the 200 ms delay with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        compose.waitForIdle()
    }

    @Test
    fun theStorePromptComesOnceADayAndBackStaysHome() {
        val navController = compose.activity.navController
        viewScreen()
        // Once the screen view fires, the first start of a free user lands on the store screen.
        assertEquals(R.id.managePremiumFragment, navController.currentDestination?.id)
        // The last-shown time is stored in epoch milliseconds. Converted to a local date, it has
        // to be today, because that record is what allows only one prompt per day.
        val shown = Instant.ofEpochMilli(appComponent.settings.getLastIapDialogShowTime()).atZone(ZoneId.systemDefault())
        assertEquals(LocalDate.now(), shown.toLocalDate())

        // Going back from the store prompt is expected to leave the user on home, not to close the
        // app.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        viewScreen()
        assertEquals(R.id.homeFragment, navController.currentDestination?.id)
    }

    @Test
    fun aResultScreensAdSlotWithNoAdToComeShowsNothing() {
        // AdsProvider's state lives for the whole process, so the slot is switched back on at the
        // end of the test.
        AdsProvider.nativeResult.setEnabled(false) // the config's native_result switched off
        storeGdReading()
        compose.onAllNodesWithText(compose.activity.getString(R.string.history_title)).onFirst().performClick()
        waitFor { compose.onAllNodesWithText("187", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("187", substring = true).onFirst().performClick()
        val recommendation = compose.activity.getString(R.string.recommendation_title)
        val recommendationNodes = compose.onAllNodesWithText(recommendation, useUnmergedTree = true)
        // Both conditions are awaited: the title must be laid out, and the slot must have settled
        // into Failure rather than still loading.
        waitFor { recommendationNodes.fetchSemanticsNodes().isNotEmpty() && AdsProvider.nativeResult.statusFlow.value == AdStatus.Failure }
        // Reads the current y of the recommendation title each time it is called, so the positions
        // before and after the release can be compared.
        val recommendationTop = { recommendationNodes.onFirst().fetchSemanticsNode().positionInRoot.y }
        val top = recommendationTop()

        // Released, the slot has no ad to come either: no loading skeleton takes its place.
        AdsProvider.nativeResult.releaseAll(force = true)
        waitFor { AdsProvider.nativeResult.statusFlow.value == AdStatus.None }
        compose.waitForIdle()
        // An equal y shows that nothing, such as a loading skeleton, was laid out above the title
        // after the release.
        assertEquals(top, recommendationTop())
        AdsProvider.nativeResult.setEnabled(true)
    }

    @Test
    fun adRevenueAndAdClicksAreLoggedThroughTheAnalyticsLibraries() {
        val context = compose.activity
        // The logger receives a raw AdValue of 2500. The total read below equals that same figure,
        // so it is stored in the AdValue's own units.
        AdRevenueLogger.logAdMobRevenue(context, AdValue(3, "USD", 2500), "AD_UNIT_ID_NATIVE_RESULT",
            ResponseInfo("response", "AdMobAdapter", AdapterResponseInfo("AdMobAdapter", "AdMob Network")), AdPlatform.NATIVE)
        AdRevenueLogger.logAdClick(context, "AD_UNIT_ID_NATIVE_RESULT")

        // Logging is expected to have initialized the Facebook SDK by this point.
        assertTrue(FacebookSdk.isInitialized())
        assertEquals(2500f, AdRevenuePrefs.getTotalRevenue(context))
    }
}
