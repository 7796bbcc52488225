/*
 * Shows a medicine reminder history that can appear over the lock screen, listing overdue,
 * upcoming and taken medicines from three view-model flows. On creation it marks itself shown when
 * locked, cancels the notification with id 18500 and composes the layout under the device's first
 * configured locale. Swiping one record marks that dosage taken, and "take all" saves the whole
 * list through the view model. Both then deep-link into MainActivity's "medicine" destination
 * after asking the system to dismiss the keyguard; skipping just closes the activity.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.activity.medicine

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import app.navigation.actions.ActionIds
import app.navigation.actions.NavGraphIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import locale.appLocale
import medicine.ui.MedicineViewModel
import medicine.ui.ReminderFullHistoryLayout
import notification.NotificationHelper
import theme.BackgroundContent

class MedicineFullHistoryActivity : BaseMedicineFullHistoryActivity() {
    private val viewModel: MedicineViewModel by viewModels()

    private fun dismissKeyguard() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Only requests dismissal; a null callback means a cancelled or failed unlock is not
        // observed.
        keyguardManager.requestDismissKeyguard(this, null)
    }

    /**
     * Sends a pending intent opening MainActivity's MAIN graph at mainDestination, with the target
     * string under "navigationDestination"; both save paths pass "medicine".
     */
    private fun navigateTo(destination: String) {
        dismissKeyguard()

        // Opens MainActivity at the requested destination through a deep link
        NavDeepLinkBuilder(this)
                .setComponentName(MainActivity::class.java)
                .setGraph(NavGraphIds.MAIN)
                .setDestination(ActionIds.mainDestination)
                .setArguments(bundleOf("navigationDestination" to destination))
                .createPendingIntent()
                .send()

        // Removes this screen so it does not remain above the opened app.
        finish()
    }

    private fun showWhenLocked() {
        // Allows display over the keyguard; it runs in onCreate before setContent.
        setShowWhenLocked(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showWhenLocked()
        // Clears notification 18500 now that the full history is on screen.
        NotificationHelper.cancelNotification(this, 18500)
        setContent {
            CompositionLocalProvider(appLocale provides resources.configuration.locales[0]) {
                BackgroundContent {
                    // Each of the three lists is collected separately, so a change in any flow
                    // recomposes the layout with fresh values.
                    ReminderFullHistoryLayout(
                        missedRecords = viewModel.overdueMedicinesFlow.collectAsState().value,
                        notMissedRecords = viewModel.upcomingMedicinesFlow.collectAsState().value,
                        finishedRecords = viewModel.takenMedicinesFlow.collectAsState().value,
                        onRecordSwipe = { medicineRecord: MedicineRecord, dosageRecord: MedicineDosageRecord ->
                            saveDosage(this@MedicineFullHistoryActivity, medicineRecord, dosageRecord)
                        },
                        onTakeAll = { medicineRecords: List<MedicineRecord> ->
                            saveMedicines(this@MedicineFullHistoryActivity, medicineRecords)
                        },
                        onSkip = {
                            finish()
                        }
                    )
                }
            }
        }
    }

    /**
     * These private extensions take the activity both as receiver and as a parameter; in the calls
     * shown both refer to the same instance, so the view model updated is this activity's.
     */
    companion object {
        private fun MedicineFullHistoryActivity.saveDosage(medicineFullHistoryActivity: MedicineFullHistoryActivity, medicineRecord: MedicineRecord, dosageRecord: MedicineDosageRecord) {
            // Marks only the swiped dosage of this medicine record as taken.
            medicineFullHistoryActivity.viewModel.updateDosageRecord(medicineRecord, dosageRecord, taken = true)
            navigateTo("medicine")
            finish()
        }

        private fun MedicineFullHistoryActivity.saveMedicines(medicineFullHistoryActivity: MedicineFullHistoryActivity, medicineRecords: List<MedicineRecord>) {
            // Hands the full list shown for "take all" to the view model before the app is opened
            // at the medicine screen.
            medicineFullHistoryActivity.viewModel.saveHistories(medicineRecords, true)
            navigateTo("medicine")
            finish()
        }
    }
}
