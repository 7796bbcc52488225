/*
 * Sends ad revenue to Adjust, one AdjustAdRevenue per call, tagged with a source string for where
 * the revenue came from. Every method tracks the amount in currency units.
 */
package app.analytics

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue

/** Reports ad revenue to the attribution SDK (Adjust), in currency units. */
object AdRevenueTracker {
    fun logPaidAdRevenue(value: Double, currency: String) {
        Adjust.trackAdRevenue(AdjustAdRevenue("paid_ad").apply { setRevenue(value, currency) })
    }

    /**
     * MAX revenue is taken as USD, with the network, unit and placement attached.
     */
    fun logMaxAdRevenue(ad: MaxAd, context: Context) {
        Adjust.trackAdRevenue(AdjustAdRevenue("applovin_max_sdk").apply {
            setRevenue(ad.revenue, "USD")
            setAdRevenueNetwork(ad.networkName)
            setAdRevenueUnit(ad.adUnitId)
            setAdRevenuePlacement(ad.placement)
        })
    }

    /**
     * Micros are divided by a million, so 1_500_000 becomes 1.5.
     */
    fun logAdValueRevenue(adValue: AdValue) {
        Adjust.trackAdRevenue(AdjustAdRevenue("admob_sdk").apply {
            setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
        })
    }

    /**
     * A null currency defaults to USD.
     */
    fun logRevenue(revenue: Float, currency: String?) {
        Adjust.trackAdRevenue(AdjustAdRevenue("publisher_sdk").apply { setRevenue(revenue.toDouble(), currency ?: "USD") })
    }
}
