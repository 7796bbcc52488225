package app.ads

import products.BillingItem

/** Every product app.billing.BillingManager queries and restores. */
object ProductIds {
    fun list(): List<BillingItem> = listOf(IapProducts.lifetime, IapProducts.lifetimeDiscount, IapProducts.yearly)
}
