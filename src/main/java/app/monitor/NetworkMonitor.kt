package app.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Объект для мониторинга состояния сетевого подключения и предоставления информации о состоянии сети.
 */
object NetworkMonitor {
    /** Менеджер подключения к сети */
    private lateinit var connectivityManager: ConnectivityManager

    /** Список активных сетей */
    private val activeNetworks = mutableSetOf<Network>()

    // StateFlow для отслеживания состояния подключения
    private val connectedState = MutableStateFlow(true)

    /**
     * The flow starts as true, so code reading it before startMonitoring treats the device as
     * online.
     */
    val connectedFlow: StateFlow<Boolean> = connectedState.asStateFlow()

    /** Проверка состояния подключения */
    val isConnected: Boolean
        get() = connectedFlow.value

    /** Обновляет состояние подключения на основании списка активных сетей */
    private fun updateConnectedState() {
        connectedState.value = activeNetworks.size > 0
    }

    /** При ошибке доступа к сервису подключение считается активным */
    private fun isNetworkConnected(context: Context): Boolean {
        // Any exception counts as connected. A missing active network or missing capabilities
        // counts as disconnected.
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (_: Exception) {
            true
        }
    }

    /**
     * Запускает мониторинг сетевого подключения с использованием NetworkCallback.
     *
     * @param context контекст приложения, используемый для получения доступа к системным сервисам
     */
    fun startMonitoring(context: Context) {
        // This is the initial snapshot. After that, callbacks drive the state from activeNetworks
        // only.
        connectedState.value = isNetworkConnected(context)
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Проверяем, что сеть имеет доступ к Интернету
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                // A network without the INTERNET capability is not added, but the state is still
                // recomputed. That can set it to false if the set is empty.
                if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                    activeNetworks.add(network)
                }
                updateConnectedState()
            }

            override fun onLost(network: Network) {
                // Several networks are tracked, so losing one keeps the state connected while
                // another remains. Removing an unknown network changes nothing.
                activeNetworks.remove(network)
                updateConnectedState()
            }
        })
    }
}
