package app.navigation2

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.a_2
import b3.A_2
import b3.o_2
import b3.u_2

/**
 * Fragment navigation extensions
 * Extension functions cho Fragment để navigate dễ dàng hơn
 */

/**
 * Navigate từ Fragment
 */
fun Fragment.navigate(directions: u_2) {
    // findNavController and findNavControllerFallback have the same body, so this path and
    // navigateWithExtras resolve the controller the same way.
    navigateWithProvider(directions) { findNavController() }
}

/**
 * Navigate với extras từ Fragment
 */
fun Fragment.navigateWithExtras(directions: u_2, extras: A_2?) {
    // Unlike navigate, this calls W only when the current destination's k lookup for the direction
    // id is non-null; otherwise nothing happens.
    navigateWithProviderAndExtras(directions, extras) { findNavControllerFallback() }
}

/**
 * Navigate up từ Fragment
 */
fun Fragment.navigateUp(): Boolean {
    // Any exception is printed and reported as false, so callers cannot tell it apart from Z
    // returning false.
    return try {
        findNavigator().Z()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Pop back stack từ Fragment
 */
fun Fragment.popBackStack(destinationId: Int, inclusive: Boolean): Boolean {
    return try {
        findNavigator().a0(destinationId, inclusive)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * nav controller extensions
 */
private fun Fragment.findNavController(): o_2 {
    return a_2.a(this)
}

private fun Fragment.findNavControllerFallback(): o_2 {
    return a_2.a(this)
}

private fun Fragment.findNavigator(): o_2 = a_2.a(this)
