package app.geometry

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Matrix

/** View transform of the cropper: maps image coordinates to view coordinates. */
interface ZoomState {
    var matrix: Matrix
    val inverseMatrix: Matrix
    val scale: Float

    /** Fits [inner] (image coordinates) centered into [outer] (view coordinates). */
    fun fit(inner: Rect, outer: Rect)

    suspend fun animateTo(inner: Rect, outer: Rect)
}
