// Stand-in for the Mintegral SDK's internal logger (not served): writes to logcat.
package com.mbridge.msdk.foundation.tools

import android.util.Log

object SameDiLogger {
    @JvmStatic
    fun logError(tag: String?, message: String?, error: Throwable?) {
        Log.e(tag ?: "SameDiLogger", message ?: "", error)
    }
}
