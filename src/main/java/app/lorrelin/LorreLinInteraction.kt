package app.lorrelin

// One record for every click this screen produces.
data class LorreLinInteraction(
    val onBackClick: () -> Unit = {},
    val onPremiumClick: () -> Unit = {},
    val onEditClick: () -> Unit = {},
    val onHomeClick: () -> Unit = {},
    val onDashboardClick: () -> Unit = {},
)
