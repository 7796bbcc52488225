package app.listener

import com.google.android.play.core.appupdate.AppUpdateInfo

/** Told by AppUpdater.checkForUpdate when Play has an update for the app. */
interface AppUpdateListener {
    fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo)
}
