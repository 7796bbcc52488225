package com.pritevik.bloodpressure.bloodsugartracking

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import di.AppComponent
import app.ads.AdsProvider
import app.monitor.AppSettingsState
import com.google.firebase.sessions.SessionLifecycleService
import dagger.hilt.EntryPoints
import daystate.DayStateProvider
import di.AppEntryPoint
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What a device does when it starts the app and Robolectric leaves to the test: creates the
 * manifest's content providers (Firebase's start-up, androidx.startup, the file provider) and
 * answers the binding of Firebase's session service. A device starts each app in a new process, where
 * Robolectric keeps the app's process-wide objects from the test before: they are bound to this test's
 * App as its onCreate binds them. A crash on any thread fails the test, as it would end the app on a device.
 */
class DeviceProviders : ExternalResource() {
    private val crashes = mutableListOf<Throwable>()

    override fun before() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val sessions = ComponentName(context, SessionLifecycleService::class.java)
        val binder = Robolectric.buildService(SessionLifecycleService::class.java).create().get().onBind(Intent())
        shadowOf(context).setComponentNameAndServiceForBindService(sessions, binder)
        val providers = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        val entryPoint = EntryPoints.get(context, AppEntryPoint::class.java)
        AppSettingsState::class.java.getDeclaredField("settingsRepository").apply { isAccessible = true }.set(null, null)
        AppSettingsState.init(context, entryPoint.settingRepository())
        // What home's screen view sets in memory, unset in a new process.
        AppSettingsState.setPremium(false)
        AppSettingsState.isInterstitialShown = false
        AdsProvider.setAdsSuspended(false)
        AdsProvider.setInterstitialDue(false)
        val dayStates = DayStateProvider::class.java
        (dayStates.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        ((dayStates.getDeclaredField("dayCache\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).value as MutableMap<*, *>).clear()
        DayStateProvider.initialize(entryPoint.provideLoadPrescriptionUseCase(), entryPoint.getMedicineRepository())
    }

    override fun after() {
        synchronized(crashes) { crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) } }
    }
}

/** A user who has been through onboarding: the app starts on home. */
class Onboarded : ExternalResource() {
    override fun before() = appComponent.settings.setOnboarded(true)
}

/** The app's component, as the program's own classes reach it. */
val appComponent: AppComponent get() = ApplicationProvider.getApplicationContext<App>().generatedComponent() as AppComponent

/** The controller of the activity's navigation host. */
val MainActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

/** An everyday prescription of [name] at midnight from [start] on, so the doses up to today's are overdue. */
fun storeMidnightPrescription(name: String, start: LocalDate = LocalDate.now()) = runBlocking {
    appComponent.prescriptionRepository.savePrescription(Prescription(frequency = RepeatFrequency.Everyday,
        startDate = Date.from(start.atStartOfDay(ZoneId.systemDefault()).toInstant()), prescriptionTimes = listOf(PrescriptionTime(0, 0, listOf(MedicineDosage(0, name))))))
}

/** Stores a fasting 187 mg/dL gestational reading (diabetes in pregnancy) and returns its id. */
fun storeGdReading() = runBlocking {
    appComponent.selveVanRepository.insert(SelveVan(recordTime = Date(), createTime = Date(), valueInMGDL = 187f,
        valueInMMOL = 10.4f, valueInPercentage = 8.1f, type = GDType.Fasting, note = ""))
}

/** Lets the main looper and the app's background work run until [condition] holds ([seconds] at most). */
fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
    repeat(seconds * 50) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
}

/** Clicks the rightmost button of the top bar titled [title]: edit, or delete where the screen offers delete. */
fun ComposeTestRule.clickTopBarAction(title: String) {
    val titles = onAllNodesWithText(title, useUnmergedTree = true)
    waitFor { titles.fetchSemanticsNodes().isNotEmpty() }
    val titleBottom = titles.fetchSemanticsNodes().minOf { it.boundsInRoot.bottom }
    val buttons = onAllNodes(hasClickAction(), useUnmergedTree = true)
    val topBar = buttons.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top < titleBottom }
    buttons[topBar.maxBy { it.value.boundsInRoot.left }.index].performClick()
    waitForIdle()
}
