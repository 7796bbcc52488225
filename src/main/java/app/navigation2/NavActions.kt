package app.navigation2

import b3.A_2
import b3.o_2
import b3.u_2

/**
 * Navigation actions extensions
 * Các extension functions để navigate dễ dàng và an toàn
 */

/**
 * Navigate với directions, tự động check null
 */
fun o_2?.navigateIfValid(directions: u_2) {
    // A null receiver returns before anything is called.
    val navController = this ?: return
    try {
        val currentDest = navController.F()
        // V runs only when F returns a destination whose k lookup for directions.a() is non-null;
        // otherwise the call is silently skipped.
        if (currentDest?.k(directions.a()) != null) {
            navController.V(directions)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Navigate với navController provider
 */
fun navigateWithProvider(
    directions: u_2, 
    navControllerProvider: () -> o_2
) {
    // No destination check here; exceptions from the provider or V are printed and dropped.
    try {
        val navController = navControllerProvider()
        navController.V(directions)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Navigate với navController provider và extras
 */
fun navigateWithProviderAndExtras(
    directions: u_2,
    extras: A_2?,
    navControllerProvider: () -> o_2
) {
    try {
        val navController = navControllerProvider()
        val currentDest = navController.F()
        if (currentDest?.k(directions.a()) != null) {
            navController.W(directions, extras)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Safe navigate up
 */
fun o_2?.navigateUpSafely(): Boolean {
    // A null receiver gives false, the same result as a thrown exception.
    val navController = this ?: return false
    return try {
        navController.Z()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
