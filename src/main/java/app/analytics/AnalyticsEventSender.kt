/*
 * Forwards the app's ad events to Facebook App Events, building a new AppEventsLogger from the
 * given context on each call. Named events go through logEvent, which drops the event when the
 * name or the context is null. logAdRevenue logs a purchase instead.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

/** Sends the same ad-revenue and ad-click events to Facebook App Events. */
object AnalyticsEventSender {
    /**
     * A null context gives no logger, so the caller's event is skipped without error.
     */
    private fun logger(context: Context?): AppEventsLogger? = context?.let { AppEventsLogger.newLogger(it) }

    fun logEvent(context: Context?, name: String?, params: Bundle?) {
        if (name != null) logger(context)?.logEvent(name, params)
    }

    /**
     * The platform is lowercased, so "AdMob" becomes paid_ad_impression_admob.
     */
    fun logPaidAdImpression(context: Context?, params: Bundle, adPlatform: String) =
        logEvent(context, "paid_ad_impression_" + adPlatform.lowercase(), params)

    fun logPaidAdEvent(context: Context?, params: Bundle) = logEvent(context, "paid_ad_event", params)

    fun logClickAdEvent(context: Context?, params: Bundle) = logEvent(context, "event_user_click_ads", params)

    fun logAccumulatedRevenue(context: Context?, params: Bundle) = logEvent(context, "daily_ads_revenue", params)

    /** Ad revenue as a Facebook purchase event of the given amount. */
    fun logAdRevenue(context: Context?, value: Double, currency: String) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217, so
        // currency must be a valid code.
        logger(context)?.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency))
    }
}
