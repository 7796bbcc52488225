/*
 * Rewrites an android.resource Uri of the form package/type/name into the numeric-id form, looking
 * the id up in that package's resources. A Uri of any other shape gives null.
 */
package app.fetch

import android.net.Uri
import androidx.core.net.toUri
import app.request.FetchOptions

class ResourceUriFetcher : Fetcher<Uri, Uri> {
    override fun fetch(data: Uri, options: FetchOptions): Uri? =
        data.resolveResourceUri(options)

    private fun Uri.resolveResourceUri(options: FetchOptions): Uri? {
        if (!isAndroidResourceUri()) {
            return null
        }
        val packageName = authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val paths = pathSegments
        // The segments are type then name, so drawable/icon looks up the entry icon of type
        // drawable.
        val id = resources.getIdentifier(paths[1], paths[0], packageName)
        // getIdentifier returns 0 when nothing matches, so an unknown name throws
        // IllegalStateException here.
        check(id != 0) { "Invalid android.resource URI: $this" }
        return "$ANDROID_RESOURCE_SCHEME://$packageName/$id".toUri()
    }

    private fun Uri.isAndroidResourceUri(): Boolean {
        return scheme == ANDROID_RESOURCE_SCHEME &&
                !authority.isNullOrBlank() &&
                pathSegments.size == 2
    }

    companion object {
        private const val ANDROID_RESOURCE_SCHEME = "android.resource"
    }
}
