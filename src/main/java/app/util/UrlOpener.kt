package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat

object UrlOpener {
    /**
     * Opens a URL with a view intent
     * @param context Context used to start the intent
     * @param url URL to open
     */
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        // Uri.parse does no validation; an unhandled scheme or missing handler makes startActivity
        // throw, which is only logged, so nothing opens.
        try {
            ContextCompat.startActivity(context, intent, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
