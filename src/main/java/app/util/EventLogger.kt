/*
 * Sends an analytics event name to Logcat and to Firebase Analytics with no parameters; the object
 * exposes it as a Java static.
 */
package app.util

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

fun logEvent(name: String) {
    Log.d("EventTracking", "logEvent: $name")
    Firebase.analytics.logEvent(name, null)
}

object EventLogger {
    @JvmStatic
    fun logEvent(name: String) = app.util.logEvent(name)
}
