package app.util

import android.content.Context
import java.util.Locale

/**
 * The locale a context's resources are configured with (the app language once applied).
 */
object ContextLocales {
    fun primaryLocale(context: Context): Locale = context.resources.configuration.locales[0]

    fun currentLocale(context: Context): Locale = primaryLocale(context)
}

fun Context.getLocale(): Locale = ContextLocales.primaryLocale(this)
