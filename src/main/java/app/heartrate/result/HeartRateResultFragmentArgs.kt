/*
 * Rebuilds the result screen's navigation arguments from either a Bundle or a SavedStateHandle.
 * Both factories throw IllegalArgumentException when id is absent. When showDeleteButton is
 * absent, both use false.
 */
package app.heartrate.result

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HeartRateResultFragmentArgs(
  val id: Long,
  val showDeleteButton: Boolean,
) : NavArgs {
  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): HeartRateResultFragmentArgs {
      // The class loader is set before any read, so the bundle unparcels with this class's loader.
      bundle.setClassLoader(HeartRateResultFragmentArgs::class.java.classLoader)
      val __id : Long
      if (bundle.containsKey("id")) {
        __id = bundle.getLong("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __showDeleteButton : Boolean
      if (bundle.containsKey("showDeleteButton")) {
        __showDeleteButton = bundle.getBoolean("showDeleteButton")
      } else {
        // A missing flag becomes false instead of failing, unlike id.
        __showDeleteButton = false
      }
      return HeartRateResultFragmentArgs(__id, __showDeleteButton)
    }

    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        HeartRateResultFragmentArgs {
      val __id : Long?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        // Unlike fromBundle, a key that is present but mapped to null is rejected rather than read
        // as a value or default.
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __showDeleteButton : Boolean?
      if (savedStateHandle.contains("showDeleteButton")) {
        __showDeleteButton = savedStateHandle["showDeleteButton"]
        if (__showDeleteButton == null) {
          throw IllegalArgumentException("Argument \"showDeleteButton\" of type boolean does not support null values")
        }
      } else {
        __showDeleteButton = false
      }
      return HeartRateResultFragmentArgs(__id, __showDeleteButton)
    }
  }
}
