// Stand-in for the vendor ad SDK's app-open manager (com.ads.control.admob.AppOpenManager, shrunk name q_2); the real SDK is not served, so no app-open ad is ever loaded or shown.
package com.ads.control.admob

class q_2 private constructor() {
    /** Activities on which an app-open ad must never be shown (R). */
    private val disabledActivities = mutableSetOf<Class<*>>()
    /** Cleared by Q() (ads released) and set again by T() (ads resumed). */
    var isAppResumeEnabled = true
        private set
    /** Set by P(): the next return to the app follows an ad click, so no app-open ad is shown for it. */
    var isResumeByClickDisabled = false
        private set

    /** disableAdResumeByClickAction */
    fun P() { isResumeByClickDisabled = true }

    /** disableAppResume */
    fun Q() { isAppResumeEnabled = false }

    /** disableAppResumeWithActivity */
    fun R(activityClass: Class<*>) { disabledActivities.add(activityClass) }

    /** enableAppResume */
    fun T() { isAppResumeEnabled = true }


    companion object {
        private val instance = q_2()

        /** getInstance */
        @JvmStatic
        fun Y(): q_2 = instance
    }
}
