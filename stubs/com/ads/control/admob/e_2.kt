// Stand-in for the vendor ad SDK's AdMob settings holder (com.ads.control.admob.Admob, shrunk name e_2); it only keeps the five on/off flags the app sets before SDK start-up.
package com.ads.control.admob

class e_2 private constructor() {
    private val flags = BooleanArray(5)

    fun p(value: Boolean) { flags[0] = value }
    fun q(value: Boolean) { flags[1] = value }
    fun r(value: Boolean) { flags[2] = value }
    fun s(value: Boolean) { flags[3] = value }
    fun t(value: Boolean) { flags[4] = value }

    companion object {
        private val instance = e_2()

        /** getInstance */
        @JvmStatic
        fun k(): e_2 = instance
    }
}
