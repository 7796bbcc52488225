package app.ads

import app.products.lifetimeDiscountProductId
import app.products.lifetimeProductId
import app.products.yearlyProductId
import products.InAppItem
import products.SubscriptionItem

/** The products offered in the store and the discount dialog. */
object IapProducts {
    val lifetime = InAppItem(lifetimeProductId)
    val lifetimeDiscount = InAppItem(lifetimeDiscountProductId)
    val yearly = SubscriptionItem(yearlyProductId, basePlanId = yearlyProductId)
}
