/*
 * Re-subscribes medicine alarms each time its broadcast arrives; super.onReceive runs first
 * because Hilt injects medicineAlarmManager there.
 */
package com.pritevik.bloodpressure.bloodsugartracking.background.receiver

import alarm.MedicineAlarmManager
import android.content.Context
import android.content.Intent
import app.broadcast.BasePeriodicRescheduleReceiver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PeriodicRescheduleMedicineAlarmReceiver : BasePeriodicRescheduleReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The same call that App makes at startup and BootReceiver makes after a reboot.
        medicineAlarmManager.subscribeToAlarms()

    }
    @Inject
    lateinit var medicineAlarmManager: MedicineAlarmManager
}
