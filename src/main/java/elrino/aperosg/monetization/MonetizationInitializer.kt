/*
 * Registers AppUpdater and NetworkMonitor with the context when App Startup runs it; it declares
 * no dependencies, so no other initializer must run first.
 */
package elrino.aperosg.monetization

import android.content.Context
import app.update.AppUpdater
import network.NetworkMonitor
import androidx.startup.Initializer

class MonetizationInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        AppUpdater.register(context)
        NetworkMonitor.register(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
