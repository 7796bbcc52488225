/*
 * Sends an event each time the optional prompt is shown. Events are dropped until initAnalytics
 * has supplied an instance.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

internal object UpdateAnalytics {
    private var analytics: FirebaseAnalytics? = null


    fun initAnalytics(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    fun logUpdateTimesShown(version: Int) {
        if (analytics == null) return
        val bundle = Bundle()
        bundle.putInt("version", version)
        analytics!!.logEvent("optional_update_times_show", bundle)
    }


}
