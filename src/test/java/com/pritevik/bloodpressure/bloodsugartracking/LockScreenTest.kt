/*
 * Tests for the lock-screen glucose card and the reminder alarm, driven through broadcasts to the
 * app's receivers and through ActivityScenario, not a fixed activity. A notification test waits
 * for the expected id in the shadow NotificationManager, then takes its full-screen intent's saved
 * Intent. A screen test launches the activity, clicks, and then replays the last MainActivity
 * intent the app started, to read the navigation destination it opens. lockTheScreen must run
 * before a broadcast whose result should be a full-screen notification.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.os.PowerManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.LockscreenReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.ReminderAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.lockscreen.LockscreenActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.reminder.ReminderAlarmActivity
import app.datetime.getTimeFormatter
import app.datetime.getWeekdayMonthDayFormatter
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lock-screen glucose card and the reminder alarm: what their receivers post, what the screens show, where they lead. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    /**
     * An empty rule launches no activity of its own; it finds compose content in whichever
     * activity the test starts.
     */
    val compose = createEmptyComposeRule()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so that each use fetches the shadow of the current NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Grants permission to post, turns the screen off and locks the keyguard. The tests that
     * expect a full-screen intent call this first, while the unlocked reminder test only grants
     * the permission.
     */
    private fun lockTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /** Posted notification [id]'s full-screen intent, once it is there. */
    private fun fullScreenIntent(id: Int): Intent {
        waitFor { notifications.getNotification(id) != null }
        // The shadow PendingIntent exposes the Intent it was created with, so the activity it
        // would open can be checked.
        return shadowOf(notifications.getNotification(id).fullScreenIntent).savedIntent
    }

    /** Opens MainActivity with the deep link the last screen sent and returns the destination it shows. */
    private fun followDeepLinkInMainActivity(): Int? {
        // nextStartedActivity returns null once the queue is empty, which ends the sequence. Other
        // activities may have been started too, so the last MainActivity intent is the deep link.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val deepLink = started.last { it.component?.className == MainActivity::class.java.name }
        var destination: Int? = null
        // The destination is read inside onActivity, on the main thread, after MainActivity has
        // handled the deep-link intent.
        ActivityScenario.launch<MainActivity>(deepLink).onActivity { activity ->
            val navController = activity.navController
            destination = navController.currentDestination?.id
        }
        return destination
    }

    @Test
    fun theReceiverPostsTheLockScreenCardWhenTheScreenGoesOff() {
        lockTheScreen()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // The card's notification is expected under id 10000, with a full-screen intent for
        // LockscreenActivity.
        assertEquals(LockscreenActivity::class.java.name, fullScreenIntent(10000).component?.className)
    }

    @Test
    fun theCardShowsTheStoredReadingWithItsStatus() {
        runBlocking {
            // 233 mg/dL is expected to show together with the diabetes status title.
            appComponent.bloodSugarRepository
                .insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(233f) }.build())
        }
        ActivityScenario.launch(LockscreenActivity::class.java)
        waitFor { shown("233") }
        assertTrue(shown("233") && shown(app.getString(R.string.status_diabetes_title)))
    }

    @Test
    fun theClockShowsTheTimeInItsLargeLineAndTheDateInTheSmallOne() {
        ActivityScenario.launch(LockscreenActivity::class.java)
        fun fontSize(text: String): Float {
            // Returns 0 when the text is not on screen, so a missing time line makes the
            // comparison false and waitFor keeps polling.
            val node = compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull() ?: return 0f
            val layouts = mutableListOf<TextLayoutResult>()
            // The GetTextLayoutResult semantics action fills the list with the node's laid-out
            // text, whose style holds the font size actually used.
            node.config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
            return layouts.first().layoutInput.style.fontSize.value
        }
        // The time is formatted again on each call, so a minute that rolls over between polls
        // still matches the clock's current text.
        val larger = { val now = LocalDateTime.now(); fontSize(now.format(getTimeFormatter())) > fontSize(now.format(getWeekdayMonthDayFormatter())) }
        waitFor { larger() }
        assertTrue(larger())
    }

    @Test
    fun theCardsConvertButtonOpensTheConvertScreen() {
        lockTheScreen()
        ActivityScenario.launch(LockscreenActivity::class.java)
        waitFor { shown(app.getString(R.string.lockscreen_second_entry)) }
        compose.onAllNodesWithText(app.getString(R.string.lockscreen_second_entry)).onFirst().performClick()
        compose.waitForIdle()
        // The card's second button is expected to deep-link into the blood-sugar convert screen.
        assertEquals(R.id.bloodSugarConvertFragment, followDeepLinkInMainActivity())
    }

    @Test
    fun aSugarReminderFiringOnTheLockedScreenOpensTheAlarmWhichLeadsToTheAddGlucoseForm() {
        lockTheScreen()
        // An explicit broadcast to the receiver, with the reminder type and note as extras; on the
        // locked screen the test expects id 10000 with a full-screen intent.
        app.sendBroadcast(Intent(app, ReminderAlarmReceiver::class.java)
            .putExtra("type", ReminderType.BloodSugar.name).putExtra("note", "Check sugar after lunch"))
        val alarm = fullScreenIntent(10000)
        assertEquals(ReminderAlarmActivity::class.java.name, alarm.component?.className)

        // The alarm activity is launched with the full-screen intent itself, so it receives the
        // same extras, note included.
        ActivityScenario.launch<ReminderAlarmActivity>(alarm)
        waitFor { shown("Check sugar after lunch") }
        assertTrue(shown("Check sugar after lunch"))
        compose.onAllNodesWithText(app.getString(R.string.reminder_primary_action)).onFirst().performClick()
        compose.waitForIdle()
        // The primary action is expected to deep-link into the form for adding a glucose reading.
        assertEquals(R.id.bloodSugarCreateFragment, followDeepLinkInMainActivity())
    }

    @Test
    fun aReminderFiringOnTheUnlockedScreenPostsItsNote() {
        // Only the permission is granted: the screen stays on and unlocked, so a plain
        // notification is expected under id 20000.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.sendBroadcast(Intent(app, ReminderAlarmReceiver::class.java)
            .putExtra("type", ReminderType.BloodPressure.name).putExtra("note", "Measure pressure"))
        waitFor { notifications.getNotification(20000) != null }
        // "android.text" is the key Notification uses for its body text.
        assertEquals("Measure pressure", notifications.getNotification(20000)?.extras?.getCharSequence("android.text")?.toString())
    }
}
