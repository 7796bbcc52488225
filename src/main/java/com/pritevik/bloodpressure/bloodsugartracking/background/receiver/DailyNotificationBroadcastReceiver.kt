/*
 * Handles a broadcast that carries an integer "requestCode" extra by building one of several
 * localized notifications, showing it, and then re-arming the daily schedule. onReceive picks a
 * build method by code. Each build method reads the injected repositories synchronously through
 * runBlocking and composes text. It then passes that text to createNotificationBuilder, which
 * applies the shared channel, styling and delete intent, and attaches a deep link from
 * createNavigationIntentBuilder. A builder that returns null means nothing is shown, but
 * scheduleAllDailyNotifications is still called afterwards. EventLogger records each receipt and
 * whether the notification was shown.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import alarm.DailyNotificationScheduler
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import broadcast.BaseBroadcastReceiver
import broadcast.launchAsync
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.datetime.DateTimeFormats
import app.datetime.toEpochDay as toEpochDay2
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import notification.NotificationHelper
import medicine.repository.BloodPressureRepository
import medicine.repository.BloodSugarRepository
import medicine.repository.BooleanStore
import app.monitor.AppSettingsState
import app.util.EventLogger
import app.util.LocaleContextWrapper

/**
 * The lateinit dependencies are only read inside the launchAsync block, which runs after
 * super.onReceive.
 */
class DailyNotificationBroadcastReceiver :  BaseBroadcastReceiver() {

    private val tag = "DailyNotificationBroadcastReceiver"

    /**
     * Called at the end of every receipt so that all daily notifications are scheduled again.
     */
    @Inject
    lateinit var dailyNotificationAlarmManager: DailyNotificationScheduler

    @Inject
    lateinit var bloodSugarRepository: BloodSugarRepository

    @Inject
    lateinit var bloodPressureRepository: BloodPressureRepository

