package com.pritevik.bloodpressure.bloodsugartracking

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.sessions.SessionLifecycleService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What a device does when it starts the app and Robolectric leaves to the test: creates the
 * manifest's content providers (Firebase's start-up, androidx.startup, the file provider) and
 * answers the binding of Firebase's session service. A crash on any thread fails the test, as it
 * would end the app on a device.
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
    }

    override fun after() {
        synchronized(crashes) { crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) } }
    }
}
