/*
 * Every method takes no arguments and sends one fixed event name through EventLogger.logEvent. A
 * screen only calls the method and never builds the name itself.
 */
package analytics

import app.util.EventLogger

/**
 * The analytics events of the home tabs and the lock-screen card, each logged under its own name.
 */
object HomeScreenAnalytics {
    fun logLockscreenReceived() = EventLogger.logEvent("lockscreen_receive")
    fun logLockscreenNotificationShown() = EventLogger.logEvent("lockscreen_notification_show")
    fun logLockscreenNotificationFailed() = EventLogger.logEvent("lockscreen_notification_no_permission")
    fun logLockscreenSkipped() = EventLogger.logEvent("lockscreen_skip")
    fun logMedicineAddClick() = EventLogger.logEvent("medicine_dashboard_add_click")
    fun logPressureFilterChange() = EventLogger.logEvent("insight_pressure_filter_change")
    fun logPressureItemClick() = EventLogger.logEvent("insight_pressure_item_click")
    fun trackAddClick() = EventLogger.logEvent("pressure_dashboard_add_click")
    fun trackFilterSelected() = EventLogger.logEvent("pressure_dashboard_filter_select")
    /**
     * Unlike the other track* methods, which log pressure dashboard events, this one logs under a
     * sugar dashboard name.
     */
    fun trackInsightsOpened() = EventLogger.logEvent("sugar_dashboard_insights_open")
    fun trackTimePeriodSelected() = EventLogger.logEvent("pressure_dashboard_time_select")
}