    @Inject
    lateinit var settingsRepository: BooleanStore

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        launchAsync{
            Log.d(tag, "------------------------------------")
            Log.d(tag, "NotificationBroadcastReceiver")
            EventLogger.logEvent("sugar_notification_receive")
            // Wrap context with selected language
            val localeContext = LocaleContextWrapper(context).getAppLanguageContext()
            // Pick the notification by request code
            val actionType = intent.getIntExtra("requestCode", 0)
            // Codes 100 to 106 select a notification type. A missing extra gives 0, and it falls
            // to the else branch along with any other unknown code. That branch builds the welcome
            // notification with the raw context instead of localeContext, so it does not get the
            // app-language wrapper.
            val notification = when (actionType) {
                100 -> buildWelcomeNotification(localeContext)
                101 -> buildWeeklyNotification(localeContext)
                102 -> buildMissingRecordNotification(localeContext)
                103 -> buildReminderNotification(localeContext)
                104 -> buildRecordNotification(localeContext)
                105 -> buildTimeSinceNotification(localeContext)
                106 -> buildArticlesNotification(localeContext)
                else -> buildWelcomeNotification(context)
            }
            // Show notification
            notification?.let { no ->
                val isSuccess = NotificationHelper.showNotification(
                    context, 40000, no
                )
                // The same id, 40000, is passed for every notification type. A false result is
                // logged as the no-permission event rather than as shown.
                if(isSuccess) EventLogger.logEvent("sugar_notification_show") else EventLogger.logEvent("sugar_notification_no_permission")
            }
            // Schedule the daily notifications again
            dailyNotificationAlarmManager.scheduleAllDailyNotifications(context)
        }
    }

    /**
     * Every deep link opens homeFragment in app_nav_graph with appOpenOrigin set to
     * "dailyNotification". Extra pairs are added after it. For example, ("navigationDestination"
     * to "articles") gives a bundle with both keys.
     */
    private fun createNavigationIntentBuilder(context: Context, vararg args: Pair<String, Any?>): NavDeepLinkBuilder {
        return NavDeepLinkBuilder(context)
            .setGraph(R.navigation.app_nav_graph)
            .setDestination(R.id.homeFragment)
            .setArguments(bundleOf("appOpenOrigin" to "dailyNotification", *args))
    }

    /**
     * The content title is always the app name, so the title parameter becomes the start of the
     * content text. The expanded BigTextStyle shows the title alone, with text as its summary
     * line. The delete PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so every
     * notification built here shares one delete intent. The vibrate pattern follows Android's
     * wait-then-vibrate order: wait 1000 ms, vibrate 500 ms, wait 1000 ms, vibrate 500 ms.
     */
    private fun createNotificationBuilder(context: Context, title: String, text: String?): NotificationCompat.Builder {
        val intentDelete = Intent(context, DeleteNotificationReceiver::class.java)
        val deleteIntent = PendingIntent.getBroadcast(context, 0, intentDelete,  PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(context, "blood_sugar")
            .setContentTitle(context.getText(R.string.app_name))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVibrate(longArrayOf(1000, 500, 1000, 500))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setColorized(true)
            .setColor(-9976085)
            .setDeleteIntent(deleteIntent)
            .setAutoCancel(true)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources,
                R.drawable.ic_notification_large))
            .setContentText(buildString {
                // Title "A" and text "B" give "A B". A null text leaves only "A", with no trailing
                // space.
                append(title)
                if(text != null) append(" $text")
            }).setGroup("daily")
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(title)
                .setSummaryText(text))
    }

    /**
     * Returns null when neither repository has a latest record, so users with no data get no
     * reminder.
     */
    private fun buildReminderNotification(context: Context): Notification? {
        // Fetch data
        val hasBloodSugarData = runBlocking {  this@DailyNotificationBroadcastReceiver.bloodSugarRepository.getLatest() != null }
        // runBlocking suspends nothing here; it blocks the current coroutine's thread until the
        // query returns.
        val hasBloodPressureData = runBlocking {  this@DailyNotificationBroadcastReceiver.bloodPressureRepository.getLatestPressure() != null }
        if(!hasBloodSugarData && !hasBloodPressureData) return null

        // Build message
        var title = buildString {
            val sugar = context.getString(R.string.blood_sugar).lowercase()
            val pressure = context.getString(R.string.blood_pressure).lowercase()
            // Lists only the kinds that have data, lowercased. With both kinds present the text is
            // "<sugar> - <pressure>".
            if(hasBloodSugarData && hasBloodPressureData) {
                append(sugar)
                append(" - ")
                append(pressure)
            }else if(hasBloodSugarData) {
                append(sugar)
            } else {
                append(pressure)
            }
        }
        val detail = null
        val pendingIntent = createNavigationIntentBuilder(context)
            .createPendingIntent()
        // The label list is inserted as the format argument of notification_message_reminder.
        // detail is null, so the content text is just this string.
        title = context.getString(R.string.notification_message_reminder, title)
        // Build noti
        return createNotificationBuilder(context, title, detail)
            .setContentIntent(pendingIntent).build()
    }

    /**
     * Builds a message from how many days have passed since the latest sugar and pressure records.
     * It returns null when neither count is positive.
     */
    private fun buildTimeSinceNotification(context: Context): Notification? {
        // Fetch latest records
        val sugarRecord = runBlocking { this@DailyNotificationBroadcastReceiver.bloodSugarRepository.getLatest() }
        val bloodPressureRecord = runBlocking { this@DailyNotificationBroadcastReceiver.bloodPressureRepository.getLatestPressure() }

        // Build the message from the days since each latest record
        val displaySugarItemCount = DateTimeFormats.todayEpochDay() - (sugarRecord?.recordTime?.toEpochDay2() ?: DateTimeFormats.todayEpochDay())
        // A missing record falls back to today, which gives 0, the same as a record made today.
        // For example, today at epoch day 19000 and the latest pressure record at 18997 gives 3.
        val displayBloodPressureCount = DateTimeFormats.todayEpochDay() - (bloodPressureRecord?.createAt?.toEpochDay2() ?: DateTimeFormats.todayEpochDay())
        // Only positive counts are mentioned, and the first branch is used when both are positive.
        // A record dated after today gives a negative count and is treated like 0.
        val contentMessage = if( displaySugarItemCount > 0 && displayBloodPressureCount > 0 ) {
            context.getString(R.string.notification_time_since_sugar_pressure_message, displaySugarItemCount.toInt(), displayBloodPressureCount.toInt())
        } else if( displaySugarItemCount > 0 ) {
            context.getString(R.string.notification_time_since_sugar_message, displaySugarItemCount.toInt())
        } else if( displayBloodPressureCount > 0 ) {
            context.getString(R.string.notification_time_since_pressure_message, displayBloodPressureCount.toInt())
        } else null
        val pendingIntent = createNavigationIntentBuilder(context)
            .createPendingIntent()
        // Build noti
        return if(contentMessage != null) {
            createNotificationBuilder(context, contentMessage, context.getString(R.string.notification_time_since_detail))
                .setContentIntent(pendingIntent).build()
        } else null
    }

    /**
     * Summarizes the latest sugar and pressure readings, one line each. It returns null when
     * neither reading exists.
     */
    private fun buildRecordNotification(context: Context): Notification? {

        // Fetch latest records
        val latestRecordSugar = runBlocking { this@DailyNotificationBroadcastReceiver.bloodSugarRepository.getLatest() }
        val latestRecordPressure = runBlocking { this@DailyNotificationBroadcastReceiver.bloodPressureRepository.getLatestPressure() }
        // The unit and guideline are read from AppSettingsState at build time, so the text follows
        // the current settings.
        val unit = AppSettingsState.unitView.value

        // Formats as "<value in unit> <unit label> - <status title>", using getValueByUnit to
        // convert to the current unit.
        val sugarContent = if(latestRecordSugar != null) {
            "${latestRecordSugar.getValueByUnit(unit)} ${unit.unit} - ${context.getString(latestRecordSugar.status.titleId)}"
        } else null
        val sugarRecord = if(sugarContent != null) context.getString(R.string.notification_record_sugar_value, sugarContent) else null

        val guideline = AppSettingsState.guidelineView.value
        // Pressure status is worked out against the current guideline, so the same reading can get
        // a different label after the guideline changes.
        val pressureContent = if(latestRecordPressure != null) {
            "SYS ${latestRecordPressure.systolic} - DIA ${latestRecordPressure.diastolic} - ${context.getString(latestRecordPressure.getStatus(guideline).nameId)}"
        } else null
        val pressureRecord = if(pressureContent != null) context.getString(R.string.notification_record_pressure_value, pressureContent) else null

        // When both lines exist they are joined with a newline, sugar first.
        val contentMessage = if(sugarRecord == null && pressureRecord == null) {
            null
        } else {
            buildString {
                if(sugarRecord != null) {
                    append(sugarRecord)
                    append("\n")
                }
                if(pressureRecord != null) append(pressureRecord)
            }
        }

        // This is the only builder besides the articles one that adds a navigationDestination
        // argument.
        val pendingIntent = createNavigationIntentBuilder(context, "navigationDestination" to "home").createPendingIntent()
        // Build noti
        return if(contentMessage != null) {
            createNotificationBuilder(context, contentMessage ,context.getString(R.string.notification_record_detail))
                .setContentIntent(pendingIntent).build()
        } else null
    }

    /**
     * Follows the same steps as buildReminderNotification but formats with
     * notification_message_missing_record. It returns null when no record of either kind exists.
     */
    private fun buildMissingRecordNotification(context: Context): Notification? {
        // Fetch data
        val hasBloodSugarData = runBlocking {  this@DailyNotificationBroadcastReceiver.bloodSugarRepository.getLatest() != null }
        val hasBloodPressureData = runBlocking {  this@DailyNotificationBroadcastReceiver.bloodPressureRepository.getLatestPressure() != null }
        if(!hasBloodSugarData && !hasBloodPressureData) return null
        // Build message
        var title = buildString {
            val sugar = context.getString(R.string.blood_sugar).lowercase()
            val pressure = context.getString(R.string.blood_pressure).lowercase()
            if(hasBloodSugarData && hasBloodPressureData) {
                append(sugar)
                append(" - ")
                append(pressure)
            }else if(hasBloodSugarData) {
                append(sugar)
            } else {
                append(pressure)
            }
        }
        val detail = null
        val pendingIntent = createNavigationIntentBuilder(context)
            .createPendingIntent()
        // The lowercased list of kinds with data becomes the format argument of the missing-record
        // message.
        title = context.getString(R.string.notification_message_missing_record, title)
        // Build noti
        return createNotificationBuilder(context, title, detail)
            .setContentIntent(pendingIntent).build()
    }

    /**
     * Needs no repository data and never returns null, which is why it also serves as the fallback
     * for unknown codes.
     */
    private fun buildWelcomeNotification(context: Context): Notification {
        val pendingIntent = createNavigationIntentBuilder(context)
            .createPendingIntent()
        // Content
        val title = context.getString(R.string.notification_message_welcome)
        val detail = context.getString(R.string.notification_detail_record_add_entry)
        // Build noti
        return createNotificationBuilder(context, title, detail)
            .setContentIntent(pendingIntent).build()
    }


    /**
     * Checks the previous week through the repositories and words the title and message by which
     * kinds lack data.
     */
    private fun buildWeeklyNotification(context: Context): Notification {
        // Get last week date range
        val currentDate = DateTimeFormats.todayEpochDay()
        // Covers the seven days before today and excludes today. For example, today at 19000 gives
        // epoch days 18993 through 18999.
        val lastWeekDateRange = (currentDate - 7 ..currentDate - 1L).toList()

        // The exact per-day condition is decided inside the repository methods. Only the two
        // Boolean results are used here.
        val hasBloodSugar = runBlocking { this@DailyNotificationBroadcastReceiver.bloodSugarRepository.hasDataForAllDays(lastWeekDateRange) }
        val hasBloodPressure = runBlocking { this@DailyNotificationBroadcastReceiver.bloodPressureRepository.hasEntriesOnDays(lastWeekDateRange) }

        val pendingIntent = createNavigationIntentBuilder(context)
            .createPendingIntent()

        // Title
        var recordMissingText = buildString {
            val sugar = context.getString(R.string.blood_sugar).lowercase()
            val pressure = context.getString(R.string.blood_pressure).lowercase()
            // Lists the kinds whose check returned false.
            if(!hasBloodSugar && !hasBloodPressure) {
                append(sugar)
                append(" - ")
                append(pressure)
            }else if(!hasBloodSugar) {
                append(sugar)
            } else if(!hasBloodPressure){
                append(pressure)
            }
        }
        // If at least one kind passed, the title uses the format that names the lacking kinds.
        // Only when both failed does it use the total-missing title.
        val title = if(hasBloodSugar || hasBloodPressure) context.getString(R.string.notification_title_record_missing_two, recordMissingText) else context.getString(R.string.notification_title_record_missing_total)
        // Message
        val message = if(hasBloodSugar || hasBloodPressure) {
            context.getString(R.string.notification_message_record_missing)
        } else {
            context.getString(R.string.notification_message_record_missing_total)
        }

        return createNotificationBuilder(context, title, message).setContentIntent(pendingIntent).build()
    }

    private fun buildArticlesNotification(context: Context): Notification {
        val pendingIntent = createNavigationIntentBuilder(context, "navigationDestination" to "articles")
            .createPendingIntent()
        val keys = listOf(
            R.string.notification_message_health_tip_1,
            R.string.notification_message_health_tip_2,
            R.string.notification_message_health_tip_3,
            R.string.notification_message_health_tip_4,
            R.string.notification_message_health_tip_5,
        )
        // The tip rotates by day. For example, epoch day 19003 % 5 = 3 selects the fourth tip, and
        // the next day selects the fifth.
        val index = (DateTimeFormats.todayEpochDay() % keys.size).toInt()
        val message = context.getString(keys[index])
        return createNotificationBuilder(context, message,null).setContentIntent(pendingIntent).build()
    }

}
