/*
 * Opens the premium destination over a freshly launched MainActivity and taps the store's continue
 * button. It then checks that nothing was bought: the store screen is still current and shows its
 * title, BillingManager owns nothing, and AppSettingsState is not premium. The compose rule takes
 * effect only through the RuleChain, so DeviceProviders is applied before the activity launches
 * and undone after it ends.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.billing.BillingManager
import app.monitor.AppSettingsState
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The premium destination is the store while nothing is bought; continuing without a Play Store buys nothing. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun theStoreStaysUnpaidWithoutPlay() {
        val navController = compose.activity.navController
        // NavController has to be driven on the main thread, hence runOnUiThread. waitForIdle then
        // lets navigation and recomposition settle before the button is looked up.
        compose.runOnUiThread { navController.navigate(NavActions.premium()) }
        compose.waitForIdle()

        compose.onNodeWithText(compose.activity.getString(R.string.store_continue)).performClick()
        compose.waitForIdle()

        assertEquals(R.id.managePremiumFragment, navController.currentDestination?.id)
        assertTrue(BillingManager.ownedFlow.value.isEmpty())
        assertFalse(AppSettingsState.isPremium())
        compose.onNodeWithText(compose.activity.getString(R.string.store_title)).assertExists()
    }
}
