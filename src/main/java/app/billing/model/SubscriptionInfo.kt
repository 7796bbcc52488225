package app.billing.model

import java.util.Calendar
import products.InAppItem
import products.OwnedItem
import products.SubscriptionItem

/** The owned plan as the manage-premium screen shows it: its kind, start and end (epoch millis). */
data class SubscriptionInfo(
    val plan: PlanType,
    val startTime: Long,
    val endTime: Long,
)

/**
 * A subscription started at purchase and runs a year from its last renewal ([OwnedItem.updateTime]);
 * a one-time product starts and "ends" at its purchase, since it never expires.
 */
fun OwnedItem.toSubscriptionInfo(): SubscriptionInfo = when (val bought = item) {
    is SubscriptionItem -> SubscriptionInfo(
        plan = PlanType.Subscription(bought.productId),
        startTime = purchaseTime,
        endTime = Calendar.getInstance().apply {
            timeInMillis = maxOf(purchaseTime, updateTime)
            add(Calendar.YEAR, 1)
        }.timeInMillis,
    )
    is InAppItem -> SubscriptionInfo(PlanType.Lifetime(bought.productId), purchaseTime, purchaseTime)
}
