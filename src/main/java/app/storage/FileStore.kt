/*
 * Serializes storage actions through a single Mutex. withLock suspends until the lock is free,
 * while tryWithLock runs at once and tells the action whether it holds the lock. size and count
 * are read from the Counter.
 */
package app.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FileStore(
    private val filePath: String
) : Storage {

    private val mutex = Mutex()
    private val counter = Counter(0)

    override val scope: Flow<Unit> = flow {
    }

    override suspend fun <T> withLock(action: suspend () -> T): T = mutex.withLock {
        action()
    }

    override suspend fun size(): Int {
        return counter.size()
    }

    override suspend fun count(): Int {
        return counter.count()
    }

    override suspend fun <T> tryWithLock(action: suspend (Boolean) -> T): T {
        val locked = mutex.tryLock()
        return try {
            action(locked)
        } finally {
            // Unlock only when tryLock succeeded, because unlocking a Mutex this caller doesn't
            // hold throws IllegalStateException.
            if (locked) {
                mutex.unlock()
            }
        }
    }
}
