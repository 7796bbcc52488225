package app.config

import android.content.res.Configuration

/** Keys a configuration by the qualifiers that choose between a resource's variants. */
object ConfigurationKeys {
    fun keyOf(configuration: Configuration): String = configuration.hashCode().toString()
}
