/*
 * Holds a zoom transform in Compose state, with its inverse and x scale derived from it, so
 * readers update whenever it is replaced. fit and animateTo both find the largest rect with the
 * aspect of inner, centered in outer. Each then appends to the current matrix a mapping from inner
 * onto that rect, either at once or over an animation.
 */
package app.geometry

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Matrix
import kotlin.math.min
import androidx.compose.animation.core.animate

class ZoomStateImpl : ZoomState {

    private val matrixState = mutableStateOf(Matrix())

    /**
     * Recomputed only when matrixState is assigned, which is why the matrix is copied and replaced
     * rather than changed in place.
     */
    private val inverseMatrixState = derivedStateOf {
        Matrix().also {
            it.setFrom(matrix)
            it.invert()
        }
    }

    private val scaleState = derivedStateOf {
        matrix.values[Matrix.ScaleX]
    }

    override var matrix: Matrix
        get() = matrixState.value
        set(value) {
            matrixState.value = value
        }

    override val inverseMatrix: Matrix
        get() = inverseMatrixState.value

    override val scale: Float
        get() = scaleState.value

    private var offset = Offset.Zero

    override fun fit(inner: Rect, outer: Rect) {
        val bounds = inner.calcBounds(outer)
            ?: return
        val value = matrix.copy()
        val m = Matrix()
        m.setRectToRect(inner, bounds)
        value.timesAssign(m)
        matrix = value
    }

    override suspend fun animateTo(inner: Rect, outer: Rect) {
        val bounds = inner.calcBounds(outer)
            ?: return
        val m = Matrix()
        val currentMatrix = matrix.copy()
        // Each frame starts again from the snapshot and maps inner to a rect partway toward
        // bounds, so frames don't compound; value 0 gives the identity mapping.
        animate(0f, 1f) { value, _ ->
            matrix = matrix.copy().also {
                it.setFrom(currentMatrix)
                m.setRectToRect(inner, inner.lerp(bounds, value))
                it.timesAssign(m)
            }
        }
    }

    /**
     * Returns null for zero width or height. For inner 100x50 in outer 400x400, scale is 4, giving
     * 400x200 centered at (0,100)-(400,300).
     */
    private fun Rect.calcBounds(outer: Rect): Rect? {
        val w = width
        val h = height
        if (w == 0f || h == 0f) return null
        val scale = min(
            outer.width / w,
            outer.height / h,
        )
        return Rect(Offset.Zero, size * scale)
            .relativeTo(outer)
    }
}
