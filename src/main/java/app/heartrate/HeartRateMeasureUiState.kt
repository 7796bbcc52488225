package app.heartrate

/**
 * beatIndex rises by one per detected beat; bpm stays null until reported.
 */
data class HeartRateMeasureUiState(
    val permissionGranted: Boolean = false,
    val progress: Float = 0f,
    val bpm: Int? = null,
    val beatIndex: Int = 0,
    val invalidFrame: Boolean = false,
    val measureCompleted: Boolean = false,
)
