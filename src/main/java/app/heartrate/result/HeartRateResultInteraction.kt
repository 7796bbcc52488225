/*
 * Groups the result screen's click callbacks, each defaulting to a no-op so callers set only the
 * ones they handle.
 */
package app.heartrate.result

data class HeartRateResultInteraction(
    val onBackClick: () -> Unit = {},
    val onPremiumClick: () -> Unit = {},
    val onDeleteClick: () -> Unit = {},
    val onEditClick: () -> Unit = {},
    val onHomeClick: () -> Unit = {},
    val onDashboardClick: () -> Unit = {},
    val onAddRecordClick: () -> Unit = {},
)
