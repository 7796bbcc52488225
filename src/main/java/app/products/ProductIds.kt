package app.products

/** Play product ids of the store. */
const val lifetimeProductId: String = "lifetime"
const val lifetimeDiscountProductId: String = "lifetime_discount"
const val yearlyProductId: String = "yearly"
