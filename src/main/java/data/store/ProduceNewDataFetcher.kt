/*
 * Wraps a function as a DataFetcher: fetch passes the key to that function and returns its result.
 */
package data.store

import app.storage.DataFetcher
import app.storage.FetchKey

class ProduceNewDataFetcher(
    private val produceNewData: (FetchKey) -> Any,
) : DataFetcher {
    override suspend fun fetch(arguments: FetchKey): Any {
        return produceNewData(arguments)
    }
}
