package app.billing

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import products.BillingItem
import products.OwnedItem

private val Context.ownedItemsStore: DataStore<Preferences> by preferencesDataStore(name = "iap_owned_items")

/**
 * The owned-products store of [BillingManager]: one record per product id, written only from
 * purchases Play reports and cleared before each refresh from Play.
 */
class ContextFactory(context: Context) {
    private val store = context.applicationContext.ownedItemsStore

    private fun key(productId: String) = stringPreferencesKey("owned_$productId")

    suspend fun saveRecord(record: OwnedItem) {
        store.edit { it[key(record.item.productId)] = "${record.purchaseTime};${record.updateTime}" }
    }

    suspend fun clearStaleRecords() {
        store.edit { it.clear() }
    }

    /** The stored records of the given products, by product id. */
    fun observeOwned(items: List<BillingItem>): Flow<Map<String, OwnedItem>> = store.data.map { prefs ->
        buildMap {
            for (item in items) {
                val times = prefs[key(item.productId)]?.split(';') ?: continue
                val purchaseTime = times.getOrNull(0)?.toLongOrNull() ?: continue
                val updateTime = times.getOrNull(1)?.toLongOrNull() ?: purchaseTime
                put(item.productId, OwnedItem(item, purchaseTime, updateTime))
            }
        }
    }
}
