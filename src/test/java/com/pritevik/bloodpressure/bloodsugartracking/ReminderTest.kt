package com.pritevik.bloodpressure.bloodsugartracking

import android.app.AlarmManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.ReminderAlarmReceiver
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

/** A reminder saved from its form is stored, listed, and its alarm is set. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun savingAReminderStoresItAndSetsItsAlarm() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val repository = appComponent.reminderRepository
        val before = runBlocking { repository.getAll() }.size
        val navController = compose.activity.navController
        compose.runOnUiThread {
            navController.navigate(R.id.reminderFragment)
            navController.navigate(R.id.action_reminder_to_addEditReminder)
        }
        compose.waitForIdle()

        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()
        compose.waitUntil(10_000) { runBlocking { repository.getAll() }.size == before + 1 }
        assertEquals(R.id.reminderFragment, navController.currentDestination?.id)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        compose.waitUntil(10_000) { alarms.any { shadowOf(it.operation).savedIntent.component?.className == ReminderAlarmReceiver::class.java.name } }
        assertTrue(alarms.isNotEmpty())
    }
}
