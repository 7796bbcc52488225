/*
 * Handles the medicine full-history alarm and re-arms it for the next day. onReceive logs receipt
 * and reads the power and keyguard state. A screen that is off or locked gets a full-screen-intent
 * notification pointing at MedicineFullHistoryActivity. An unlocked, interactive screen gets a
 * heads-up notification with sound that deep-links into the main graph. Either path logs whether
 * the post was shown and then calls scheduleFullHistoryAlarm with tomorrow's date.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import alarm.MedicineAlarmManager
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import app.broadcast.BaseMedicineFullHistoryReceiver
import app.navigation.actions.ActionIds
import app.navigation.actions.DrawableRes
import app.navigation.actions.NavGraphIds
import app.navigation.actions.RawResources
import app.navigation.actions.ResourceIds
import app.util.EventLogger
import app.util.LocaleContextWrapper
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.medicine.MedicineFullHistoryActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import medicine.repository.AppSettings
import notification.NotificationHelper
import java.time.LocalDate

/**
 * Full-screen notification + activity at lockscreen,
 * heads-up notification when active.
 */
@AndroidEntryPoint
class MedicineFullHistoryReceiver : BaseMedicineFullHistoryReceiver() {

    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager

    /**
     * Supplies the language for the heads-up path's localized context; the lockscreen path uses
     * the plain context.
     */
    @Inject
    lateinit var settingsRepository: AppSettings

    /**
     * Builds a title-only notification whose full-screen intent the system can launch directly
     * while the device is locked or asleep.
     */
    @SuppressLint("FullScreenIntentPolicy")
    private fun fireLockscreenNotification(context: Context, intent: Intent) {
        Log.d("Reminder", "MedicineFullHistoryReceiver - fireLockscreenNotification: ")
        val fullScreenIntent = Intent(context, MedicineFullHistoryActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 with only FLAG_IMMUTABLE reuses any matching PendingIntent as it is; this
        // intent carries no extras, so there is nothing that would need updating.
        val fullScreenPendingIntent = PendingIntent.getActivity(
            context, 0, fullScreenIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val title = context.getString(ResourceIds.alarmNotificationTitle)
        // The body repeats the title, so all visible text comes from alarmNotificationTitle.
        val body = title

        NotificationCompat.Builder(context, "blood_sugar")
            .setSmallIcon(DrawableRes.notificationIcon)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .also {
                // The channel is ensured for id 18500 before notifying under the same id; a later
                // fire on this path replaces the earlier notification.
                NotificationHelper.ensureChannel(context, 18500)
                val shown = NotificationHelper.notify(
                    context,
                    18500, it.build()
                )
                if (shown) {
                    EventLogger.logEvent("sugar_notification_send")
                } else {
                    EventLogger.logEvent("sugar_notification_no_permission")
                }
            }

        // Rescheduling happens one day ahead of the current date; for example, a fire on the 5th
        // schedules the 6th. fireNormalNotification reschedules the same way.
        medicineAlarmManager.scheduleFullHistoryAlarm(LocalDate.now().plusDays(1))
    }

    @SuppressLint("FullScreenIntentPolicy")
    private fun fireNormalNotification(context: Context, intent: Intent) {
        Log.d("Reminder", "MedicineFullHistoryReceiver - fireNormalNotification: ")
        val localizedContext = LocaleContextWrapper(context).wrapWithLanguage(
            settingsRepository.currentLanguage()
        )
        // The generic message for ReminderType.Other serves as the title, the body and the
        // expanded text.
        val message = ReminderType.generateMessageByType(localizedContext, ReminderType.Other)

        val pendingIntent = NavDeepLinkBuilder(localizedContext).setGraph(NavGraphIds.MAIN)
            .setDestination(ActionIds.mainDestination)
            .setArguments(bundleOf("appOpenOrigin" to "reminder"))
            .createPendingIntent()

        val deleteIntent = Intent(localizedContext, DeleteNotificationReceiver::class.java)
        val deletePendingIntent = PendingIntent.getBroadcast(
            localizedContext, 0, deleteIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        NotificationCompat.Builder(localizedContext, "blood_sugar")
            .setSmallIcon(DrawableRes.notificationIcon).setContentTitle(message).setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSubText(localizedContext.getString(ResourceIds.reminderNotificationTitle))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVibrate(longArrayOf(1000, 500, 1000, 500))
            .setSound(
                Uri.parse(
                    "android.resource://${localizedContext.packageName}/${RawResources.alarmSound}"
                )
            )
            .setAutoCancel(true).setColor(0xFF67C6EB.toInt()).setContentIntent(pendingIntent)
            .setDeleteIntent(deletePendingIntent).setOnlyAlertOnce(true)
            .setGroup("reminder").build()
            .also {
                // Id 20000 equals REMINDER_NOTIFICATION_ID in ReminderAlarmReceiver, so a heads-up
                // post from either receiver replaces the other's.
                val shown = NotificationHelper.notify(
                    localizedContext,
                    20000, it
                )
                if (shown) {
                    EventLogger.logEvent("sugar_notification_send")
                } else {
                    EventLogger.logEvent("sugar_notification_no_permission")
                }
            }

        medicineAlarmManager.scheduleFullHistoryAlarm(LocalDate.now().plusDays(1))
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        EventLogger.logEvent("sugar_notification_receive")
        // Both services are read on every broadcast, so the choice reflects the device state at
        // fire time.
        val powerManager = context.getSystemService(PowerManager::class.java)
        val keyguardManager = context.getSystemService(KeyguardManager::class.java)
        val isInteractive = powerManager.isInteractive
        val isLocked = keyguardManager.isKeyguardLocked
        // Reduces to !isInteractive || isLocked: a screen that is off takes the lockscreen path, a
        // screen that is on but locked does too, and only a screen that is on and unlocked gets
        // the heads-up path.
        if (!isInteractive || (isInteractive && isLocked)) {
            fireLockscreenNotification(context, intent)
        } else {
            fireNormalNotification(context, intent)
        }
    }

}
