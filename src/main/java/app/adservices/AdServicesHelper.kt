package app.adservices

import android.content.Context
import android.util.Log

object AdServicesHelper {
    fun invokeAdServices(
        context: Context,
        tag: String,
        manager: (context: Context) -> Any?,
    ): Any? {
        // A missing adservices library shows up as NoClassDefFoundError; it is logged at debug
        // level and the call returns null.
        return try {
            manager(context)
        } catch (e: NoClassDefFoundError) {
            Log.d(
                tag,
                "Unable to find adservices code, check manifest for uses-library tag," +
                        " versionS=${AdServicesVersion.versionS()}",
            )
            null
        }
    }
}
