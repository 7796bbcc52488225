// Stand-in for the vendor ad SDK's network helper (shrunk name i_2): m(context) tells whether the device has a usable network, asked before every ad load.
package com.ads.control.admob

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object i_2 {
    @JvmStatic
    fun m(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
