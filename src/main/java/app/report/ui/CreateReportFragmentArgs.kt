/*
 * Reads the create-report screen's navigation arguments from a Bundle, falling back to each
 * default when a key is absent. Dates are read as serialized values, reportType must be a non-null
 * string when present, and immediateGenerate is a plain boolean.
 */
package app.report.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.Date

data class CreateReportFragmentArgs(
    val startDate: Date? = null,
    val endDate: Date? = null,
    val reportType: String = "Blood Sugar",
    val immediateGenerate: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateReportFragmentArgs {
            // Set before any get so that stored Serializable or Parcelable values load with this
            // app's class loader.
            bundle.classLoader = CreateReportFragmentArgs::class.java.classLoader
            return CreateReportFragmentArgs(
                startDate = if (bundle.containsKey("startDate")) {
                    // Date implements Serializable, so this check always passes and the throw
                    // branch is never taken.
                    if (Parcelable::class.java.isAssignableFrom(Date::class.java) || Serializable::class.java.isAssignableFrom(
                            Date::class.java
                        )
                    )
                        // A key present with a null value gives null; a value of another type
                        // fails the cast with ClassCastException.
                        bundle.get("startDate") as Date?
                    else
                        throw UnsupportedOperationException("${Date::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                } else null,

                endDate = if (bundle.containsKey("endDate")) {
                    if (Parcelable::class.java.isAssignableFrom(Date::class.java) || Serializable::class.java.isAssignableFrom(
                            Date::class.java
                        )
                    )
                        bundle.get("endDate") as Date?
                    else
                        throw UnsupportedOperationException("${Date::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                } else null,

                reportType = if (bundle.containsKey("reportType"))
                    bundle.getString("reportType") ?: throw IllegalArgumentException("Argument \"reportType\" is marked as non-null but was passed a null value.")
                else "Blood Sugar",

                immediateGenerate = if (bundle.containsKey("immediateGenerate"))
                    bundle.getBoolean("immediateGenerate")
                else false
            )
        }
    }
}
