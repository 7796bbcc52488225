/*
 * Turns a local file Uri into a File. It returns null for content Uris, for schemes other than
 * file, for paths not starting with a slash, and when filePathOrNull yields null.
 */
package app.fetch

import android.net.Uri
import app.request.FetchOptions
import app.util.filePathOrNull
import app.util.isContentUri
import java.io.File

class FileUriFetcher : Fetcher<Uri, File> {
    override fun fetch(data: Uri, options: FetchOptions): File? =
        data.toFile(options)

    private fun Uri.toFile(options: FetchOptions): File? {
        if (!isValidFileUri()) {
            return null
        }
        return if (scheme == "file") {
            File(path ?: return null)
        } else {
            // Reached only for scheme-less Uris, where the whole string is the absolute path.
            File(toString())
        }
    }

    private fun Uri.isValidFileUri(): Boolean {
        if (isContentUri()) {
            return false
        }
        if (scheme != null && scheme != "file") {
            return false
        }
        return (path ?: "").startsWith('/') && filePathOrNull() != null
    }
}
