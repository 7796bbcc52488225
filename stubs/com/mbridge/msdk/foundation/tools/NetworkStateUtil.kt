// Stand-in for the Mintegral SDK's network-state holder (not served): keeps the last network type the SDK's task stored.
package com.mbridge.msdk.foundation.tools

import android.telephony.TelephonyManager

object NetworkStateUtil {
    @Volatile
    private var networkType = 0

    @JvmStatic
    fun setNetworkType(type: Int) { networkType = type }

    @JvmStatic
    fun getNetworkType(): Int = networkType

    /** Telephony radio type to the SDK's generation code: 2, 3, 4 or 5 (G), 0 when unknown. */
    @JvmStatic
    fun convertNetworkType(telephonyType: Int): Int = when (telephonyType) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> 2
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> 3
        TelephonyManager.NETWORK_TYPE_LTE -> 4
        TelephonyManager.NETWORK_TYPE_NR -> 5
        else -> 0
    }
}
