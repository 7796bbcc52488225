/*
 * A broadcast receiver that, on each broadcast, works asynchronously to decide whether the screen
 * is off or the device is locked. If so, it posts a high-priority full-screen notification whose
 * intent opens LockscreenActivity, logging whether posting succeeded. Otherwise it only logs a
 * skip.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import notification.NotificationHelper
import analytics.HomeScreenAnalytics
import broadcast.BaseReceiver
import broadcast.launchAsync
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.lockscreen.LockscreenActivity

class LockscreenReceiver: BaseReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        launchAsync {
            Log.d("LockscreenWidgetReceiver", "onReceive")
            HomeScreenAnalytics.logLockscreenReceived()
            val powerManager = context.getSystemService(PowerManager::class.java)
            val keyguardManager = context.getSystemService(KeyguardManager::class.java)

            // Screen off or locked: show the lockscreen through a full-screen notification
            if (!powerManager.isInteractive || powerManager.isInteractive && keyguardManager.isKeyguardLocked) {
                val intentForeGround = Intent(context, LockscreenActivity::class.java)
                // NEW_TASK is needed because the activity is started from outside any activity.
                intentForeGround.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                // Request code 0 with the same intent yields the same PendingIntent on every
                // broadcast. Android 12+ requires an explicit mutability flag.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intentForeGround,
                    PendingIntent.FLAG_IMMUTABLE
                )
                // On Android 8+ a notification on a channel that does not exist is not shown, so
                // "blood_sugar" must already be created.
                val builder = NotificationCompat.Builder(context, "blood_sugar")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.lockscreen_notification_text))
                    .setContentText(context.getString(R.string.lockscreen_notification_text))
                    .setPriority(1)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setFullScreenIntent(pendingIntent, true)
                // Cancelling id 10000 first makes the post a fresh notification rather than an
                // update of an existing one.
                NotificationHelper.cancelNotification(context, 10000)
                // The boolean result selects which analytics event is logged.
                if (NotificationHelper.showNotification(context, 10000, builder.build())) {
                    HomeScreenAnalytics.logLockscreenNotificationShown()
                } else {
                    HomeScreenAnalytics.logLockscreenNotificationFailed()
                }
            } else {
                HomeScreenAnalytics.logLockscreenSkipped()
            }

        }
    }
}
