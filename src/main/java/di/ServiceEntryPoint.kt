package di

import alarm.DailyNotificationScheduler
import alarm.MedicineAlarmManager
import alarm.ReminderAlarmScheduler

/** The schedulers the application starts once its services are set up. */
interface ServiceEntryPoint {
    fun getDailyNotificationScheduler(): DailyNotificationScheduler
    fun getReminderAlarmScheduler(): ReminderAlarmScheduler
    fun getMedicineAlarmManager(): MedicineAlarmManager
}
