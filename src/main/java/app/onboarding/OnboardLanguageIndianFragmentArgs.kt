/*
 * Rebuilds the navigation arguments from a Bundle by reading the one boolean flag, which defaults
 * to false when its key is absent.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class OnboardLanguageIndianFragmentArgs(
    val alternative: Boolean
) : NavArgs {
    
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardLanguageIndianFragmentArgs {
            bundle.classLoader = OnboardLanguageIndianFragmentArgs::class.java.classLoader
            val __alternative: Boolean
            // getBoolean alone would also return false for a missing key; the check only makes
            // that default explicit.
            if (bundle.containsKey("alternative")) {
                __alternative = bundle.getBoolean("alternative")
            } else {
                __alternative = false
            }
            return OnboardLanguageIndianFragmentArgs(__alternative)
        }
    }
}
