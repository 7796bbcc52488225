/*
 * Turns a coroutine context into a CoroutineScope whose close() cancels that context's Job, and
 * with it the coroutines launched in the scope.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CoroutineScopeHolder(context: CoroutineContext) : AutoCloseable, CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }
}
