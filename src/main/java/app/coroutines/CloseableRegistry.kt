/*
 * Tracks AutoCloseable objects, either under a String key or in an unkeyed set, all guarded by one
 * lock, and closes every stored one when close() runs. After disposed is set, an object handed to
 * either add method is closed at once rather than stored.
 */
package app.coroutines

class CloseableRegistry {
    // simple lock for synchronization
    private val lock = Any()

    // unsynchronized collections, access must be synchronized
    private val getKeyedCloseables: MutableMap<String, AutoCloseable> = mutableMapOf()
    private val getCloseables: MutableSet<AutoCloseable> = mutableSetOf()
    @Volatile private var disposed = false

    private fun closeItem(closeable: AutoCloseable) {
        closeable.closeSilently()
    }

    /**
     * A null receiver is skipped, and an exception thrown by close() is rethrown wrapped in a
     * RuntimeException.
     */
    private fun AutoCloseable?.closeSilently() {
        if (this == null) {
            return
        }
        try {
            this.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun addCloseable(closeable: AutoCloseable) {
        if (disposed) {
            closeable.closeSilently()
            return
        }
        synchronized(lock) { getCloseables.add(closeable) }
    }

    fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (disposed) {
            closeable.closeSilently()
            return
        }
        val priorCloseable: AutoCloseable?
        synchronized(lock) { priorCloseable = getKeyedCloseables.put(key, closeable) }
        priorCloseable.closeSilently()
    }

    fun close() {
        if (disposed) {
            return
        }
        // Set before the lock is taken, so add calls that read it afterwards close their item
        // rather than storing it.
        disposed = true
        synchronized(lock) {
            // Close all of the keyed closeables.
            for (autoCloseable in getKeyedCloseables.values) {
                closeItem(autoCloseable)
            }
            // Close all of the unkeyed closeables.
            for (autoCloseable in getCloseables) {
                closeItem(autoCloseable)
            }
            getCloseables.clear()
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    fun getCloseable(key: String) = synchronized(lock) { getKeyedCloseables[key] }
}
