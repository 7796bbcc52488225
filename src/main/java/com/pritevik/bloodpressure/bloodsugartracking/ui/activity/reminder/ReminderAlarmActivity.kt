package com.pritevik.bloodpressure.bloodsugartracking.ui.activity.reminder

import android.app.KeyguardManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.locale.LocalAppLocale
import app.navigation.actions.ActionIds
import app.navigation.actions.NavGraphIds
import notification.NotificationHelper
import app.reminder.layout.ReminderLayout
import app.theme.AppTheme
import androidx.navigation.NavDeepLinkBuilder
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity

class ReminderAlarmActivity : ReminderBaseActivity() {

    private fun dismissKeyguard(){
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        keyguardManager.requestDismissKeyguard(this, null)
    }

    private fun navigateToDestination(destination: String) {
        // Dismissal is requested before MainActivity is opened, so the destination is not left
        // behind the keyguard. The null callback means the outcome of the unlock is never
        // reported.
        dismissKeyguard()
        // Opens MainActivity through a deep link that carries the requested destination
        NavDeepLinkBuilder(this)
            .setComponentName(MainActivity::class.java)
            .setGraph(NavGraphIds.MAIN)
            .setDestination(ActionIds.deepLinkEntry)
            .setArguments(Bundle().apply {
            putString("navigationDestination", destination)
        }).createPendingIntent().send()
        // Finishing after sending keeps the alarm screen off the back stack.
        finish()
    }



    private fun showOverLockScreen() {
        setShowWhenLocked(true)
    }
override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reminderNote = intent.getStringExtra("reminderNote")
        // reminderType may be absent, in which case null goes to valueOfOrDefault.
        val reminderType = ReminderType.valueOfOrDefault(intent.getStringExtra("reminderType"))
        // Lets this alarm screen appear over the lock screen. It is set before any content is
        // shown.
        showOverLockScreen()
        NotificationHelper.start(this, 10_000)
        setContent {
            CompositionLocalProvider(
                LocalAppLocale provides resources.configuration.locales[0]
            ) {
                composeWithTheme(reminderNote, reminderType)
            }
        }
    }

    @Composable
    private fun composeWithTheme(reminderNote: String?, reminderType: ReminderType) {
        AppTheme {
            // A missing note is shown as an empty string.
            composeAlarmScreen(reminderNote.orEmpty(), reminderType)
        }
    }

    @Composable
    private fun composeAlarmScreen(reminderNote: String, reminderType: ReminderType) {
        ReminderLayout(
            reminderType = reminderType,
            reminderNote = reminderNote,
            onNavigate = { navigateForType(reminderType) },
            onClose = this::finishActivity
        )
    }

    private fun navigateForType(type: ReminderType) {
        when (type) {
            ReminderType.BloodPressure -> navigateToDestination("addBloodPressure")
            ReminderType.BloodSugar -> navigateToDestination("addGlucose")
            else -> navigateToDestination("home")
        }
    }

    private fun finishActivity() {
        finish()
    }

}
