/*
 * Schedules a fixed set of one-shot wake-up alarms that send a broadcast to
 * DailyNotificationBroadcastReceiver on the hour. scheduleAllDailyNotifications passes each hour
 * and a request code to setDailyAlarm. setDailyAlarm finds the next matching moment, wraps the
 * request code in a PendingIntent and registers it with AlarmManager, using an exact alarm when
 * the platform permits.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.DailyNotificationBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class DailyNotificationScheduler {
    /**
     * Runs on a background dispatcher and returns the launched Job; each call uses its own request
     * code from 100 to 106, so the alarms stay separate instead of replacing each other.
     */
    fun scheduleAllDailyNotifications(context: Context) = CoroutineScope(Dispatchers.Default).launch {
        setDailyAlarm(context, 6, 100)
        setDailyAlarm(context, 8, 101, dayOfWeek = Calendar.MONDAY)
        setDailyAlarm(context, 11, 102)
        setDailyAlarm(context, 17, 103)
        setDailyAlarm(context, 20, 104)
        setDailyAlarm(context, 22, 105)
        setDailyAlarm(context, 19, 106)
    }

    companion object

    private fun setDailyAlarm(context: Context, hour: Int, requestCode: Int, dayOfWeek: Int? = null) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val now = Calendar.getInstance()
        // Minutes and seconds are zeroed, but milliseconds keep the current value.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        if (dayOfWeek != null) {
            // Move to Monday of the current week, or of the next week if it has passed
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            // Calendar numbers SUNDAY as 1 and MONDAY as 2, so on a Wednesday (4 > 2) this week's
            // Monday is already past and one week is added.
            if (now.get(Calendar.DAY_OF_WEEK) > calendar.get(Calendar.DAY_OF_WEEK)) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
            }

        }
        // If the time has passed, move to the next occurrence
        if (now.after(calendar)) {
            if (dayOfWeek != null) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
            } else {
                // Example: at 18:30 the 17:00 target for today has passed, so it becomes 17:00
                // tomorrow, while the 20:00 target stays today.
                calendar.add(Calendar.DATE, 1)
            }
        }

        val intent = Intent(context, DailyNotificationBroadcastReceiver::class.java).apply {
            putExtra("requestCode", requestCode)
        }

        // Reusing a request code matches the existing PendingIntent, so FLAG_UPDATE_CURRENT
        // refreshes its extra and AlarmManager replaces that alarm rather than adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // canScheduleExactAlarms exists only from API 31, hence the version check; otherwise the
        // plain set call lets the system defer delivery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
        } else {
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
        }
        Log.d("DailyNotificationAlarmManager", "Scheduled daily notification at ${calendar.time}")
    }

}
