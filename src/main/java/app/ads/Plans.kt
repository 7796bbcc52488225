package app.ads

import app.billing.model.PlanType
import app.products.lifetimeDiscountProductId
import app.products.lifetimeProductId
import app.products.yearlyProductId

/**
 * The plans the store sells, as [PlanType]s: the yearly subscription (renewing or cancelled) and
 * the two one-time lifetime products. The manage-premium screen names four lifetime plans; the
 * store has two, so the third and fourth names stand for the same two products.
 */
object Plans {
    val expiringPlan: PlanType = PlanType.Subscription(yearlyProductId)
    val secondExpiringPlan: PlanType = PlanType.Cancelled(yearlyProductId)
    val nonExpiringPlan: PlanType = PlanType.Lifetime(lifetimeProductId)
    val secondNonExpiringPlan: PlanType = PlanType.Lifetime(lifetimeDiscountProductId)
    val thirdNonExpiringPlan: PlanType = nonExpiringPlan
    val fourthNonExpiringPlan: PlanType = secondNonExpiringPlan
}
