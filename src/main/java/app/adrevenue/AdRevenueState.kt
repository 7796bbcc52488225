package app.adrevenue

/** Revenue gathered since the last accumulated-revenue event (same unit as the paid events). */
object AdRevenueState {
    @Volatile
    var accumulatedRevenue: Float = 0f
}
