/*
 * Bundles the three top-bar callbacks, each defaulting to a no-op.
 */
package app.bloodpressure.create

data class BloodPressureCreateInteraction(
    val onBackClick: () -> Unit = {},
    val onSaveClick: () -> Unit = {},
    val onDeleteClick: () -> Unit = {}
)
