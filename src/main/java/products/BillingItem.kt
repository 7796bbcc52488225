package products

/** A Play product the app sells, by its product id. */
sealed class BillingItem(val productId: String) {
    override fun toString(): String = "${javaClass.simpleName}($productId)"
}

/** A one-time product (BillingClient.ProductType.INAPP). */
class InAppItem(productId: String) : BillingItem(productId)

/** A subscription (BillingClient.ProductType.SUBS), bought through one base plan and optionally one offer of it. */
class SubscriptionItem(productId: String, val basePlanId: String?, val offerId: String? = null) : BillingItem(productId)

/**
 * A product the user owns, as Play last reported it: records exist only for purchases Play
 * returned in state PURCHASED and are cleared before every refresh from Play.
 */
data class OwnedItem(val item: BillingItem, val purchaseTime: Long, val updateTime: Long) {
    enum class Status {
        Owned,
        NotOwned;

        fun isOwned(): Boolean = this == Owned
    }

    /** Owned once Play has reported the purchase (purchaseTime set). */
    fun status(): Status = if (purchaseTime > 0L) Status.Owned else Status.NotOwned
}
