package app.navigation2

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavOptions
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Fragment navigation extensions
 * Extension functions cho Fragment để navigate dễ dàng hơn
 */

/**
 * Navigate từ Fragment
 */
fun Fragment.navigate(directions: NavDirections) {
    // findNavController and findNavControllerFallback have the same body, so this path and
    // navigateWithExtras resolve the controller the same way.
    navigateWithProvider(directions) { findNavController() }
}

/**
 * Navigate với extras từ Fragment
 */
fun Fragment.navigateWithExtras(directions: NavDirections, extras: NavOptions?) {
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
        findNavigator().navigateUp()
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
        findNavigator().popBackStack(destinationId, inclusive)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * nav controller extensions
 */
private fun Fragment.findNavController(): NavController {
    return NavHostFragment.findNavController(this)
}

private fun Fragment.findNavControllerFallback(): NavController {
    return NavHostFragment.findNavController(this)
}

private fun Fragment.findNavigator(): NavController = NavHostFragment.findNavController(this)

/**
 * The same navigation for callers that pass the fragment as the first argument.
 */
object FragmentNavigation {
    fun navigate(fragment: Fragment, directions: NavDirections) = fragment.navigate(directions)

    fun navigateWithExtras(fragment: Fragment, directions: NavDirections, extras: NavOptions?) =
        fragment.navigateWithExtras(directions, extras)

    fun navigateUp(fragment: Fragment) = fragment.navigateUp()

    fun popBackStack(fragment: Fragment, destinationId: Int, inclusive: Boolean) =
        fragment.popBackStack(destinationId, inclusive)
}
