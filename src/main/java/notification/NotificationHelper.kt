package notification

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * The app's notification channels and posting: "blood_sugar" for the daily, reminder, lock-screen
 * and medicine-history notifications, "medicine_alarm" for the medicine doses. A notification is
 * posted only while the app may post; each post returns whether it was.
 */
object NotificationHelper {
    private const val CHANNEL_BLOOD_SUGAR = "blood_sugar"
    private const val CHANNEL_MEDICINE = "medicine_alarm"

    fun createChannels(context: Context) =
        createChannel(context, CHANNEL_BLOOD_SUGAR, R.string.notification_channel_health)

    fun createReminderChannels(context: Context) = createNotificationChannel(context)

    fun createNotificationChannel(context: Context) =
        createChannel(context, CHANNEL_MEDICINE, R.string.notification_channel_medicine)

    /** Every notification id of the app posts on the blood_sugar channel. */
    fun ensureChannel(context: Context, notificationId: Int) = createChannels(context)

    fun initialize(context: Context) {
        createChannels(context)
        createReminderChannels(context)
    }

    /** Channel names follow the app language, so they are written again after it changes. */
    fun refresh(context: Context) = initialize(context)

    fun onPermissionGranted(context: Context) = initialize(context)

    /** An activity opened from a notification removes that notification. */
    fun start(activity: Activity, notificationId: Int) = cancelNotification(activity, notificationId)

    fun showNotification(context: Context, notificationId: Int, notification: Notification): Boolean =
        notify(context, notificationId, notification)

    fun notify(context: Context, notificationId: Int, notification: Notification): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!canPost(context) || !manager.areNotificationsEnabled()) return false
        manager.notify(notificationId, notification)
        return true
    }

    fun cancelNotification(context: Context, notificationId: Int) =
        NotificationManagerCompat.from(context).cancel(notificationId)

    private fun canPost(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    private fun createChannel(context: Context, id: String, nameRes: Int) {
        val channel = NotificationChannel(id, context.getString(nameRes), NotificationManager.IMPORTANCE_HIGH)
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}
