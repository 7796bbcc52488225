package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import firebase.FirebaseEntry

/**
 * Convenience extension to obtain the [FirebaseCrashlytics] instance.
 */
val FirebaseEntry.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
