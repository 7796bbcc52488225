/*
 * Turns ad events into analytics events. It handles paid-revenue callbacks from AppLovin MAX and
 * AdMob, ad clicks, ad requests and matched requests, and sends them to Firebase and other
 * senders. Both revenue entry points pass their amount to logPaidEvent. That method logs the
 * amount, builds a bundle with the raw amount, and calls sendPaidEvent for a second bundle in
 * converted units. It then updates the persisted total and the accumulator in AdRevenueState,
 * which is mirrored into AdRevenuePrefs. Last, it runs the threshold check and the 3-day and 7-day
 * milestone checks, in that order.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.ads.AdPlatform
import app.adrevenue.AdRevenuePrefs
import app.adrevenue.AdRevenueState
import ads.AdSdk
import app.network.ConnectivityChecker
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.firebase.analytics.FirebaseAnalytics
import masking.maskAdUnitId

object AdRevenueLogger {
    /**
     * Builds the "value"-keyed bundle and hands the same converted amount to AdRevenueTracker and
     * both senders. For example, an AdMob amount of 250000 becomes 0.25, while an AppLovin amount
     * passes through unchanged.
     */
    private fun sendPaidEvent(
        context: Context,
        valueInMicros: Double,
        precision: Int,
        adUnitId: String?,
        network: String?,
        adPlatform: String,
        adSourceUnitId: String?,
        adFormat: AdPlatform,
        adSource: String
    ) {
        var value = valueInMicros
        // The comparison is exact and case-sensitive, so only the literal "Admob" platform string
        // is divided by 1e6.
        if ("Admob" == adPlatform) {
            value = valueInMicros / 1e6 // adMob thì trả về revenue bằng Micro
        }

        val params = Bundle().apply {
            putDouble("value", value)
            putString("currency", "USD")
            putInt("precision", precision)
            putString("adunitid", adUnitId)
            putString("network", network)
            putString("ad_platform", adPlatform)
            putString("ad_source_unit_id", adSourceUnitId)
            putString("ad_format", adFormat.toString())
            putString("ad_source", adSource)
        }

        AdRevenueTracker.logPaidAdRevenue(value, "USD")

        FirebaseEventSender.logPaidAdImpression(context, params, adPlatform)
        AnalyticsEventSender.logPaidAdImpression(context, params, adPlatform)

    }

    /**
     * Runs the shared pipeline for every paid impression. The order below matters: per-impression
     * events go out first, then the stored totals change, and only then are the threshold and
     * milestone checks run against the updated state.
     */
    private fun logPaidEvent(
        context: Context,
        valueInMicros: Float,
        precision: Int,
        adUnitId: String?,
        network: String?,
        adPlatform: String,
        adSourceUnitId: String?,
        adFormat: AdPlatform,
        adSource: String
    ) {
        // The log line masks the ad unit id through maskAdUnitId, but the Firebase bundles below
        // carry the unmasked id.
        Log.i(
            "ElrinoLogEventManager",
            String.format(
                "Paid event of value %.0f microcents in currency USD of precision %s" + "%n"
                        + " occurred for ad unit %s from ad network %s." + "mediation provider: %s . adSource = %s . adSourceUnitId = %s",
                valueInMicros,
                precision,
                maskAdUnitId(adUnitId),
                network,
                adPlatform,
                adSource,
                adSourceUnitId,
            ))

        //FIREBASE
        val params = Bundle().apply {
            // "valuemicros" keeps the unconverted amount, whereas sendPaidEvent stores the
            // converted one under "value".
            putDouble("valuemicros", valueInMicros.toDouble())
            putString("currency", "USD")
            putInt("precision", precision)
            putString("adunitid", adUnitId)
            putString("network", network)
            putString("ad_platform", adPlatform)
            putString("ad_source_unit_id", adSourceUnitId)
            putString("ad_format", adFormat.toString())
            putString("ad_source", adSource)
        }

        // This sends the converted paid-impression event before the raw-amount paid-ad event
        // below, so each impression produces both events.
        sendPaidEvent(
            context,
            valueInMicros.toDouble(),
            precision,
            adUnitId,
            network,
            adPlatform,
            adSourceUnitId,
            adFormat,
            adSource
        )

        FirebaseEventSender.logPaidAdEvent(context, params)
        AnalyticsEventSender.logPaidAdEvent(context, params)

        // Save Total Revenue
        AdRevenuePrefs.addTotalRevenue(context, valueInMicros)

        // Log Current total revenue
        logCurrentTotalRevenue(context, "event_current_total_revenue_ad")

        // Check total revenue
        AdRevenueState.accumulatedRevenue += valueInMicros
        // The updated in-memory sum is written back before logAccumulatedRevenue, which may then
        // reset both the memory and the stored copy to 0.
        AdRevenuePrefs.setAccumulatedRevenue(context, AdRevenueState.accumulatedRevenue)

        // Cộng dồn revenue - đủ 0.01$ thì log to firebase
        logAccumulatedRevenue(context)

        // Nếu từ hồi cài app phát sinh 3 ngày trở lên
        logTotalRevenueAt3Days(context)

        // Nếu từ hồi cài app phát sinh 7 ngày trở lên
        logTotalRevenueAt7Days(context)
    }

    /**
     * Sends one click event with the raw ad unit id to both senders. The context may be null and
     * is passed through unchanged.
     */
    @JvmStatic
    fun logAdClick(context: Context?, adUnitId: String?) {
        Log.d("ElrinoLogEventManager", String.format("User click ad for ad unit %s.", maskAdUnitId(adUnitId)))
        val params = Bundle().apply {
            putString("ad_unit_id", adUnitId)
        }

        FirebaseEventSender.logClickAdEvent(context, params)
        AnalyticsEventSender.logClickAdEvent(context, params)
    }

    // APPLOVIN
    @JvmStatic
    fun logAppLovinRevenue(context: Context, adValue: MaxAd, adType: AdPlatform) {
        // The MAX revenue Double is narrowed to Float, precision is fixed at 0, and networkName
        // fills both the network field and the ad source field.
        logPaidEvent(
            context,
            adValue.revenue.toFloat(),
            0,
            adValue.adUnitId,
            adValue.networkName,
            "AppLovin",
            adValue.networkPlacement,
            adType,
            adValue.networkName
        )
        AdRevenueTracker.logMaxAdRevenue(adValue, context)
        AdRevenueReporter.getInstance().reportMaxAdRevenue(adValue, adType)

        // The config flag gates only this extra revenue call; the paid-event pipeline, tracker and
        // reporter above always run.
        if (AdSdk.getInstance().getConfig().isRevenueLoggingEnabled()) {
            AnalyticsEventSender.logAdRevenue(
                context, adValue.revenue, "USD"
            )
        }
    }

    // ADMOB
    @JvmStatic
    fun logAdMobRevenue(
        context: Context,
        adValue: AdValue,
        adUnitId: String?,
        responseInfo: ResponseInfo,
        adType: AdPlatform
    ) {
        // AdMob passes null as the ad source unit id. The !! on loadedAdapterResponseInfo throws a
        // NullPointerException when no adapter response is present, so in that case nothing is
        // logged or sent.
        logPaidEvent(
            context,
            adValue.valueMicros.toFloat(),
            adValue.precisionType,
            adUnitId,
            responseInfo.mediationAdapterClassName,
            "Admob", null,
            adType,
            responseInfo.loadedAdapterResponseInfo!!.adSourceName,
        )

        AdRevenueTracker.logAdValueRevenue(adValue)
        AdRevenueReporter.getInstance().reportAdValueRevenue(adValue, adUnitId, adType)

        if (AdSdk.getInstance().getConfig().isRevenueLoggingEnabled()) {
            // This call passes the raw micros as a Double together with the ad's own currency
            // code.
            AnalyticsEventSender.logAdRevenue(
                context, adValue.valueMicros.toDouble(), adValue.currencyCode
            )
        }
    }

    /**
     * Forwards only to AdRevenueTracker and AdRevenueReporter. No Firebase bundle is built, and
     * the accumulator and milestones are not touched.
     */
    @JvmStatic
    fun trackRevenue(revenue: Float, currency: String?, adUnitId: String?, adType: Int) {
        AdRevenueTracker.logRevenue(revenue, currency)
        AdRevenueReporter.getInstance().reportRevenue(revenue, currency, adUnitId, adType)
    }

    // Hàm log ad matched request
    @JvmStatic
    fun logAdMatchedRequest(
        context: Context,
        adPlatform: String,
        adUnitId: String?,
        adType: AdPlatform,
        responseInfo: ResponseInfo?
    ) {
        // network_status is read at call time, so it reflects connectivity when the request
        // matched, not when it was sent.
        val params = Bundle().apply {
            putString("ad_platform", adPlatform)
            putString("adunitid", adUnitId)
            putBoolean(
                "network_status", ConnectivityChecker.isNetworkConnected(context)
            )
            putString("ad_format", adType.toString())
        }

        // ad_source is added only when an adapter response exists. In that branch,
        // ad_source_unit_id is put explicitly as null.
        if (responseInfo != null && responseInfo.loadedAdapterResponseInfo != null) {
            Log.i(
                "ElrinoLogEventManager",
                String.format(
                    "trackAdMatchedRequest adPlatform:%s  - adUnitId: %s  -  adType: %s  -  adSourceUnitId:   -  adSource: %s",
                    adPlatform,
                    maskAdUnitId(adUnitId),
                    adType.toString(),
                    responseInfo.loadedAdapterResponseInfo!!.adSourceName
                )
            )

            params.putString("ad_source", responseInfo.loadedAdapterResponseInfo!!.adSourceName)
            params.putString("ad_source_unit_id", null)

        } else {
            Log.i(
                "ElrinoLogEventManager",
                String.format(
                    "trackAdMatchedRequest adPlatform:%s  - adUnitId: %s  -  adType: %s  - responseInfo is null",
                    adPlatform,
                    maskAdUnitId(adUnitId),
                    adType.toString()
                )
            )
        }

        // This event goes straight to FirebaseAnalytics rather than through FirebaseEventSender
        // and AnalyticsEventSender.
        FirebaseAnalytics.getInstance(context).logEvent("track_ad_matched_request", params)
    }

    // Hàm log ad request
    @JvmStatic
    fun logAdRequest(context: Context, adPlatform: String, adUnitId: String?, adType: AdPlatform) {
        Log.i(
            "ElrinoLogEventManager", String.format(
                "trackAdRequest adPlatform:%s  - adUnitId: %s  -  adType: %s",
                adPlatform,
                maskAdUnitId(adUnitId),
                adType.toString()
            )
        )
        // Holds the same keys as the matched-request bundle, minus the ad source fields.
        val params = Bundle().apply {
            putString("ad_platform", adPlatform)
            putString("adunitid", adUnitId)
            putBoolean(
                "network_status", ConnectivityChecker.isNetworkConnected(context)
            )
            putString("ad_format", adType.toString())
        }
        FirebaseAnalytics.getInstance(context).logEvent("track_ad_request", params)
    }

    /**
     * Reads the persisted running total as a Float and sends it under the given event name.
     * logPaidEvent uses this for the per-impression total, and the milestone checks use it for
     * their events.
     */
    fun logCurrentTotalRevenue(context: Context?, eventName: String?) {
        val totalRevenueAd = AdRevenuePrefs.getTotalRevenue(context)
        val params = Bundle().apply {
            putFloat("value", totalRevenueAd)
        }

        FirebaseEventSender.logEvent(context, eventName, params)
        AnalyticsEventSender.logEvent(context, eventName, params)
    }

    /**
     * Divides the accumulator by 1,000,000 and emits once the result reaches 0.01. For example,
     * amounts of 6000 and 5000 add up to 11000, which gives 0.011. That meets the threshold, so
     * 0.011 is sent and the accumulator restarts at 0. The reset happens before sending, so the
     * amount is not counted again on the next call.
     */
    fun logAccumulatedRevenue(context: Context?) {
        // Log doanh thu impression theo từng đợt
        val accumulatedRevenueVND = AdRevenueState.accumulatedRevenue / 1000000

        if (accumulatedRevenueVND >= 0.01) {
            AdRevenueState.accumulatedRevenue = 0f
            AdRevenuePrefs.setAccumulatedRevenue(context, 0f)

            val params = Bundle().apply {
                putFloat("value", accumulatedRevenueVND)
            }

            // Log to firebase
            FirebaseEventSender.logAccumulatedRevenue(context, params)
            AnalyticsEventSender.logAccumulatedRevenue(context, params)
        }
    }

    fun logTotalRevenueAt3Days(context: Context?) {
        val timeInstalled = AdRevenuePrefs.getInstallTime(context)

        // 3*24*60*60*1000 is 259,200,000 ms, which fits in Int. The flag check comes first, and
        // the flag is set only after logging, so the event fires once per install.
        if (!AdRevenuePrefs.isRevenue3DaysLogged(context) && System.currentTimeMillis() - timeInstalled >= 3 * 24 * 60 * 60 * 1000) {
            Log.d("ElrinoLogEventManager", "logTotalRevenueAdAt3DaysIfNeed: ")
            logCurrentTotalRevenue(context, "event_total_revenue_ad_in_3_days")
            AdRevenuePrefs.setRevenue3DaysLogged(context)
        }
    }

    fun logTotalRevenueAt7Days(context: Context?) {
        val timeInstalled = AdRevenuePrefs.getInstallTime(context)

        // 7*24*60*60*1000 is 604,800,000 ms, which is still within Int. The one-shot guard works
        // the same way as the 3-day check.
        if (!AdRevenuePrefs.isRevenue7DaysLogged(context) && System.currentTimeMillis() - timeInstalled >= 7 * 24 * 60 * 60 * 1000) {
            Log.d("ElrinoLogEventManager", "logTotalRevenueAdAt7DaysIfNeed: ")
            logCurrentTotalRevenue(context, "event_total_revenue_ad_in_7_days")
            AdRevenuePrefs.setRevenue7DaysLogged(context)
        }
    }
}
