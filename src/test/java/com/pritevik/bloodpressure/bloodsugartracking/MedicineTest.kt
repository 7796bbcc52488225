package com.pritevik.bloodpressure.bloodsugartracking

import android.Manifest
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.LocalDate
import java.time.ZoneId

/** Medicine: today's doses, the prescription form and list, the lock-screen log and the dose alarm. */
@RunWith(RobolectricTestRunner::class)
class MedicineTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val today get() = LocalDate.now().toEpochDay()

    @Before
    fun allowNotificationsAndExactAlarms() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    private fun open(directions: NavDirections) {
        val navController = compose.activity.navController
        compose.runOnUiThread { navController.navigate(directions) }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun takenToday() = runBlocking { appComponent.medicineRepository.getRecordsForDay(today) }.any { it.taken }

    @Test
    fun markingTodaysDoseDoneOnTheMedicineHomeStoresItAsTaken() {
        storeMidnightPrescription("Aspirin")
        open(NavActions.medicineHome())
        waitFor { shown("Aspirin") }

        compose.onAllNodesWithContentDescription(compose.activity.getString(R.string.core_done_title)).onFirst().performClick()
        compose.waitUntil(10_000) { takenToday() }
        assertTrue(takenToday())
    }

    @Test
    fun thePrescriptionFormStoresTheDoseWithItsTimeAndAmount() {
        open(NavActions.prescriptionEdit())
        val nameHint = compose.activity.getString(R.string.medicine_name_hint)
        waitFor { shown(nameHint) }

        compose.onAllNodes(hasSetTextAction() and hasAnySibling(hasText(nameHint))).onFirst().performTextReplacement("Metformin")
        compose.onAllNodes(hasSetTextAction() and hasText("1")).onFirst().performTextReplacement("2.5")
        compose.onAllNodesWithText(compose.activity.getString(R.string.save)).onFirst().performClick()

        val stored = { runBlocking { appComponent.prescriptionRepository.observePrescriptions().first() } }
        compose.waitUntil(10_000) { stored().isNotEmpty() }
        val time = stored().single().prescriptionTimes.single()
        assertEquals("Metformin", time.dosages.single().name)
        assertEquals(2.5f, time.dosages.single().amount)
        assertTrue(time.timeOfDay in 0 until 24 * 60)
    }

    @Test
    fun thePrescriptionListShowsAStoredPrescription() {
        storeMidnightPrescription("Lisinopril")
        open(NavActions.prescriptionList())
        val pressureChip = compose.activity.getString(ResourceIds.prescriptionTypeBloodPressure)
        waitFor { shown(pressureChip) }
        compose.onAllNodesWithText(pressureChip).onFirst().performClick()
        waitFor { shown("Lisinopril") }
        assertTrue(shown("Lisinopril"))
    }

    @Test
    fun theLockScreenLogShowsTheOverdueDoseAndTakesIt() {
        storeMidnightPrescription("Atorvastatin")
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        MedicineFullHistoryReceiver().onReceive(app, Intent(app, MedicineFullHistoryReceiver::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.getNotification(18500) != null }
        val fullScreen = shadowOf(notifications.getNotification(18500).fullScreenIntent).savedIntent
        assertEquals(MedicineFullHistoryActivity::class.java.name, fullScreen.component?.className)

        Robolectric.buildActivity(MedicineFullHistoryActivity::class.java, fullScreen).setup()
        waitFor { shown("Atorvastatin") }
        compose.onAllNodesWithText(compose.activity.getString(R.string.take_all)).onFirst().performClick()
        compose.waitUntil(10_000) { takenToday() }
        assertTrue(takenToday())
    }

    @Test
    fun aStoredPrescriptionGetsADoseAlarmThatPostsTheMedicineNotification() {
        storeMidnightPrescription("Warfarin")
        appComponent.medicineAlarmManager.triggerReload()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val doseAlarm = {
            alarms.scheduledAlarms.firstOrNull {
                shadowOf(it.operation).savedIntent.component?.className == MedicineAlarmReceiver::class.java.name &&
                    shadowOf(it.operation).savedIntent.getStringExtra("content") == "Warfarin"
            }
        }
        waitFor { doseAlarm() != null }
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            doseAlarm()!!.triggerAtTime)

        doseAlarm()!!.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.getNotification(30000) != null }
        val notification = notifications.getNotification(30000)
        assertEquals("medicine_alarm", notification.channelId)
        assertEquals("Warfarin", notification.extras.getString("android.text"))
    }
}
