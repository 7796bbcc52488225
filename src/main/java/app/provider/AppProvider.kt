/*
 * Casts a Context to App; any other Context type throws ClassCastException.
 */
package app.provider

import android.content.Context
import com.pritevik.bloodpressure.bloodsugartracking.application.App

object AppProvider {
    fun from(context: Context): App {
        return context as App
    }
}
