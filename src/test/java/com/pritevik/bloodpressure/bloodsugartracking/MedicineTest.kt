/*
 * Medicine UI tests on a 320x800dp screen, with notifications and exact alarms allowed before each
 * test. Most tests store a prescription straight through the repository, drive the Medicine tab,
 * dose dialog, prescription form or list, and then check what medicineRepository holds for an
 * epoch day. The chain includes Onboarded, so the activity starts on home, and the Medicine tab is
 * reached by clicking its label. Alarm and lock-screen tests call the app's receivers and alarm
 * manager directly, then read the shadow AlarmManager and NotificationManager.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.Manifest
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavDirections
import androidx.test.core.app.ApplicationProvider
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.MedicineAlarmReceiver
import com.pritevik.bloodpressure.bloodsugartracking.background.receiver.MedicineFullHistoryReceiver
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.medicine.MedicineFullHistoryActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Medicine: today's doses, the prescription form and list, the lock-screen log and the dose alarm.
 * The screen is tall enough that the bottom bar leaves today's doses free, and no wider than 320dp:
 * on a wider window Robolectric measures a dialog with a focused text field at two widths on every
 * frame, so it never settles (robolectric/robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h800dp")
class MedicineTest {
    /**
     * Applied through the rule chain below, after DeviceProviders and Onboarded have run.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    /**
     * Both are getters: the application is fetched on each use, and today's epoch day is computed
     * when it is read, not when the test instance is created.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val today get() = LocalDate.now().toEpochDay()

    @Before
    fun allowNotificationsAndExactAlarms() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Exact alarms are allowed so that the app's dose alarms get scheduled; the alarm test
        // reads them from the shadow AlarmManager.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    private fun open(directions: NavDirections) {
        val navController = compose.activity.navController
        compose.runOnUiThread { navController.navigate(directions) }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * True when any of today's records is marked taken; the record list is read again on every
     * call.
     */
    private fun takenToday() = runBlocking { appComponent.medicineRepository.getRecordsForDay(today) }.any { it.taken }

    /** Opens the Medicine tab from home and taps the dose of [name], which opens its dialog. */
    private fun openDoseFromTheMedicineTab(name: String) {
        compose.onAllNodesWithText(compose.activity.getString(R.string.medicine)).onFirst().performClick()
        waitFor { shown(name) }
        compose.onAllNodesWithText(name).onFirst().performClick()
        // The skip button appearing is the sign that the dose dialog is open.
        waitFor { shown(compose.activity.getString(R.string.skip)) }
    }

    /**
     * All dosages of today's records, flattened across records, so single() below means exactly
     * one dose is stored for today.
     */
    private fun dosesToday() = runBlocking { appComponent.medicineRepository.getRecordsForDay(today) }.flatMap { it.dosages }

    @Test
    fun aDoseMarkedSkippedInItsDialogIsStoredSkippedAndShownSo() {
        // A daily midnight dose starting today is already due, so it appears among today's doses.
        storeMidnightPrescription("Aspirin")
        openDoseFromTheMedicineTab("Aspirin")

        compose.onAllNodesWithText(compose.activity.getString(R.string.skip)).onFirst().performClick()
        waitFor { dosesToday().any { it.skip } }
        assertTrue(dosesToday().single().skip)
        waitFor { shown(compose.activity.getString(R.string.screen_medicine_home_skipped_label)) }
        assertTrue(shown(compose.activity.getString(R.string.screen_medicine_home_skipped_label)))
    }

    @Test
    fun aDoseIsDeletedFromItsDialog() {
        storeMidnightPrescription("Aspirin")
        openDoseFromTheMedicineTab("Aspirin")

        compose.onAllNodesWithText(compose.activity.getString(R.string.delete)).onFirst().performClick()
        val deleted = { runBlocking { appComponent.medicineRepository.getRecordsForDay(today) }.any { it.deleted } }
        // Waits until the record is flagged deleted and the name has also left the screen. Either
        // one alone would let the assertions run too early.
        waitFor { deleted() && !shown("Aspirin") }
        assertTrue(deleted())
        assertTrue(!shown("Aspirin"))
    }

    @Test
    fun aDosesAmountEditedInItsDialogIsStored() {
        storeMidnightPrescription("Aspirin")
        openDoseFromTheMedicineTab("Aspirin")

        // The amount field is the only editable node holding "1", the default amount of a new
        // dosage.
        compose.onAllNodes(hasSetTextAction() and hasText("1")).onFirst().performTextReplacement("2.5")
        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()
        waitFor { dosesToday().any { it.amount == 2.5f } }
        assertEquals(2.5f, dosesToday().single().amount)
    }

    /** Opens the Medicine tab from home, adds a first prescription there and types [name] into the form. */
    private fun typeANameInTheFormFromTheMedicineTab(name: String) {
        compose.onAllNodesWithText(compose.activity.getString(R.string.medicine)).onFirst().performClick()
        // This prompt shows only while no prescription is stored, which is true here since nothing
        // was saved before.
        val add = compose.activity.getString(R.string.empty_prescription_action)
        waitFor { shown(add) }
        compose.onAllNodesWithText(add).onFirst().performClick()
        val nameHint = compose.activity.getString(R.string.medicine_name_hint)
        waitFor { shown(nameHint) }
        // The name field is the editable node placed beside its hint text.
        compose.onAllNodes(hasSetTextAction() and hasAnySibling(hasText(nameHint))).onFirst().performTextReplacement(name)
    }

    @Test
    fun typingPartOfANameInThePrescriptionFormListsMatchingMedicinesAndAPickFillsIt() {
        typeANameInTheFormFromTheMedicineTab("Met")
        // Advancing the main looper's clock by 500 ms lets the delayed search run after the
        // typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the search waits for typing to pause
        waitFor { shown("Metoprolol") }
        // "Met" matches both Metoprolol and Metformin, so both should be listed.
        assertTrue(shown("Metformin"))
        compose.onAllNodesWithText("Metoprolol").onFirst().performClick()
        // Picking a name closes the list, so Metformin disappears from the screen.
        waitFor { !shown("Metformin") }
        compose.onAllNodes(hasSetTextAction() and hasText("Metoprolol")).onFirst().assertExists()
    }

    @Test
    fun backFromTheMedicineScreenAfterSavingAPrescriptionGoesWhereTheUserCameFrom() {
        typeANameInTheFormFromTheMedicineTab("Metformin")
        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()
        val navController = compose.activity.navController
        // The success note stays half a second before the form goes on.
        waitFor { compose.mainClock.advanceTimeBy(100); navController.currentDestination?.id == R.id.medicineHomeFragment }
        assertEquals(R.id.medicineHomeFragment, navController.currentDestination?.id)

        // Back from medicine home is expected to return to home, not to the form that was just
        // saved.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        assertEquals(R.id.homeFragment, navController.currentDestination?.id)
    }

    @Test
    fun homesMedicineCardSaysWhatEachCountLabels() {
        storeMidnightPrescription("Aspirin")
        // The prescription was stored outside the UI, so the activity is recreated to have home
        // read its counts again.
        compose.activityRule.scenario.recreate()
        // The one stored prescription, of the default type, is expected under the blood-pressure
        // label as "1", and the other two labels are expected to read "0".
        val pressure = "1 " + compose.activity.getString(R.string.bps_entries)
        waitFor { shown(pressure) }
        assertTrue(shown(pressure))
        assertTrue(shown("0 " + compose.activity.getString(R.string.rec6_entries)))
        assertTrue(shown("0 " + compose.activity.getString(R.string.recx_mtn_entries)))
    }

    @Test
    fun markingTodaysDoseDoneOnTheMedicineHomeStoresItAsTaken() {
        storeMidnightPrescription("Aspirin")
        open(NavActions.medicineHome())
        waitFor { shown("Aspirin") }

        // The done control has no text, so it is found by its content description.
        compose.onAllNodesWithContentDescription(compose.activity.getString(R.string.core_done_title)).onFirst().performClick()
        // Unlike waitFor, compose.waitUntil throws once its 10 000 ms run out.
        compose.waitUntil(10_000) { takenToday() }
        assertTrue(takenToday())
    }

    @Test
    fun thePrescriptionFormStoresTheDoseWithItsTimeAndAmount() {
        // The edit route with no arguments opens an empty form.
        open(NavActions.prescriptionEdit())
        val nameHint = compose.activity.getString(R.string.medicine_name_hint)
        waitFor { shown(nameHint) }

        compose.onAllNodes(hasSetTextAction() and hasAnySibling(hasText(nameHint))).onFirst().performTextReplacement("Metformin")
        // The amount field is the editable node holding the default "1".
        compose.onAllNodes(hasSetTextAction() and hasText("1")).onFirst().performTextReplacement("2.5")
        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()

        val stored = { runBlocking { appComponent.prescriptionRepository.observePrescriptions().first() } }
        compose.waitUntil(10_000) { stored().isNotEmpty() }
        val time = stored().single().prescriptionTimes.single()
        assertEquals("Metformin", time.dosages.single().name)
        assertEquals(2.5f, time.dosages.single().amount)
        // The form's default time is not fixed, so only its range is checked: a minute of the day
        // from 0 to 1439.
        assertTrue(time.timeOfDay in 0 until 24 * 60)
    }

    @Test
    fun thePrescriptionListShowsAStoredPrescription() {
        storeMidnightPrescription("Lisinopril")
        open(NavActions.prescriptionList())
        val pressureChip = compose.activity.getString(ResourceIds.prescriptionTypeBloodPressure)
        waitFor { shown(pressureChip) }
        // A prescription of the default type is expected to be listed once the blood-pressure chip
        // is selected.
        compose.onAllNodesWithText(pressureChip).onFirst().performClick()
        waitFor { shown("Lisinopril") }
        assertTrue(shown("Lisinopril"))
    }

    @Test
    fun theLockScreenLogShowsTheOverdueDoseAndTakesIt() {
        storeMidnightPrescription("Atorvastatin")
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The receiver is called directly rather than through a broadcast; with the keyguard
        // locked, it is expected to post id 18500 with a full-screen intent.
        MedicineFullHistoryReceiver().onReceive(app, Intent(app, MedicineFullHistoryReceiver::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.getNotification(18500) != null }
        val fullScreen = shadowOf(notifications.getNotification(18500).fullScreenIntent).savedIntent
        assertEquals(MedicineFullHistoryActivity::class.java.name, fullScreen.component?.className)

        // setup() takes the activity through create, start and resume, so its compose content can
        // be found by the rule.
        Robolectric.buildActivity(MedicineFullHistoryActivity::class.java, fullScreen).setup()
        waitFor { shown("Atorvastatin") }
        // Take all is expected to mark the overdue Atorvastatin dose as taken for today.
        compose.onAllNodesWithText(compose.activity.getString(R.string.take_all)).onFirst().performClick()
        compose.waitUntil(10_000) { takenToday() }
        assertTrue(takenToday())
    }

    @Test
    fun aStoredPrescriptionGetsADoseAlarmThatPostsTheMedicineNotification() {
        storeMidnightPrescription("Warfarin")
        // Asks the alarm manager to schedule the stored prescriptions' alarms, which the test then
        // finds among the shadow's scheduled alarms.
        appComponent.medicineAlarmManager.triggerReload()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val doseAlarm = {
            alarms.scheduledAlarms.firstOrNull {
                // An alarm counts only if its PendingIntent targets MedicineAlarmReceiver and
                // carries this prescription's name as "content".
                shadowOf(it.operation).savedIntent.component?.className == MedicineAlarmReceiver::class.java.name &&
                    shadowOf(it.operation).savedIntent.getStringExtra("content") == "Warfarin"
            }
        }
        waitFor { doseAlarm() != null }
        // Today's midnight has already passed, so the next dose of a daily midnight prescription
        // falls at midnight tomorrow, in the system zone.
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            doseAlarm()!!.triggerAtTime)

        // Sending the PendingIntent delivers it to the receiver, which is expected to post id
        // 30000 on the "medicine_alarm" channel.
        doseAlarm()!!.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.getNotification(30000) != null }
        val notification = notifications.getNotification(30000)
        assertEquals("medicine_alarm", notification.channelId)
        assertEquals("Warfarin", notification.extras.getString("android.text"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Medicine tab's dose timeline measures its time labels
    fun deletingAPrescriptionButNotItsHistoryStoresEveryMissedDoseOfADayThatHadOne() {
        val yesterday = LocalDate.now().minusDays(1)
        // Two daily doses at 480 and 1200 minutes, that is 08:00 and 20:00.
        val doses = listOf(8 * 60, 20 * 60).map { PrescriptionTime(0, it, listOf(MedicineDosage(0, "Aspirin"))) }
        runBlocking {
            appComponent.prescriptionRepository.savePrescription(Prescription(type = PrescriptionType.BloodSugar, frequency = RepeatFrequency.Everyday,
                startDate = Date.from(yesterday.atStartOfDay(ZoneId.systemDefault()).toInstant()), prescriptionTimes = doses))
            val prescription = appComponent.prescriptionRepository.observePrescriptions().first().single()
            val morning = prescription.prescriptionTimes.minBy { it.timeOfDay }
            // Only yesterday's morning record is saved, so the evening dose of that day has no
            // record before the deletion.
            appComponent.medicineRepository.saveRecord(MedicineRecord.createFromPrescription(prescription, morning, yesterday.toEpochDay()))
        }
        compose.onAllNodesWithText(compose.activity.getString(R.string.medicine)).onFirst().performClick()
        val list = compose.activity.getString(R.string.list)
        waitFor { compose.onAllNodesWithContentDescription(list).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(list).onFirst().performClick()
        waitFor { shown("Aspirin") }
        compose.onAllNodesWithContentDescription(compose.activity.getString(ResourceIds.edit), substring = true).onFirst().performClick()
        val navController = compose.activity.navController
        // Waits until the edit screen is current before looking for its top bar.
        waitFor { navController.currentDestination?.id == R.id.zennoRoFragment }
        // Clicks the rightmost button of the top bar titled with the list title, which on this
        // screen is delete.
        compose.clickTopBarAction(compose.activity.getString(R.string.prescription_list_title))
        val delete = compose.activity.getString(ResourceIds.deletePrescriptionConfirm)
        waitFor { shown(delete) }
        // The chosen option deletes the prescription while keeping its history, as the test's name
        // describes.
        compose.onAllNodesWithText(delete).onFirst().performClick()

        // The status note stays half a second before the screen goes back to the list.
        waitFor { compose.mainClock.advanceTimeBy(100); navController.currentDestination?.id == R.id.prescriptionListFragment }
        val yesterdaysDoses = runBlocking { appComponent.medicineRepository.getRecordsForDay(yesterday.toEpochDay()) }.map { it.timeOfDay }
        // Yesterday already had a record, so after the deletion both doses are expected: the saved
        // morning one and the missed evening one.
        assertEquals(listOf(8 * 60, 20 * 60), yesterdaysDoses.sorted())
        // The active tab's count drops to zero, and the deleted prescription's name is no longer
        // shown.
        waitFor { shown(compose.activity.getString(R.string.active_tab_title) + " (0)") }
        assertTrue(shown(compose.activity.getString(R.string.active_tab_title) + " (0)"))
        assertTrue(!shown("Aspirin"))
    }
}
