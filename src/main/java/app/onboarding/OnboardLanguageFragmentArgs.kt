/*
 * Rebuilds the onboarding language screen's navigation arguments from a Bundle: an alternative
 * flag plus a list position given as item index and offset, each read independently.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class OnboardLanguageFragmentArgs(
    val alternative: Boolean = false,
    val firstItemIndex: Int = 0,
    val firstItemOffset: Int = 0,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnboardLanguageFragmentArgs {
      bundle.setClassLoader(OnboardLanguageFragmentArgs::class.java.classLoader)
      // Each key falls back to the same default as the constructor (false, 0, 0) when absent, so
      // an empty Bundle yields default arguments.
      val alternative: Boolean = if (bundle.containsKey("alternative")) bundle.getBoolean("alternative") else false
      val firstItemIndex: Int = if (bundle.containsKey("firstItemIndex")) bundle.getInt("firstItemIndex") else 0
      val firstItemOffset: Int = if (bundle.containsKey("firstItemOffset")) bundle.getInt("firstItemOffset") else 0
      return OnboardLanguageFragmentArgs(alternative, firstItemIndex, firstItemOffset)
    }
  }
}
