/*
 * Groups the result screen's five user-action callbacks, each defaulting to a no-op lambda.
 */
package app.bloodpressure.result

data class BloodPressureResultInteraction(
    val onBackClick: () -> Unit = {},
    val onPremiumClick: () -> Unit = {},
    val onEditClick: () -> Unit = {},
    val onHomeClick: () -> Unit = {},
    val onDashboardClick: () -> Unit = {},
)
