/*
 * Rebuilds the dashboard's navigation arguments from a Bundle, restoring the single filter name
 * and substituting "All" when no value was passed.
 */
package app.dashboard

import android.os.Bundle
import androidx.navigation.NavArgs

data class BloodSugarDashboardFragmentArgs(
                                           val filterName: String = "All") :
        NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BloodSugarDashboardFragmentArgs {
      bundle.setClassLoader(BloodSugarDashboardFragmentArgs::class.java.classLoader)
      val filterName: String?
      if (bundle.containsKey("filterName")) {
        filterName = bundle.getString("filterName")
        // A key that is present but holds null is rejected rather than defaulted, so only a
        // missing key yields "All".
        if (filterName == null) {
          throw IllegalArgumentException("Argument \"filterName\" is marked as non-null but was passed a null value.")
        }
      } else {
        filterName = "All"
      }
      return BloodSugarDashboardFragmentArgs(filterName)
    }
  }
}
