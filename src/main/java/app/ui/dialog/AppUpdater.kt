/*
 * Wraps the Play in-app update API around one shared client, one install-state listener and one
 * progress dialog. checkForUpdate creates the client and must run before resumeInProgressUpdate,
 * which does nothing while the client is null. When the offered version code exceeds the stored
 * one, the stored show count is reset, and then the caller's listener decides whether to call
 * startUpdate. The boolean picks an immediate flow or a flexible one. The flexible flow registers
 * a listener that shows ThemedDialog while downloading and completes the install once the download
 * finishes.
 */
package app.ui.dialog

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import app.listener.AppUpdateListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

object AppUpdater {

    /**
     * Replaced on each checkForUpdate call, so listener registration and completion go through
     * whichever client was created last.
     */
    private var appUpdateManager: AppUpdateManager? = null
    private var flexibleDialog: ThemedDialog? = null
    private var installStateListener: InstallStateUpdatedListener? = null

    /**
     * The client is built from the application context, and the activity is needed only later to
     * launch a flow.
     */
    fun checkForUpdate(context: Activity, appUpdateListener: AppUpdateListener) {
        Log.i("AppUpdate", "start checking update in app ")
        appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext)
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            Log.i("AppUpdate", "addOnSuccessListener: ${appUpdateInfo.updateAvailability()}")
            // Checks that an update is available.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val newUpdateVersion = appUpdateInfo.availableVersionCode()
                // Example: a stored 0 and an offered 42 store 42 and zero the show count; a later
                // check that offers 42 again leaves the count alone.
                if (newUpdateVersion > UpdatePrefs.getNewUpdateVersion()) {
                    //a new update is available, we reset the showed time to zero
                    UpdatePrefs.setNewUpdateVersion(newUpdateVersion)
                    UpdatePrefs.setTimesShowedUpdateDialog(0)
                }
                // Reached only for UPDATE_AVAILABLE; any other availability ends the check without
                // calling the listener.
                appUpdateListener.onUpdateAvailable(appUpdateInfo)
            }
        }
    }

    fun resumeInProgressUpdate(context: Activity, isCheckUpdate: Boolean) {
        val appUpdateInfoTask: Task<AppUpdateInfo>? = appUpdateManager?.appUpdateInfo

        // The two checks below are independent, so a downloaded update is completed whatever
        // isCheckUpdate is.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->

            if (appUpdateInfo.installStatus() == 11) { // 11 equals InstallStatus.DOWNLOADED
                Log.i("AppUpdate", "checkForAppUpdate: InstallStatus.DOWNLOADED")

                completeUpdateAndUnregister()
            }


            // A flow this app started is still running; it is resumed only as an immediate flow,
            // and only when forced.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                Log.i("AppUpdate", "checkForAppUpdate: DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")
                // If an in-app update is already running, resume the update.
                if (isCheckUpdate)
                    startUpdate(context, appUpdateInfo, isCheckUpdate)
            }
        }
    }

    fun startUpdate(context: Activity, appUpdateInfo: AppUpdateInfo, isCheckUpdate: Boolean) {
        Log.i("AppUpdate", "startAppUpdate: ")
        if (isCheckUpdate)
            startImmediateUpdate(context, appUpdateInfo)
        else startFlexibleUpdate(context, appUpdateInfo)
    }

    private fun startFlexibleUpdate(context: Activity, appUpdateInfo: AppUpdateInfo) {
        try {
            // Before starting an update, register a listener for updates.
            unregisterInstallListener()
            installStateListener = InstallStateUpdatedListener { installState ->
                handleInstallState(context, installState)
            }
            appUpdateManager?.registerListener(installStateListener!!)
            // Start an update.
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                // The current activity making the update request.
                context,
                // Include a request code to later monitor this update request.
                1000
            )
        } catch (e: IntentSender.SendIntentException) {
            Log.e("AppUpdate", "startFlexibleUpdate: ", e)
            // The flow never launched, so no install states will follow and the listener is
            // removed at once.
            unregisterInstallListener()
        }
    }

    /**
     * Keeps at most one dialog: it is created on the first DOWNLOADING state and reused after
     * that, and any other state dismisses it. Dialog errors are logged and swallowed so the
     * install handling below still runs.
     */
    private fun handleInstallState(context: Activity, installState: InstallState) {
        val state = installState.installStatus()
        Log.i("AppUpdate", "startFlexibleUpdate:  $state")
        try {
            if (state == InstallStatus.DOWNLOADING) {
                if (flexibleDialog == null) {
                    flexibleDialog = ThemedDialog(context)
                    flexibleDialog!!.show()
                }
            } else {
                flexibleDialog?.let {
                    it.dismiss()
                    flexibleDialog = null
                }
            }

        } catch (e: java.lang.Exception) {
            Log.e("AppUpdate", "startFlexibleUpdate: downloading", e)
        }
        // Log state or install the update.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            try {
                flexibleDialog?.let {
                    it.dismiss()
                    flexibleDialog = null
                }
            } catch (e: java.lang.Exception) {
                Log.e("AppUpdate", "startFlexibleUpdate: downloaded", e)
            }
            completeUpdateAndUnregister()
        } else if (state == InstallStatus.CANCELED || state == InstallStatus.FAILED) {
            // Only these failure states end listening; PENDING, INSTALLING and the rest keep the
            // listener registered.
            unregisterInstallListener()
        }
    }


    /**
     * No install listener is registered here, so this flow's progress is not tracked in this
     * object; a failed launch is only logged.
     */
    private fun startImmediateUpdate(context: Activity, appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                // The current activity making the update request.
                context,
                // Include a request code to later monitor this update request.
                1000
            )

        } catch (e: IntentSender.SendIntentException) {
            Log.e("AppUpdate", "startImmediateUpdate: ", e)
        }

    }

    /**
     * Unregisters the install state listener if it exists and completes the update.
     */
    private fun completeUpdateAndUnregister() {
        // Unregisters before completing, so install states that arrive during completion reach no
        // listener.
        Log.i("AppUpdate", "completeUpdateAndUnregister ")
        unregisterInstallListener()
        appUpdateManager?.completeUpdate()
    }

    /**
     * Only clears the field when no listener is registered or the client is null.
     */
    private fun unregisterInstallListener() {
        installStateListener?.apply {
            appUpdateManager?.unregisterListener(this)
        }
        installStateListener = null
    }
}
