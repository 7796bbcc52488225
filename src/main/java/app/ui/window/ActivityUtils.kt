/*
 * Finds the Activity behind a Context and switches the status-bar icons between light and dark
 * through the window's insets controller. The Fragment extension and ActivityUtils both forward to
 * the top-level function, which does nothing for a null activity and prints any exception instead
 * of throwing it.
 */
package app.ui.window

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.core.view.WindowCompat

fun Context.findActivity(): Activity {
    var context = this
    // The loop unwraps ContextWrapper layers until it finds an Activity, and reaching a
    // non-wrapper first makes error throw IllegalStateException.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    error(
        "Context is not an Activity context, but a ${context::class.java.simpleName} context. "
    )
}

fun setLightStatusBars(activity: Activity?, lightBar: Boolean) {
    if (activity == null) return
    try {
        val window = activity.window
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = lightBar
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Fragment.setLightStatusBars(lightBar: Boolean) {
    try {
        setLightStatusBars(this.activity, lightBar)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The status-bar helpers as fragments call them: `ActivityUtils.setLightStatusBars(this, true)`. */
object ActivityUtils {
    fun setLightStatusBars(fragment: Fragment, lightBar: Boolean) = fragment.setLightStatusBars(lightBar)
}
