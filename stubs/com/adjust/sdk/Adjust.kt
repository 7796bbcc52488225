// Stand-in for the Adjust attribution SDK (not served here): the install referrer cannot be read, so the listener is told it failed, as the real SDK does without Play services.
package com.adjust.sdk

import android.content.Context

object Adjust {
    @JvmStatic
    fun getGooglePlayInstallReferrer(context: Context, listener: OnGooglePlayInstallReferrerReadListener) {
        listener.onFail("Google Play install referrer is not available")
    }

    /** Nothing is sent: the stand-in has no Adjust backend. */
    @JvmStatic
    fun trackAdRevenue(adRevenue: AdjustAdRevenue) {}
}

interface OnGooglePlayInstallReferrerReadListener {
    fun onInstallReferrerRead(details: GooglePlayInstallReferrerDetails)
    fun onFail(message: String?)
}

class GooglePlayInstallReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val installVersion: String?,
)

/** Ad revenue record for Adjust.trackAdRevenue; the stand-in keeps it in memory only. */
class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    var adRevenueNetwork: String? = null
        private set
    var adRevenueUnit: String? = null
        private set
    var adRevenuePlacement: String? = null
        private set

    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
    fun setAdRevenueNetwork(network: String?) { adRevenueNetwork = network }
    fun setAdRevenueUnit(unit: String?) { adRevenueUnit = unit }
    fun setAdRevenuePlacement(placement: String?) { adRevenuePlacement = placement }
}
