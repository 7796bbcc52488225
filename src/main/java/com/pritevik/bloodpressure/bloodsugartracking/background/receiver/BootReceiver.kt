/*
 * After a reboot, re-arms the daily notifications and medicine alarms, because alarms set with
 * AlarmManager do not survive a restart; other broadcast actions get only the base receiver's
 * handling.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import alarm.DailyNotificationScheduler
import alarm.MedicineAlarmManager
import android.content.Context
import android.content.Intent
import app.broadcast.BaseBootReceiver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BootReceiver : BaseBootReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        // Must come first: with @AndroidEntryPoint, Hilt fills the @Inject fields during
        // super.onReceive.
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {

            dailyNotificationAlarmManager.scheduleAllDailyNotifications(context)
            medicineAlarmManager.subscribeToAlarms()
            medicineAlarmManager.schedulePeriodicReschedule()
        }


    }

    @Inject
    lateinit var dailyNotificationAlarmManager: DailyNotificationScheduler
    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager

}
