/*
 * Forwards the app's ad and tracking events to Firebase Analytics. Every method ends in
 * logEvent(name, params), which writes a debug log line and then sends the event. Unlike the
 * Facebook sender, sending here needs no context.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/** Sends the ad-revenue, ad-click and tracking events to Firebase Analytics. */
object FirebaseEventSender {
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseEventSender", "logEvent: $name $params")
        Firebase.analytics.logEvent(name, params)
    }

    /**
     * A null name drops the event. Otherwise it is sent whatever the context is.
     */
    fun logEvent(context: Context?, name: String?, params: Bundle?) {
        if (name != null) logEvent(name, params)
    }

    /** Paid impression under the platform's own event name, e.g. "paid_ad_impression_admob". */
    fun logPaidAdImpression(context: Context?, params: Bundle, adPlatform: String) {
        // Each impression is logged twice, first under the shared name and then under the
        // lowercased platform name.
        logEvent("paid_ad_impression", params)
        logEvent("paid_ad_impression_" + adPlatform.lowercase(), params)
    }

    fun logPaidAdEvent(context: Context?, params: Bundle) = logEvent("paid_ad_event", params)

    fun logClickAdEvent(context: Context?, params: Bundle) = logEvent("event_user_click_ads", params)

    fun logAccumulatedRevenue(context: Context?, params: Bundle) = logEvent("daily_ads_revenue", params)
}
