/*
 * Posts the medicine reminder notification when an alarm broadcast arrives, then asks
 * MedicineAlarmManager to reload. The text comes from the "content" extra, and resources resolve
 * in the user's selected language. Tapping the notification opens the main destination through a
 * deep link, and dismissing it sends a broadcast to DeleteNotificationReceiver. Whether the post
 * was shown is logged as an analytics event.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import alarm.MedicineAlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import app.broadcast.BaseMedicineAlarmReceiver
import app.navigation.actions.ActionIds
import app.navigation.actions.DrawableRes
import app.navigation.actions.NavGraphIds
import app.navigation.actions.ResourceIds
import app.util.EventLogger
import app.util.LocaleContextWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import medicine.repository.AppSettings
import notification.NotificationHelper

@AndroidEntryPoint
class MedicineAlarmReceiver : BaseMedicineAlarmReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects settingsRepository and medicineAlarmManager here, so this call must come
        // before their use.
        super.onReceive(context, intent)

        Log.d("MedicineAlarmReceiver", "onReceive")

        val localizedContext = LocaleContextWrapper(context).wrapWithLanguage(
            settingsRepository.currentLanguage()
        )

        // Null when the extra is missing; the notification then shows no body text.
        val medicineNames = intent.getStringExtra("content")

        // Must name a channel that already exists, or the post is dropped on Android 8 and above.
        val channelId = "medicine_alarm"


        val deepLinkArgs = bundleOf(
            "appOpenOrigin" to "medicineNotification",
            "navigationDestination" to "medicine"
        )
        val pendingIntent = NavDeepLinkBuilder(localizedContext)
            .setGraph(NavGraphIds.MAIN)
            .setDestination(ActionIds.mainDestination, deepLinkArgs)
            .createPendingIntent()

        val deleteIntent = Intent(localizedContext, DeleteNotificationReceiver::class.java)
        // The reminder receivers build the same intent with request code 0, so all of them share
        // one PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        val deletePendingIntent = PendingIntent.getBroadcast(
            localizedContext, 0, deleteIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The vibration pattern is in milliseconds and starts with a pause: wait 1000, buzz 500,
        // three times over.
        val notification =
            NotificationCompat.Builder(localizedContext, channelId).setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle(localizedContext.getString(ResourceIds.medicineNotificationTitle))
                .setContentText(medicineNames)
                .setSubText(localizedContext.getString(ResourceIds.medicineNotificationSubText))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true).setColor(0xFF67C6EB.toInt())
                .setVibrate(
                    longArrayOf(
                        1000,
                        500,
                        1000,
                        500,
                        1000,
                        500
                    )
                )
                .setLights(0xFFFFFF, 100, 100).setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true).setDeleteIntent(deletePendingIntent)
                .setGroup("medicine")
                .build()

        // Fixed id 30000 means a new medicine alarm replaces the previous notification instead of
        // stacking; a false result is logged as missing permission.
        val shown = NotificationHelper.notify(
            localizedContext,
            30000,
            notification
        )
        if (shown) {
            EventLogger.logEvent("sugar_notification_show")
        }else{
            EventLogger.logEvent("sugar_notification_no_permission")
        }



        // Runs after the post whether or not it was shown.
        medicineAlarmManager.triggerReload()



    }

    @Inject
    lateinit var settingsRepository: AppSettings
    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager

}
