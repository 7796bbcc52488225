package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.util.Log
import app.listener.AppUpdateListener
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Used as a single instance through getInstance. Not to be confused with the Play Core manager of
 * the same name that AppUpdater imports.
 */
class AppUpdateManager  {
    /**
     * Only "force_update" and "optional_update" are acted on. Any other value, including this
     * default, makes checkUpdate do nothing.
     */
    var updateStyle: String = "off_pop_up_update"
        private set
    /**
     * Upper bound on optional prompts per available version, counted in UpdatePrefs across
     * launches.
     */
    private var maxShowTimes: Int = 1
    private var isUpdateShown = false
    private var isDialogShowing = false
    private var activity: Activity? = null

    companion object {
        private var instance: AppUpdateManager? = null

        /**
         * Prefs and analytics are set up on the first call only; later contexts are ignored.
         */
        fun getInstance(context: Context): AppUpdateManager {
            if (instance == null) {
                instance = AppUpdateManager()
                UpdatePrefs.initPrefs(context)
                UpdateAnalytics.initAnalytics(context)
            }
            return instance!!
        }
    }

    fun configure(updateStyle: String, maxShowTimes: Int) {
        this.updateStyle = updateStyle
        this.maxShowTimes = maxShowTimes
        // Cleared so that a new configuration may show the optional prompt again in this process.
        isUpdateShown = false
    }


    fun getUpdateStyle(): String {
        return updateStyle
    }


    fun checkForAppUpdate(currentActivity: Activity) {
        val isCheckUpdate = updateStyle == "force_update" //force update
        AppUpdater.resumeInProgressUpdate(currentActivity, isCheckUpdate)
    }

    fun checkUpdate(currentActivity: Activity, onShowInAppUpdate: () -> Unit) {
        Log.e("AppUpdateManager", "checkUpdateApp: $updateStyle ")
        activity = currentActivity

        if (updateStyle == "force_update") {

            AppUpdater.checkForUpdate(activity!!, UpdateListener(onShowInAppUpdate, this))
        } else if (updateStyle == "optional_update") {  //optional flex update
            AppUpdater.checkForUpdate(activity!!, object : AppUpdateListener {
                override fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo) {
                    if (isDialogShowing()) return
                    // isUpdateShown limits the prompt to once per configure in this process.
                    // maxShowTimes limits it across launches: with maxShowTimes 2, the third
                    // launch offering the same version shows nothing.
                    if (isUpdateShown) return

                    if (UpdatePrefs.getTimesShowedUpdateDialog() < maxShowTimes) {
                        if (isUpdateShown) return
                        isUpdateShown = true
                        onShowInAppUpdate.invoke()
                        //log update shown analytics logUpdateTimesShown
                        val version = appUpdateInfo.availableVersionCode()
                        UpdateAnalytics.logUpdateTimesShown(version)
                        //increment the times showed
                        UpdatePrefs.setTimesShowedUpdateDialog(UpdatePrefs.getTimesShowedUpdateDialog() + 1)

                        //start the flexible update flow
                        AppUpdater.startUpdate(
                            activity!!,
                            appUpdateInfo,
                            false
                        )

                    }
                }
            })
        }
    }

    fun isDialogShowing(): Boolean {
        return isDialogShowing
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, onShowInAppUpdate: () -> Unit) {
        if (requestCode == 1000) {
            if (resultCode != Activity.RESULT_OK) {
                Log.e(
                    "AppUpdateManager",
                    "Update flow failed! Result code: $resultCode"
                )
                // The retry reuses the activity stored by the last checkUpdate, so checkUpdate
                // must have run before.
                if (updateStyle == "force_update") checkUpdate(activity!!, onShowInAppUpdate)
                // If the update is cancelled or fails,
                // you can request to start the update again.
            }
        }
    }

    /**
     * Forced path: no show limit applies, and every available update triggers the callback and an
     * immediate flow.
     */
    internal class UpdateListener(
        private val onShowInAppUpdate: () -> Unit,
        private val manager : AppUpdateManager
    ) : AppUpdateListener {
        override fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo) {
            //make a callback to the app that asks to show the update dialog
            onShowInAppUpdate.invoke()
            //start the update flow
            AppUpdater.startUpdate(manager.activity!!, appUpdateInfo, true)
        }
    }
}
