// Stand-in for the vendor ad SDK's entry point (ads.AdSdk, AperoAd in the shrunk build); it keeps the client config it is started with and never contacts an ad network.
package ads

import android.app.Application
import app.config.ClientConfig

class AdSdk private constructor() {
    var clientConfig: ClientConfig? = null
        private set
    var application: Application? = null
        private set
    private var sdkConfig = Config(revenueLoggingEnabled = false)

    fun init(application: Application, clientConfig: ClientConfig, enableDebug: Boolean) {
        this.application = application
        this.clientConfig = clientConfig
        sdkConfig = Config(revenueLoggingEnabled = clientConfig.isTrackingEnabled)
    }

    fun getConfig(): Config = sdkConfig

    class Config(private val revenueLoggingEnabled: Boolean) {
        fun isRevenueLoggingEnabled(): Boolean = revenueLoggingEnabled
    }

    companion object {
        private val instance = AdSdk()

        @JvmStatic
        fun getInstance(): AdSdk = instance
    }
}
