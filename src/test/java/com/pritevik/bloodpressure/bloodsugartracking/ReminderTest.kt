/*
 * Checks reminders end to end. A reminder added through its form must show up in
 * reminderRepository and leave an alarm aimed at ReminderAlarmReceiver in Robolectric's
 * AlarmManager shadow. A reminder set from a blood pressure result must add to the stored
 * reminders, not overwrite one. Repository counts are read with runBlocking inside polling waits
 * because saves complete asynchronously.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.app.AlarmManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.ReminderAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A reminder saved from its form or a reading's result is stored, listed, and its alarm is set. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    @Test
    fun savingAReminderStoresItAndSetsItsAlarm() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val repository = appComponent.reminderRepository
        // Counting before the save keeps the test independent of how many reminders already exist.
        val before = runBlocking { repository.getAll() }.size
        val navController = compose.activity.navController
        compose.runOnUiThread {
            // Going to the list first and then through its action puts the list beneath the form,
            // which is where a save returns.
            navController.navigate(R.id.reminderFragment)
            navController.navigate(R.id.action_reminder_to_addEditReminder)
        }
        compose.waitForIdle()

        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()
        compose.waitUntil(10_000) { runBlocking { repository.getAll() }.size == before + 1 }
        assertEquals(R.id.reminderFragment, navController.currentDestination?.id)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Each scheduled alarm's PendingIntent is unwrapped through its shadow to the Intent it
        // was made from, and the match is made on the receiver's class name.
        compose.waitUntil(10_000) { alarms.any { shadowOf(it.operation).savedIntent.component?.className == ReminderAlarmReceiver::class.java.name } }
        assertTrue(alarms.isNotEmpty())
    }

    /**
     * Substring matching finds a text such as 161/97 inside a longer row text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aReminderSetFromAPressureResultAfterADeletionKeepsTheStoredReminders() {
        val repository = appComponent.reminderRepository
        val reminders = { runBlocking { repository.getAll() } }
        // The app's first start stores four daily reminders, ids 1 to 4; the user deletes the second.
        waitFor { appComponent.settings.isOptionV2() }
        runBlocking {
            repository.deleteReminder(2)
            appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 161, diastolic = 97))
        }
        assertEquals(listOf(1L, 3L, 4L), reminders().map { it.id }.sorted())
        // A snapshot of reminder 4 taken before the suggestion is confirmed, for comparison
        // afterwards.
        val last = runBlocking { repository.getReminder(4) }
        compose.onAllNodesWithText(compose.activity.getString(R.string.history_title)).onFirst().performClick()
        waitFor { shown("161/97") }
        compose.onAllNodesWithText("161/97").onFirst().performClick()

        val setReminder = compose.activity.getString(R.string.reminder_suggestion_confirm)
        waitFor { shown(setReminder) }
        compose.onAllNodesWithText(setReminder).onFirst().performClick()
        // The wait ends either when a fourth reminder appears or when reminder 4 stops equalling
        // its snapshot. That way a run that overwrites it fails on the asserts below rather than
        // timing out. With ids 1, 3 and 4 stored, the new reminder must not take id 4.
        waitFor { reminders().size == 4 || reminders().none { it == last } }
        assertEquals(4, reminders().size)
        assertEquals(last, runBlocking { repository.getReminder(4) })
    }
}
