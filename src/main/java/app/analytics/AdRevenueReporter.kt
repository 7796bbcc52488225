/*
 * Turns paid-impression callbacks from AppLovin MAX, AdMob AdValue or a raw revenue float into
 * Firebase's standard ad_impression event. Each public method reduces its input to a platform
 * label, ad-network source, format name, unit id, amount in currency units and currency code. It
 * then hands them to the private report method. One eagerly created instance is shared through
 * getInstance.
 */
package app.analytics

import android.os.Bundle
import app.ads.AdPlatform
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

/** Reports each paid impression as Firebase's standard ad_impression event. */
class AdRevenueReporter private constructor() {

    /**
     * A null source or unit id goes into the Bundle as null. Only the currency falls back to USD.
     */
    private fun report(platform: String, source: String?, format: String, unitId: String?, value: Double, currency: String?) {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, Bundle().apply {
            putString(FirebaseAnalytics.Param.AD_PLATFORM, platform)
            putString(FirebaseAnalytics.Param.AD_SOURCE, source)
            putString(FirebaseAnalytics.Param.AD_FORMAT, format)
            putString(FirebaseAnalytics.Param.AD_UNIT_NAME, unitId)
            putDouble(FirebaseAnalytics.Param.VALUE, value)
            putString(FirebaseAnalytics.Param.CURRENCY, currency ?: "USD")
        })
    }

    /**
     * MAX revenue is already in currency units and is always sent as USD, with the ad's network
     * name as the source.
     */
    fun reportMaxAdRevenue(ad: MaxAd, adType: AdPlatform) =
        report("appLovin", ad.networkName, adType.toString(), ad.adUnitId, ad.revenue, "USD")

    /**
     * AdMob gives micros, so 2_500_000 valueMicros becomes 2.5 in the ad's own currency.
     */
    fun reportAdValueRevenue(adValue: AdValue, adUnitId: String?, adType: AdPlatform) =
        report("admob", null, adType.toString(), adUnitId, adValue.valueMicros / 1_000_000.0, adValue.currencyCode)

    /** adType is the ad format's ordinal in [AdPlatform]. */
    fun reportRevenue(revenue: Float, currency: String?, adUnitId: String?, adType: Int) =
        report("admob", null, AdPlatform.entries.getOrNull(adType)?.toString() ?: adType.toString(), adUnitId, revenue.toDouble(), currency)

    /**
     * The private constructor leaves this instance as the only one, created with the class.
     */
    companion object {
        private val instance = AdRevenueReporter()

        @JvmStatic
        fun getInstance(): AdRevenueReporter = instance
    }
}
