/*
 * Holds a Play Core AppUpdateManager and listens to its install states, calling completeUpdate()
 * once an update reports it has been downloaded.
 */
package app.update

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import android.content.Context
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus

object AppUpdater {
    private lateinit var appUpdateManager: AppUpdateManager

    /**
     * The manager is assigned before the listener is registered, because handleInstallState reads
     * it.
     */
    fun register(context: Context) {
        appUpdateManager = AppUpdateManagerFactory.create(context)

        appUpdateManager.registerListener(::handleInstallState)
    }

    private fun handleInstallState(state: InstallState) {
        // Only DOWNLOADED triggers completeUpdate(). Every other install state is ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }
}
