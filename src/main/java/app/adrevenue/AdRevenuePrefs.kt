/*
 * The ad-revenue counters and flags live in one private SharedPreferences file reached through the
 * application context, so any context passed in reads and writes the same values. With a null
 * context every getter returns its default and every setter does nothing.
 */
package app.adrevenue

import android.content.Context
import android.content.SharedPreferences

/**
 * Persistent ad-revenue bookkeeping: total revenue, the not-yet-logged accumulated revenue, the
 * install time and the one-time event flags.
 */
object AdRevenuePrefs {
    private const val PREFS = "ad_revenue_prefs"
    private const val KEY_TOTAL = "total_revenue"
    private const val KEY_ACCUMULATED = "accumulated_revenue"
    private const val KEY_INSTALL_TIME = "install_time"
    private const val KEY_3_DAYS = "revenue_3_days_logged"
    private const val KEY_7_DAYS = "revenue_7_days_logged"
    private const val KEY_INSTALL_TRACKED = "install_tracked"

    private fun prefs(context: Context?): SharedPreferences? =
        context?.applicationContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun addTotalRevenue(context: Context?, revenue: Float) {
        val prefs = prefs(context) ?: return
        // This adds to the stored total instead of replacing it: a stored 0.5 plus a revenue of
        // 0.25 leaves 0.75. apply() writes the change asynchronously.
        prefs.edit().putFloat(KEY_TOTAL, prefs.getFloat(KEY_TOTAL, 0f) + revenue).apply()
    }

    fun getTotalRevenue(context: Context?): Float = prefs(context)?.getFloat(KEY_TOTAL, 0f) ?: 0f

    /**
     * This overwrites the stored value rather than adding to it, so the caller passes the full
     * running amount.
     */
    fun setAccumulatedRevenue(context: Context?, revenue: Float) {
        prefs(context)?.edit()?.putFloat(KEY_ACCUMULATED, revenue)?.apply()
    }

    fun getAccumulatedRevenue(context: Context?): Float = prefs(context)?.getFloat(KEY_ACCUMULATED, 0f) ?: 0f

    /** The time of the first call, stored then; later calls return that stored time. */
    fun getInstallTime(context: Context?): Long {
        // Without a context nothing is stored, so each such call returns the current time afresh.
        val prefs = prefs(context) ?: return System.currentTimeMillis()
        val stored = prefs.getLong(KEY_INSTALL_TIME, 0L)
        // Zero marks an unset time. The first call with a context stores its own time, and every
        // later call returns that time.
        if (stored != 0L) return stored
        val now = System.currentTimeMillis()
        prefs.edit().putLong(KEY_INSTALL_TIME, now).apply()
        return now
    }

    fun isRevenue3DaysLogged(context: Context?): Boolean = prefs(context)?.getBoolean(KEY_3_DAYS, false) ?: false
    fun setRevenue3DaysLogged(context: Context?) { prefs(context)?.edit()?.putBoolean(KEY_3_DAYS, true)?.apply() }
    fun isRevenue7DaysLogged(context: Context?): Boolean = prefs(context)?.getBoolean(KEY_7_DAYS, false) ?: false
    fun setRevenue7DaysLogged(context: Context?) { prefs(context)?.edit()?.putBoolean(KEY_7_DAYS, true)?.apply() }
    fun isInstallTracked(context: Context?): Boolean = prefs(context)?.getBoolean(KEY_INSTALL_TRACKED, false) ?: false
    fun setInstallTracked(context: Context?, tracked: Boolean) { prefs(context)?.edit()?.putBoolean(KEY_INSTALL_TRACKED, tracked)?.apply() }
}
