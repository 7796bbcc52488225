package tracking

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/**
 * Logs the life of each ad unit to Firebase Analytics as "<ad name>_request", "_loaded",
 * "_failed", "_view" and "_click".
 */
object AdAnalytics {
    fun logEvent(name: String) {
        Log.d("AdAnalytics", "logEvent: $name")
        Firebase.analytics.logEvent(name, null)
    }
}
