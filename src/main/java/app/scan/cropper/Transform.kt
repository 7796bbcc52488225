package app.scan.cropper

/** Rotation (degrees) and flip/scale of the image shown in the cropper. */
data class Transform(
    val rotation: Float = 0f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
)
