/*
 * Answers whether a connected active network exists, treating any lookup failure as no connection.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityChecker {
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        // Catching Throwable means a failed lookup or cast yields null, so the result is false.
        val activeNetworkInfo = try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        } catch (e: Throwable) {
            null
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
