/*
 * Shows a glucose chart screen that can appear over the lock screen, fed by the chart view model's
 * state, and turns each of six screen actions into a logged event plus a way out. On creation it
 * marks itself shown when locked, cancels the notification with id 10000, then composes the screen
 * under the device's first configured locale. Actions either restart MainActivity as a fresh task,
 * deep-link into it at a named destination, or just close. Both exits into MainActivity first ask
 * the system to dismiss the keyguard, so the user can reach the app after unlocking.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.activity.lockscreen

import app.util.EventLogger
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import app.navigation.actions.ActionIds
import app.navigation.actions.NavGraphIds
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import locale.appLocale
import app.bloodsugar.chart.BloodSugarChartViewModel
import app.bloodsugar.chart.lockscreenScreen
import notification.NotificationHelper
import theme.BackgroundContent

class LockscreenActivity : BaseLockscreenActivity() {
    private val viewModel: BloodSugarChartViewModel by viewModels()

    /**
     * Only requests dismissal; with a null callback the outcome, such as the user cancelling the
     * unlock, is never reported here.
     */
    private fun dismissKeyguard() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardManager.requestDismissKeyguard(this, null)
    }

    /**
     * Builds and immediately sends a pending intent to MainActivity's MAIN graph at
     * mainDestination, passing the target under the "navigationDestination" key; for example, the
     * second button sends "addGlucose".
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
        // Closes the lock screen so it does not stay above the opened app.
        finish()
    }

    private fun showWhenLocked() {
        // Lets this activity be displayed on top of the keyguard; it is called in onCreate before
        // any content is set.
        setShowWhenLocked(true)
    }

    private fun startMainActivity() {
        val launchIntent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK wipes the existing task, so MainActivity becomes its
        // only, root activity.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // finish only schedules the close, so the keyguard request and startActivity below still
        // run.
        finish()
        dismissKeyguard()
        startActivity(launchIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventLogger.logEvent("lockscreen_show")
        showWhenLocked()
        // Clears notification 10000 once the screen is visible so it does not linger alongside it.
        NotificationHelper.cancelNotification(this, 10000)

        setContent {
            CompositionLocalProvider(appLocale provides resources.configuration.locales[0]) {
                BackgroundContent {
                    // The chart data is collected from view-model state, so the screen recomposes
                    // whenever it changes; the second and fourth actions both lead to
                    // "addGlucose", while the third only closes and leaves the keyguard in place.
                    lockscreenScreen(
                        sugars = viewModel.state.collectAsState().value,
                        onFirst = {
                            EventLogger.logEvent("lockscreen_content_click")
                            startMainActivity()
                        },
                        onSecond = {
                            EventLogger.logEvent("lockscreen_button_click")
                            navigateTo("addGlucose")
                        },
                        onThird = {
                            EventLogger.logEvent("lockscreen_dismiss_click")
                            finish()
                        },
                        onFourth = {
                            EventLogger.logEvent("lockscreen_button_click")
                            navigateTo("addGlucose")
                        },
                        onFifth = {
                            EventLogger.logEvent("lockscreen_button_click")
                            navigateTo("convert")
                        },
                        onSixth = {
                            EventLogger.logEvent("lockscreen_button_click")
                            navigateTo("addBloodPressure")
                        }
                    )
                }
            }
        }
    }
}
