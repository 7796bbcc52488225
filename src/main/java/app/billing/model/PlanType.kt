package app.billing.model

/**
 * What an owned product gives: a subscription that renews, one the user has cancelled (it runs to
 * its end time), or a one-time purchase that never expires. Equal when kind and product are equal.
 */
sealed class PlanType(val productId: String) {
    class Subscription(productId: String) : PlanType(productId)
    class Cancelled(productId: String) : PlanType(productId)
    class Lifetime(productId: String) : PlanType(productId)

    override fun equals(other: Any?): Boolean =
        other is PlanType && other.javaClass == javaClass && other.productId == productId

    override fun hashCode(): Int = 31 * javaClass.hashCode() + productId.hashCode()

    override fun toString(): String = "${javaClass.simpleName}($productId)"
}
