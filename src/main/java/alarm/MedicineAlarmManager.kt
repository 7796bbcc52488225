/*
 * Schedules Android alarms for medicine doses from prescriptions and dose records.
 * subscribeToAlarms watches the current date and a reload counter. For each date it observes
 * prescriptions and records, picks the earliest pending dose group through findNextDoseGroup, and
 * then either sets one alarm for MedicineAlarmReceiver or cancels it. scheduleFullHistoryAlarm
 * loads one day's data once and sets a reminder for MedicineFullHistoryReceiver ten minutes before
 * that day's last dose. The dose alarm and its cancel share request code 30000 and the same
 * receiver class, so each new schedule replaces the previous one.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.datetime.DateTimeFormats
import app.datetime.toDate
import app.monitor.DateTicker
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.MedicineAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.MedicineFullHistoryReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.PeriodicRescheduleMedicineAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar

class MedicineAlarmManager(private val app: App,
                           private val dateFlow: DateTicker,
                           private val prescriptionRepository: PrescriptionRepository,
                           private val medicineRepository: MedicineRepository) {

    /**
     * Set by the first subscribeToAlarms call and never cleared here, so any later call does
     * nothing.
     */
    private var subscriptionJob: Job? = null
    /**
     * Unstructured scope on the default dispatcher; the work it launches runs until cancelled,
     * independent of any UI lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Only its changes matter, not its value: each increment makes the combine in
     * subscribeToAlarms emit again.
     */
    private val reloadCounter = MutableStateFlow(0)

    companion object

    /**
     * Must build a PendingIntent that matches the one in scheduleAlarm (same request code, same
     * component), otherwise cancel would miss it. Extras are not part of that match.
     */
    private fun cancelAlarm() {
        val pendingIntent = PendingIntent.getBroadcast(
            app,
            30000,
            Intent(app, MedicineAlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmMgr = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmMgr.cancel(pendingIntent)
    }

    /**
     * Returns the records due at the earliest upcoming time, looking ahead up to 100 days from
     * today, or null if nothing is pending in that window.
     */
    private fun findNextDoseGroup(
        prescriptions: List<Prescription>,
        records: List<MedicineRecord>): List<MedicineRecord>?{
        val today = LocalDate.now().toEpochDay()
        val nowMinuteOfDay = DateTimeFormats.minuteOfDay(LocalDateTime.now())
        // Scans days in order and stops at the first day that yields a non-null group. Example: it
        // is 10:00 (600), and today's times are 480 and 1200. 480 is dropped because it is not
        // after 600. If 1200 is untaken, the result is the group at 1200. If it is taken, day +1
        // is checked.
        val timesWithPresToTake = (0 until 100).firstNotNullOfOrNull { twd ->
            val dayToCheck = twd + today
            prescriptions
                .filter { it.isEpochDayMatch(dayToCheck) }
                .map {
                    // Builds one candidate record per prescription time for that day, so doses
                    // without a stored record still count as pending.
                    val allTimesForDay =
                        it.prescriptionTimes.map { pt ->
                            MedicineRecord.createFromPrescription(it, pt, dayToCheck)
                        }.toMutableList()
                    val existingRecords =
                        records.filter { r -> r.epochDay == dayToCheck && r.prescriptionId == it.id }.toMutableList()

                    // Replace generated entries in `allTimesForDay` with existing records for the same prescription time
                    for (i in 0 until allTimesForDay.size) {
                        // Only the first existing record with the same prescriptionTimeId replaces
                        // the candidate. It is removed so it cannot match a second slot.
                        val matchingRecord =
                            existingRecords.firstOrNull { it.prescriptionTimeId == allTimesForDay[i].prescriptionTimeId }
                        if (matchingRecord != null) {
                            allTimesForDay[i] = matchingRecord
                            existingRecords.remove(matchingRecord)
                        }
                    }

                    // Add any remaining existing records that weren't matched
                    allTimesForDay.addAll(existingRecords)

                    // For today, only keep times still ahead of now
                    if (twd == 0) {
                        // Strict comparison: a dose at exactly the current minute is not scheduled
                        // today.
                        allTimesForDay.filter { t -> t.timeOfDay > nowMinuteOfDay }.toMutableList()
                    } else {
                        allTimesForDay
                    }.filter {
                        // Taken or deleted doses, and records whose dosages are all skipped, never
                        // trigger an alarm.
                        !(it.taken || it.deleted) && it.dosages.any { !it.skip }
                    }
                }
                .flatten()
                // Pending records of the day that belong to no prescription due that day
                .plus(records.filter { r ->
                    r.epochDay == dayToCheck && (twd != 0 || r.timeOfDay > nowMinuteOfDay) &&
                        !(r.taken || r.deleted) && r.dosages.any { !it.skip } &&
                        prescriptions.none { p -> p.isEpochDayMatch(dayToCheck) && p.id == r.prescriptionId }
                })
                .takeIf { it.isNotEmpty() }
                ?.let { touples ->
                    touples.groupBy { it.timeOfDay }.minBy { bytw -> bytw.key }.value
                }
            }
        // Every record in the returned list has the same epochDay and timeOfDay, because they come
        // from one groupBy key of one day.
        return timesWithPresToTake
    }

    private fun scheduleAlarm(records: List<MedicineRecord>) {
        // Takes the time from the first record, which is valid for the whole group. For example,
        // timeOfDay 495 gives 08:15.
        val alarmTime: LocalDateTime = records[0].let { record ->
            LocalDate.ofEpochDay(record.epochDay).atTime(record.timeOfDay / 60, record.timeOfDay % 60, 0)
        }
        val alarmDate = alarmTime.toDate()
        // The notification text lists every dosage name in the group, joined by the default ", "
        // separator.
        val message = records.flatMap { it.dosages }.joinToString { it.name }

        val intent = Intent(app, MedicineAlarmReceiver::class.java).apply {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // the receiver gets the latest message.
            putExtra("content", message)
        }

        val pendingIntent = PendingIntent.getBroadcast(
            app,
            30000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // canScheduleExactAlarms exists only from Android S; below that exact alarms need no
        // permission. From S on, without permission, the alarm may be delivered late.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            // Exact alarms are allowed
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                alarmDate.time,
                pendingIntent
            )
            Log.d("MedicineAlarmManager", "scheduleAlarm: scheduled exact alarm at $alarmDate")
        } else {
            // Fallback to inexact alarm
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                alarmDate.time,
                pendingIntent
            )
            Log.d("MedicineAlarmManager", "scheduleAlarm: scheduled inexact alarm at $alarmDate")
        }
    }
    /**
     * Runs asynchronously on scope and returns at once. Only today's data (period start offset 0)
     * and the upcoming prescriptions for the given date are read.
     */
    fun scheduleFullHistoryAlarm(epochDay: LocalDate = LocalDate.now()) {
        scope.launch(Dispatchers.Default) {
            // Upcoming prescriptions for the given date; they supply the scheduled dose times.
            val prescriptions = prescriptionRepository.getUpcomingPrescriptions(epochDay.toDate())
            // Stored records for that day from minute 0; they can add dose times that no
            // prescription lists.
            val records = medicineRepository.getRecordsForPeriod(epochDay.toEpochDay(), 0)
            if(prescriptions.isEmpty() && records.isEmpty()){
                Log.d("MedicineAlarmManager", "Reminder - scheduleAlarmMedicineFullHistory has no available alarm today ! ")
                return@launch
            }
            // Called with the companion of each type as the receiver scope, which resolves these
            // helpers.
            val lastPrescriptionTime = Prescription.run { prescriptions.getLastPrecriptionOfDay() }
            val lastMedicineEnteredDate = MedicineRecord.run { records.getLastMedicineOfDay() }

            // Falls back to 0 when there is no last prescription, which the subtraction below
            // turns into 23:50.
            val lastPTime = lastPrescriptionTime?.prescriptionTimes?.maxOf { it.timeOfDay } ?: 0
            val lastEnteredMedicineTime = lastMedicineEnteredDate?.timeOfDay

            // Uses whichever is later: the last prescription time or the last entered record time.
            val lastTimeForTheDay = if (lastEnteredMedicineTime != null && lastEnteredMedicineTime > lastPTime) {
                lastEnteredMedicineTime
            } else {
                lastPTime
            }
            // Remind 10 minutes before the last dose of the day
            var hourOfDay = lastTimeForTheDay / 60
            var minuteOfDay = lastTimeForTheDay - (hourOfDay * 60)
            if(hourOfDay > 0 && minuteOfDay == 0 ){
                hourOfDay -= 1
                minuteOfDay = 50
            }else if(minuteOfDay >= 10){
                minuteOfDay -= 10
            }else if(minuteOfDay > 0 && minuteOfDay < 10){
                // Adding 23 modulo 24 steps back one hour and wraps hour 0 to 23.
                hourOfDay = (hourOfDay + 23) % 24
                minuteOfDay = 60 - (10 -minuteOfDay)
            }
            else if(hourOfDay == 0 && minuteOfDay == 0){
                hourOfDay = 23
                minuteOfDay = 50
            }
            scheduleFullHistoryReminder(app, 18500, hourOfDay, minuteOfDay)
        }
    }

    /**
     * The request code is 18500 here, separate from the dose alarm's code, so this reminder never
     * replaces the dose alarm.
     */
    private fun scheduleFullHistoryReminder(context: Context, requestCode: Int, hourOfDay: Int, minuteOfDay: Int) {
        Log.d("MedicineAlarmManager", "Reminder - scheduleReminderFullHistory - next alarm at ${hourOfDay}h${minuteOfDay}")
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(context, MedicineFullHistoryReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Builds today's date at the given hour and minute in the default time zone.
        val firingCal = Calendar.getInstance()
        val currentTime = System.currentTimeMillis()
        firingCal.timeInMillis = currentTime
        firingCal[Calendar.HOUR_OF_DAY] = hourOfDay
        firingCal[Calendar.MINUTE] = minuteOfDay
        firingCal[Calendar.SECOND] = 0
        // Move to tomorrow
        if (firingCal.timeInMillis < System.currentTimeMillis()) {
            // If that time has already passed today, the alarm moves one day ahead, so it never
            // fires in the past.
            firingCal.add(Calendar.HOUR_OF_DAY , 24)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Uses the inexact AlarmManager.set through Kotlin's indexed-set operator.
        alarmManager[AlarmManager.RTC_WAKEUP, firingCal.timeInMillis] = alarmIntent
    }

    fun triggerReload() {
        // Incrementing gives a new StateFlow value, which StateFlow would not emit if the value
        // were unchanged. This forces subscribeToAlarms to reload.
        reloadCounter.value += 1
    }
    /**
     * Uses request code 30001, distinct from the dose alarm, so the two PendingIntents don't
     * replace each other.
     */
    fun schedulePeriodicReschedule() {
        val intent = Intent(app, PeriodicRescheduleMedicineAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            app,
            30001,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // RTC does not wake the device, so a midnight trigger during sleep may arrive when the
        // device next wakes.
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Trigger tomorrow midnight
        val triggerTime = LocalDate.now().plusDays(1).atStartOfDay().toDate().time
        // Repeat daily
        alarmManager.setRepeating(
            AlarmManager.RTC,
            triggerTime,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    /**
     * Must be called once to start dose scheduling. Later calls return early because of
     * subscriptionJob.
     */
    fun subscribeToAlarms() {
        Log.d("MedicineAlarmManager", "subscribeScheduleMedicineAlarms")
        if (subscriptionJob != null) return // Already subscribed
        subscriptionJob = scope.launch(Dispatchers.Default) {
            // Emits the current date whenever the date ticks or triggerReload runs. collectLatest
            // cancels the inner observation for the previous emission.
            dateFlow.dateFlow.combine(reloadCounter) { date, _ -> date }
                .collectLatest { date ->
                    val nowEpochDay = date.toEpochDay()
                    // The time is taken once per emission. If the time passes while the date stays
                    // the same, this value is refreshed only through triggerReload.
                    val nowTimeOfDay = DateTimeFormats.minuteOfDay(LocalDateTime.now())
                    val localDate = date.atStartOfDay().toDate()
                    val prescriptionsFlow = prescriptionRepository.observeRecordsForDate(localDate).distinctUntilChanged()
                    val recordsFlow = medicineRepository.observeRecordsForPeriod(nowEpochDay, nowTimeOfDay).distinctUntilChanged()
                    prescriptionsFlow.combine(recordsFlow) { prescriptions, records ->
                        val activePrescriptions = prescriptions.filter { it.active }
                        val inactivePrescriptions = prescriptions.filter { !it.active }
                        // Inactive prescriptions are dropped, and so are their records, so their
                        // doses never produce an alarm.
                        val inactivePrescriptionIds = inactivePrescriptions.map { it.id }
                        val filteredPrescriptions = activePrescriptions
                        val filteredRecords = records.filter { rec -> rec.prescriptionId !in inactivePrescriptionIds }
                        findNextDoseGroup(filteredPrescriptions, filteredRecords)
                    }.collectLatest { records ->
                        Log.d("MedicineAlarmManager", "subscribeScheduleMedicineAlarms: medicine records ${records?.joinToString(prefix = "\n", separator = "\n"){ it.toString() }}")
                        // A null group means no pending dose within 100 days, so any earlier alarm
                        // is cancelled.
                        if (records != null) {
                            scheduleAlarm(records)
                        } else {
                            cancelAlarm()
                        }
                    }
                }
        }
    }
}
