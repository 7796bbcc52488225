/*
 * Checks the daily notifications end to end. The application start is expected to schedule alarms
 * aimed at DailyNotificationBroadcastReceiver, and firing one of them must post a notification.
 * Robolectric's AlarmManager and NotificationManager shadows stand in for the system. The test
 * reads the scheduled alarms, sends one alarm's PendingIntent itself, and then looks up the posted
 * notification by id.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.DailyNotificationBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The daily notifications: scheduled by the start, posted by their receiver when an alarm fires. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule
    val device = DeviceProviders()

    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Keeps only alarms whose PendingIntent targets the daily receiver by class name, so alarms
     * scheduled for other purposes are not counted.
     */
    private fun dailyAlarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.filter {
        shadowOf(it.operation).savedIntent.component?.className == DailyNotificationBroadcastReceiver::class.java.name
    }

    @Test
    fun theStartSchedulesTheDailyNotificationsAndOnePostsWhenItsAlarmFires() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Seven alarms are expected, with request codes 100 to 106, one per alarm.
        waitFor { dailyAlarms().size == 7 }
        assertEquals((100..106).toSet(), dailyAlarms().map { shadowOf(it.operation).savedIntent.getIntExtra("requestCode", 0) }.toSet())

        // Sends the PendingIntent of the alarm with request code 100, as the system would when it
        // fires. The default 0 from getIntExtra can never match 100.
        dailyAlarms().first { shadowOf(it.operation).savedIntent.getIntExtra("requestCode", 0) == 100 }.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The receiver's work may finish after send(), so the test polls for notification id 40000
        // before asserting.
        waitFor { notifications.getNotification(40000) != null }

        assertTrue(notifications.getNotification(40000) != null)
    }
}
