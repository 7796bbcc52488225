package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import di.AppComponent

/**
 * Base of the app's receivers in the place of Hilt's generated receiver bases: each broadcast first
 * fills the receiver's @Inject fields from the application's component.
 */
abstract class InjectedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as AppComponent).inject(this)
    }
}

abstract class BaseBootReceiver : InjectedReceiver()

abstract class BaseMedicineAlarmReceiver : InjectedReceiver()

abstract class BaseMedicineFullHistoryReceiver : InjectedReceiver()

abstract class BasePeriodicRescheduleReceiver : InjectedReceiver()

abstract class BaseReminderAlarmReceiver : InjectedReceiver()
