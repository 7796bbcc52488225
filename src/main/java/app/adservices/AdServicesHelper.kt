/*
 * Runs the given ad services manager factory. If the ad services classes are missing at runtime,
 * it logs the cause and returns null instead of throwing.
 */
package app.adservices

import android.content.Context
import android.os.Build
import android.os.ext.SdkExtensions
import android.util.Log

object AdServicesHelper {
    fun invokeAdServices(
        context: Context,
        tag: String,
        manager: (context: Context) -> Any?,
    ): Any? {
        return try {
            manager(context)
        } catch (e: NoClassDefFoundError) {
            Log.d(
                tag,
                "Unable to find adservices code, check manifest for uses-library tag," +
                        " versionS=${SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)}",
            )
            // Only NoClassDefFoundError is caught, and any other exception from the factory
            // reaches the caller.
            null
        }
    }
}
