package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.Firebase as FirebaseEntry

/**
 * Convenience extension to obtain the [FirebaseCrashlytics] instance.
 */
val FirebaseEntry.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
