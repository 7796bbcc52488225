package broadcast

import android.content.BroadcastReceiver
import app.broadcast.InjectedReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseBroadcastReceiver : InjectedReceiver()

abstract class BaseReceiver : InjectedReceiver()

/**
 * Runs the receiver's work off the main thread and keeps the broadcast alive until it ends.
 */
fun BroadcastReceiver.launchAsync(block: suspend CoroutineScope.() -> Unit) {
    val pending = goAsync()
    CoroutineScope(Dispatchers.IO).launch {
        try {
            block()
        } finally {
            pending.finish()
        }
    }
}
