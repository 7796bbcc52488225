/*
 * Turns a reminder alarm broadcast into a notification, reading "type" and "note" from the intent,
 * plus "title" on the heads-up path. A missing or blank note is replaced by the generated message
 * for the reminder type. Both paths log whether the post was shown and end by calling refresh on
 * ReminderAlarmScheduler. They post under fixed ids, so each new reminder replaces the last one on
 * the same path.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import alarm.ReminderAlarmScheduler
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
import app.broadcast.BaseReminderAlarmReceiver
import app.navigation.actions.ActionIds
import app.navigation.actions.DrawableRes
import app.navigation.actions.NavGraphIds
import app.navigation.actions.RawResources
import app.navigation.actions.ResourceIds
import app.util.EventLogger
import app.util.LocaleContextWrapper
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.reminder.ReminderAlarmActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import medicine.repository.AppSettings
import notification.NotificationHelper

/**
 * Fires reminder-event alarms either as a lockscreen full-screen activity
 * ([ReminderAlarmActivity]) or as a regular heads-up notification, depending on whether
 * the screen is locked / interactive at alarm time.
 */
@AndroidEntryPoint
class ReminderAlarmReceiver : BaseReminderAlarmReceiver() {

    /**
     * Passes the note and the type name to ReminderAlarmActivity through the full-screen intent;
     * the notification itself shows only alarmNotificationTitle.
     */
    @SuppressLint("FullScreenIntentPolicy")
    private fun fireLockscreenNotification(context: Context, intent: Intent) {
        Log.d("ReminderAlarmReceiver", "ReminderAlarmReceiver - fire Lockscreen Notification: ")
        // Uses appLanguageContext, unlike the medicine receivers, which wrap with
        // settingsRepository.currentLanguage().
        val localizedContext = LocaleContextWrapper(context).appLanguageContext
        // The raw "type" extra, null when absent, goes to valueOfOrDefault to get a ReminderType.
        val reminderType = ReminderType.valueOfOrDefault(intent.getStringExtra("type"))
        var reminderNote = intent.getStringExtra("note")
        // isNullOrBlank covers a missing extra, "" and whitespace; for example, a note of "  "
        // becomes the generated message for its type.
        if (reminderNote.isNullOrBlank()) {
            reminderNote = ReminderType.generateMessageByType(localizedContext, reminderType)
        }
        Log.d("ReminderAlarmReceiver", "Reminder - fireLockscreenNotification - reminderNote: $reminderNote")
        Log.d("ReminderAlarmReceiver", "Reminder - fireLockscreenNotification - reminderType: $reminderType")
        Log.d("ReminderAlarmReceiver", "Reminder - fireLockscreenNotification - reminderType: ${reminderType.name}")

        // Keys are renamed on the way out: the note goes under "reminderNote", and the type
        // travels as its enum name under "reminderType".
        val fullScreenIntent =
            Intent(localizedContext, ReminderAlarmActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("reminderNote", reminderNote)
                putExtra("reminderType", reminderType.name)
            }
        // Every reminder uses request code 0, and PendingIntent matching ignores extras, so
        // FLAG_UPDATE_CURRENT is what replaces the previous note and type with the current ones.
        val fullScreenPendingIntent = PendingIntent.getActivity(
            context, 0, fullScreenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val title = localizedContext.getString(ResourceIds.alarmNotificationTitle)
        val body = title

        NotificationCompat.Builder(localizedContext, "blood_sugar")
            .setSmallIcon(DrawableRes.notificationIcon)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .also {
                // The channel is ensured before the post so that notify has a channel to deliver
                // to.
                NotificationHelper.ensureChannel(
                    localizedContext,
                    REMINDER_LOCKSCREEN_ID
                )
                val shown = NotificationHelper.notify(
                    localizedContext,
                    REMINDER_LOCKSCREEN_ID,
                    it.build()
                )
                if (shown) {
                    EventLogger.logEvent("sugar_notification_show")
                } else {
                    EventLogger.logEvent("sugar_notification_no_permission")
                }
            }

        // refresh runs after posting, whether or not the notification was shown.
        reminderAlarmManager.refresh()
    }

    @SuppressLint("FullScreenIntentPolicy")
    private fun fireNormalNotification(context: Context, intent: Intent) {
        Log.d("ReminderAlarmReceiver", "ReminderAlarmReceiver - fire Normal Notification: ")
        val localizedContext = LocaleContextWrapper(context).appLanguageContext
        val reminderType = ReminderType.valueOfOrDefault(intent.getStringExtra("type"))
        // The elvis operator covers only null: an empty "title" extra stays empty instead of
        // falling back to reminderNotificationTitle.
        val reminderTitle =
            intent.getStringExtra("title") ?: localizedContext.getString(ResourceIds.reminderNotificationTitle)
        var reminderNote = intent.getStringExtra("note")
        if (reminderNote.isNullOrBlank()) {
            reminderNote = ReminderType.generateMessageByType(localizedContext, reminderType)
        }

        // Tapping opens the main destination with appOpenOrigin set to "reminder", the same
        // argument MedicineFullHistoryReceiver sends.
        val pendingIntent = NavDeepLinkBuilder(localizedContext).setGraph(NavGraphIds.MAIN)
            .setDestination(ActionIds.mainDestination)
            .setArguments(bundleOf("appOpenOrigin" to "reminder"))
            .createPendingIntent()

        val deleteIntent = Intent(localizedContext, DeleteNotificationReceiver::class.java)
        val deletePendingIntent = PendingIntent.getBroadcast(
            localizedContext, 0, deleteIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Vibration pauses 1000 ms and buzzes 500 ms, twice; the sound is the raw alarm resource,
        // and BigTextStyle shows the full note when expanded.
        NotificationCompat.Builder(localizedContext, "blood_sugar")
            .setSmallIcon(DrawableRes.notificationIcon).setContentTitle(reminderTitle)
            .setContentText(reminderNote)
            .setStyle(NotificationCompat.BigTextStyle().bigText(reminderNote))
            .setSubText(localizedContext.getString(ResourceIds.reminderNotificationTitle))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVibrate(longArrayOf(1000, 500, 1000, 500))
            .setSound(
                Uri.parse("android.resource://${localizedContext.packageName}/${RawResources.alarmSound}")
            )
            .setAutoCancel(true).setColor(0xFF67C6EB.toInt()).setContentIntent(pendingIntent)
            .setDeleteIntent(deletePendingIntent).setOnlyAlertOnce(true)
            .setGroup("reminder").build()
            .also {
                // REMINDER_NOTIFICATION_ID is the same id MedicineFullHistoryReceiver uses for its
                // heads-up post, so each replaces the other.
                val shown = NotificationHelper.notify(
                    localizedContext,
                    REMINDER_NOTIFICATION_ID, it
                )
                if (shown) {
                    EventLogger.logEvent("sugar_notification_show")
                } else {
                    EventLogger.logEvent("sugar_notification_no_permission")
                }
            }
        reminderAlarmManager.refresh()
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Log.d("ReminderAlarmReceiver", "onReceive")
        EventLogger.logEvent("sugar_notification_receive")
        val powerManager = context.getSystemService(PowerManager::class.java)
        val keyguardManager = context.getSystemService(KeyguardManager::class.java)
        val isInteractive = powerManager.isInteractive
        val isLocked = keyguardManager.isKeyguardLocked
        // Same rule as the full-history receiver: a screen that is off, or on but locked, takes
        // the lockscreen path; only on and unlocked takes the heads-up path.
        if (!isInteractive || (isInteractive && isLocked)) {
            fireLockscreenNotification(context, intent)
        } else {
            fireNormalNotification(context, intent)
        }
    }

    /**
     * Hilt injects this during super.onReceive, before either fire path calls refresh.
     */
    @Inject
    lateinit var reminderAlarmManager: ReminderAlarmScheduler
    @Inject
    lateinit var settingsRepository: AppSettings

    /**
     * Separate fixed ids let a lockscreen post and a heads-up post exist side by side, while a
     * second post on the same path replaces the first.
     */
    companion object {
        private const val REMINDER_LOCKSCREEN_ID = 10000
        private const val REMINDER_NOTIFICATION_ID = 20000
    }

}
