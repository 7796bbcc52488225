// Stand-in for the ironSource mediation SDK (not served); it only records whether the current activity is resumed, as no ironSource ad is ever loaded.
package com.ironsource.mediationsdk

import android.app.Activity

object IronSource {
    @Volatile
    private var resumed: Activity? = null

    @JvmStatic
    fun onResume(activity: Activity) { resumed = activity }

    @JvmStatic
    fun onPause(activity: Activity) { if (resumed === activity) resumed = null }
}
