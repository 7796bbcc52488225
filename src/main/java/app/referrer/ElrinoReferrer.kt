/*
 * Reports the Google Play install referrer to Firebase analytics, guarded by a flag stored in
 * AdRevenuePrefs. trackInstallReferrer returns early once the flag is set; otherwise it asks the
 * Adjust SDK for the referrer with an InstallReferrerListener. On success the listener logs a
 * tracking_install event carrying the referrer and version, then sets the flag.
 */
package app.referrer

import android.content.Context
import android.util.Log
import app.analytics.FirebaseEventSender
import app.adrevenue.AdRevenuePrefs
import app.util.Bundles
import com.adjust.sdk.Adjust
import com.adjust.sdk.GooglePlayInstallReferrerDetails
import com.adjust.sdk.OnGooglePlayInstallReferrerReadListener

object ElrinoReferrer {
    val tag = "ElrinoReferrer"

    fun trackInstallReferrer(context: Context) {
        if (AdRevenuePrefs.isInstallTracked(context)) {
            return
        }
        val appContext = context.applicationContext
        Adjust.getGooglePlayInstallReferrer(
            appContext,
            InstallReferrerListener(context)
        )
    }

    class InstallReferrerListener(val context: Context) :
        OnGooglePlayInstallReferrerReadListener {
        override fun onInstallReferrerRead(ref: GooglePlayInstallReferrerDetails) {
            Log.i(tag, "onInstallReferrerRead: ${ref.installReferrer}")
            Log.i(tag, "onInstallReferrerRead: ${ref.installVersion}")
            Bundles.create().apply {
                putString("referrer", ref.installReferrer)
                putString("version", ref.installVersion)
            }.also {
                FirebaseEventSender.logEvent("tracking_install", it)
            }
            // The flag is set only on success, so onFail leaves it unset and the next
            // trackInstallReferrer call asks Adjust again.
            AdRevenuePrefs.setInstallTracked(context, true)
        }

        /**
         * Logs tracking_install_fail with no bundle; the error text is not sent.
         */
        override fun onFail(err: String?) {
            FirebaseEventSender.logEvent("tracking_install_fail", null)
        }
    }
}
