package app.navigation2

import androidx.navigation.NavOptions
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigation actions extensions
 * Các extension functions để navigate dễ dàng và an toàn
 */

/**
 * Navigate với directions, tự động check null
 */
fun NavController?.navigateIfValid(directions: NavDirections) {
    // A null receiver returns before anything is called.
    val navController = this ?: return
    try {
        val currentDest = navController.currentDestination
        // V runs only when F returns a destination whose k lookup for directions.a() is non-null;
        // otherwise the call is silently skipped.
        if (currentDest?.getAction(directions.actionId) != null) {
            navController.navigate(directions)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Navigate với navController provider
 */
fun navigateWithProvider(
    directions: NavDirections, 
    navControllerProvider: () -> NavController
) {
    // No destination check here; exceptions from the provider or V are printed and dropped.
    try {
        val navController = navControllerProvider()
        navController.navigate(directions)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Navigate với navController provider và extras
 */
fun navigateWithProviderAndExtras(
    directions: NavDirections,
    extras: NavOptions?,
    navControllerProvider: () -> NavController
) {
    try {
        val navController = navControllerProvider()
        val currentDest = navController.currentDestination
        if (currentDest?.getAction(directions.actionId) != null) {
            navController.navigate(directions, extras)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Safe navigate up
 */
fun NavController?.navigateUpSafely(): Boolean {
    // A null receiver gives false, the same result as a thrown exception.
    val navController = this ?: return false
    return try {
        navController.navigateUp()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
