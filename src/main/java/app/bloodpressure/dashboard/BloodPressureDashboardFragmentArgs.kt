/*
 * Carries the dashboard fragment's one navigation argument, filterName, and rebuilds it from a
 * Bundle through fromBundle.
 */
package app.bloodpressure.dashboard

import android.os.Bundle
import androidx.navigation.NavArgs

data class BloodPressureDashboardFragmentArgs(
        val filterName: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BloodPressureDashboardFragmentArgs {
            // Set before any read so that unparceling uses this class's loader.
            bundle.setClassLoader(BloodPressureDashboardFragmentArgs::class.java.classLoader)
            val __filterName : String
            // A missing key falls back to "All", but a key that is present and holds null throws
            // IllegalArgumentException.
            if (bundle.containsKey("filterName")) {
                __filterName = bundle.getString("filterName") ?:
                        throw IllegalArgumentException("Argument \"filterName\" is marked as non-null but was passed a null value.")
            } else {
                __filterName = "All"
            }
            return BloodPressureDashboardFragmentArgs(__filterName)
        }
    }
}
