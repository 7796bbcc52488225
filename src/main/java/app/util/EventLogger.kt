package app.util

import android.util.Log

fun logEvent(name: String) {
    // The event name is mirrored to logcat under the EventTracking tag before it is dispatched.
    Log.d("EventTracking", "logEvent: $name")
    X9.a_2.a(U9.c_2.a).a(name, null)
}
