/*
 * Keeps at most one pending AlarmManager alarm, aimed at the soonest upcoming reminder occurrence.
 * subscribeToReminders starts one long-lived collection that recomputes when the date ticker
 * emits, when refresh is called or when the stored reminders change. nextReminderTime scans
 * forward day by day through matchesFrequency, and the result is either scheduled or the alarm is
 * cancelled. Every alarm uses request code 20000, so each scheduling replaces the previous one.
 * Construction may also seed four default daily reminders.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.os.bundleOf
import app.datetime.DateTimeFormats
import app.datetime.toDate
import app.monitor.DateTicker
import app.navigation.actions.ResourceIds
import app.util.LocaleContextWrapper
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.ReminderAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import medicine.repository.AppSettings
import medicine.repository.ReminderRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Date

class ReminderAlarmScheduler(
    private val app: App,
    private val dateFlow: DateTicker,
    private val reminderRepository: ReminderRepository,
    private val settingsRepository: AppSettings,
) {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Bumped by refresh; StateFlow drops equal values, so incrementing is what makes combine emit
     * again and forces a recomputation.
     */
    private val refreshCounter = MutableStateFlow(0)
    /**
     * Set on the first subscription; later calls to subscribeToReminders return early, so only one
     * collection runs.
     */
    private var subscriptionJob: Job? = null
    companion object {}
    init {
        // When this setting is off, seeds daily reminders with ids 1 to 4 at minute-of-day 480,
        // 720, 960 and 1260 (08:00, 12:00, 16:00, 21:00), then marks the tutorial seen; the
        // constructor does not wait for this coroutine.
        if (!settingsRepository.isOptionV2()){
            val context = LocaleContextWrapper(app).getAppLanguageContext()
            val times = listOf(480, 720, 960, 1260)
            CoroutineScope(Dispatchers.IO).launch {
                times.forEachIndexed { index, minuteTime ->
                    reminderRepository.addReminder(Reminder(
                        id = index + 1L,
                        title = context.getString(ResourceIds.defaultReminderTitle),
                        timings = persistentListOf(minuteTime),
                        note = ReminderType.generateMessageByType(context, ReminderType.Other),
                        frequency = ReminderFrequency.Daily,
                        daysOfWeek = emptySet(),
                        daysOfMonth = emptySet(),
                        enabled = true,
                        createTime = Date(),
                        type = ReminderType.Other
                    ))
                }
                settingsRepository.markTutorialSeen()
            }

        }
    }
    private data class ReminderTime(
        val epochDay: Long,
        val timeOfDay: Int, // Minutes of day that the reminder is scheduled
        val reminder: Reminder,
    )
    /**
     * Compares only timeOfDay, which is enough because nextReminderTime sorts candidates from a
     * single day.
     */
    private class ReminderTimeComparator : Comparator<ReminderTime> {
        override fun compare(o1: ReminderTime, o2: ReminderTime): Int {
            return compareValues(o1.timeOfDay, o2.timeOfDay)
        }

    }
    private fun cancelAlarm() {
        val intent = Intent(app, ReminderAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            app,
            20000,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager = (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Returns the earliest occurrence within today and the next 99 days, or null if none matches.
     * Example: at 13:05 (785) a daily reminder with timings 480, 720 and 960 yields 960 today; at
     * 21:30 nothing is left today, so 480 tomorrow wins.
     */
    private fun nextReminderTime(reminders: List<Reminder>): ReminderTime? {
        val today = LocalDate.now().toEpochDay()
        val now = LocalDateTime.now()
        val nowMinutes = DateTimeFormats.minuteOfDay(now)
        repeat(100) { batch -> // Look ahead at most 100 days
            val queryDay = today + batch

            // Get all times for all reminders on the day
            val first =
                reminders.map { r ->
                    if (matchesFrequency(
                        queryDay,
                        r.frequency,
                        r.daysOfWeek,
                        r.daysOfMonth
                    )
                    ) {
                        // Only include times after the current time
                        val times = if (batch == 0) {
                            // Strictly greater: a timing equal to the current minute is skipped
                            // and moves to its next matching day.
                            r.timings.filter { it > nowMinutes }
                        }
                        else {
                            r.timings
                        }
                        times.map { ReminderTime(queryDay, it, r) }
                    }
                    else {
                        emptyList()
                    }
                }
                .flatten()
            // The first day with any candidate ends the scan, so later days are never compared.
            if (first.isNotEmpty()) {
                return first.sortedWith(ReminderTimeComparator())[0]
            }
        }
        return null

    }

    /**
     * An empty day set never matches, and a day of month such as 31 matches only in months that
     * have that day.
     */
    private fun matchesFrequency(
        queryEpochDay: Long,
        frequency: ReminderFrequency,
        daysOfWeek: Set<DayOfWeek>,
        daysOfMonth: Set<Int>,
    ): Boolean {
        val queryDate = LocalDate.ofEpochDay(queryEpochDay)
        return when (frequency) {
            ReminderFrequency.Daily -> true
            ReminderFrequency.DayOfWeek -> queryDate.dayOfWeek in daysOfWeek
            ReminderFrequency.DayOfMonth -> queryDate.dayOfMonth in daysOfMonth
        }
    }

    private fun scheduleAlarm(c: ReminderTime) {
        // Splits minutes of day into hour and minute; for example, 1260 becomes 21:00 on that
        // epoch day.
        val date = LocalDate.ofEpochDay(c.epochDay).atTime(c.timeOfDay / 60, c.timeOfDay % 60, 0).toDate()
        val intent = Intent(app, ReminderAlarmReceiver::class.java)
        intent.putExtras(
            bundleOf(
                "title" to c.reminder.title,
                "note" to c.reminder.note,
                "type" to c.reminder.type.name
            )
        )
        // Uses the same component and request code as cancelAlarm; intent matching ignores extras,
        // so this replaces the previous alarm and cancelAlarm can still find it.
        val pendingIntent = PendingIntent.getBroadcast(
            app,
            20000,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager = (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Uses an exact alarm that also fires in idle mode below API 31 or when exact alarms are
        // allowed; otherwise it falls back to an inexact alarm.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()){
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                date.time,
                pendingIntent
            )
            Log.d("ReminderAlarmManager", "scheduleAlarm: scheduled exact alarm at $date")
        }
        else {
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                date.time,
                pendingIntent
            )
            Log.d("ReminderAlarmManager", "scheduleAlarm: scheduled inexact alarm at $date")

        }

    }

    fun refresh() {
        refreshCounter.value += 1
    }

    fun subscribeToReminders() {
        Log.d("ReminderAlarmManager", "subscribeScheduleReminders")
        if (subscriptionJob != null) return
        subscriptionJob =
                scope.launch(Dispatchers.IO) {
                    // The combined values are discarded; each date tick or refresh only restarts
                    // the block below so that "now" is read again.
                    combine(dateFlow.getDateFlow(), refreshCounter) { _, _ -> }
                        .collectLatest {
                            // The outer collectLatest cancels this observation on every restart;
                            // inside, each emitted reminder list triggers a new computation.
                            reminderRepository.observeReminders().collectLatest { reminders ->
                                val nextReminder = nextReminderTime(reminders)
                                if (nextReminder != null) {
                                    scheduleAlarm(nextReminder)
                                }
                                else {
                                    cancelAlarm()
                                }
                            }
                        }
                }
    }
}
