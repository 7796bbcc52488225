package app.storage

// Reads the value in a read session; whether the lock was taken does not matter here.
suspend fun <T> StoreConnection<T>.readValue(): T = readSession { read() }
