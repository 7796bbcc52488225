/*
 * Holds the navigation arguments of the blood pressure result screen and rebuilds them from a
 * SavedStateHandle.
 */
package app.bloodpressure.result

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/** The arguments of the blood pressure result screen: the id of the reading it shows. */
data class BloodPressureResultFragmentArgs(
  val id: Long,
) : NavArgs {
  companion object {
    /**
     * id is required: a missing key and a stored null both throw IllegalArgumentException, since
     * there is no default to fall back to.
     */
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BloodPressureResultFragmentArgs {
      val __id : Long?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      return BloodPressureResultFragmentArgs(__id)
    }
  }
}
