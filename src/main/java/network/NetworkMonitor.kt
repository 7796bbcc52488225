/*
 * Tracks whether the device has an internet-capable network and exposes the answer as a boolean.
 * register seeds the state from the active network and then installs a ConnectivityManager
 * callback. That callback keeps a set of networks reporting internet capability, and the state is
 * true whenever the set is non-empty. Until register runs, the state reads true.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object NetworkMonitor {
    /**
     * Assigned in register before the callback is installed, which is where the callback reads it
     * from.
     */
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Networks seen with internet capability; onLost removes a network whether or not it was
     * added.
     */
    private val networks: MutableSet<Network> = mutableSetOf()

    class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network)
            // A network lacking the capability, or returning null capabilities, is not added, but
            // the state is still refreshed.
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                networks.add(network)
            }
            refreshState()
        }

        override fun onLost(network: Network) {
            networks.remove(network)
            refreshState()
        }

    }

    //connected state
    private val connectedState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Overwrites the value seeded in register, so after the first callback the set alone decides.
     */
    private fun refreshState() {
        connectedState.value = networks.isNotEmpty()
    }

    // any failure while checking counts as connected
    private fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network or no capabilities the result is false; otherwise only Wi-Fi,
            // cellular or Ethernet transport counts.
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (e: Exception) {
            true
        }
    }

    // call this function to start tracking network connection
    fun register(context: Context) {
        // The seeded value checks transports of the active network, while the callback later
        // checks internet capability, so the two can disagree. Each call registers another
        // callback sharing the same set.
        connectedState.value = isNetworkAvailable(context)
        // connectivityManager initialise
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(networkRequest, NetworkStateCallback())
    }

    private val connectedStateFlow: StateFlow<Boolean> = connectedState.asStateFlow()

    val isConnected: Boolean
        get() = connectedStateFlow.value

    /** For callers that ask NetworkMonitor.instance.isConnected() or NetworkMonitor.isConnected(). */
    val instance: NetworkMonitor get() = this
    /**
     * A separate JVM name is needed because the isConnected property's getter already compiles to
     * isConnected().
     */
    @JvmName("isConnectedNow") fun isConnected(): Boolean = isConnected
}
