/*
 * Resolves a string resource in the app-chosen locale rather than the device configuration.
 */
package app.common

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.compose.LocalLocale

/** The string [id] in the app's chosen language ([LocalLocale]), whatever the configuration says. */
@Composable
fun localizedString(@StringRes id: Int): String {
    val context = LocalContext.current
    val locale = LocalLocale.current
    // The result is remembered per context, locale and id, so the configuration context is rebuilt
    // only when one of them changes.
    return remember(context, locale, id) {
        // The configuration is copied before setLocale, leaving the context's own resources
        // unchanged.
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        context.createConfigurationContext(configuration).getString(id)
    }
}
