/*
 * Supplies image streams for a content Uri, opening a new stream through the context's content
 * resolver on each call.
 */
package app.imagestream

import android.content.Context
import android.net.Uri
import java.io.InputStream

class UriImageStream(
    private val uri: Uri,
    private val context: Context,
) : DataSource {

    /**
     * Each call returns a fresh stream that the caller must close, which lets ImageStreamSrc read
     * the same image several times.
     */
    override fun openStream(): InputStream? = context.contentResolver.openInputStream(uri)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UriImageStream) return false

        if (uri != other.uri) return false
        if (context != other.context) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + context.hashCode()
        return result
    }

    override fun toString(): String {
        return "UriImageStream(uri=$uri, context=$context)"
    }
}
