package app.heartrate

/**
 * beatIndex rises by one per detected beat; bpm stays null until reported.
 * The defaults start with an invalid frame and no permission, so the permission message shows
 * first.
 */
data class HeartRateMeasureUiState(
    val permissionGranted: Boolean = false,
    val progress: Float = 0f,
    val bpm: Int? = null,
    val beatIndex: Int = 0,
    val invalidFrame: Boolean = true,
    val measureCompleted: Boolean = false,
)
