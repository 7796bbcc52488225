package app.update

import J9.b_2
import J9.c_2
import android.content.Context
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus

object AppUpdater {
    /**
     * This is set by register(), which must run before any install state arrives.
     */
    private lateinit var appUpdateManager: b_2

    fun register(context: Context) {
        appUpdateManager = c_2.a(context)

        appUpdateManager.a(::handleInstallState)
    }

    private fun handleInstallState(state: InstallState) {
        // Only DOWNLOADED triggers d(). Every other install state is ignored.
        if (state.c() == InstallStatus.DOWNLOADED) {
            appUpdateManager.d()
        }
    }
}
