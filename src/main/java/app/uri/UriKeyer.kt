package app.uri

import android.net.Uri
import coil.request.Options as FetchOptions
import app.config.ConfigurationKeys

/**
 * Android resource URIs can resolve differently depending on the active configuration,
 * so their key also includes the configuration.
 */
class UriKeyer : KeyProvider {

    override fun key(input: Any, options: FetchOptions): String {
        return keyFor(input as Uri, options)
    }

    /**
     * Only "android.resource" URIs get a "-" and the configuration key appended, so the same
     * resource URI gives different keys per configuration. Every other scheme, and a URI with no
     * scheme, is keyed by its full string.
     */
    fun keyFor(input: Uri, options: FetchOptions): String = when (input.scheme) {
        "android.resource" -> {
            "$input-${ConfigurationKeys.keyOf(options.context.resources.configuration)}"
        }

        else -> input.toString()
    }
}
