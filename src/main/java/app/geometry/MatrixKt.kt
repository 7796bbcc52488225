/*
 * Extension helpers for Compose Matrix: copying, inverting and multiplying without changing the
 * receiver, and building plain scale-plus-translate matrices that map one Rect onto another.
 */
package app.geometry

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Matrix

private val identity = Matrix()

fun Matrix.copy(): Matrix {
    return Matrix(values.copyOf())
}

fun getIdentity(): Matrix {
    return identity
}

fun Matrix.inverted(): Matrix {
    return copy().also { it.invert() }
}

fun Matrix.setRectToRect(
    src: Rect,
    dst: Rect,
) {
    // Maps src onto dst. For src (0,0,10,10) and dst (5,5,25,25), scale is 2 and translate is 5 on
    // each axis. src needs a nonzero width and height.
    val scaleX = dst.width / src.width
    val translateX = dst.left - src.left * scaleX
    val scaleY = dst.height / src.height
    val translateY = dst.top - src.top * scaleY
    setScaleTranslate(scaleX, scaleY, translateX, translateY)
}

fun Matrix.setScaleTranslate(
    scaleX: Float,
    scaleY: Float,
    translateX: Float,
    translateY: Float,
) {
    reset()
    values[Matrix.ScaleX] = scaleX
    values[Matrix.TranslateX] = translateX
    values[Matrix.ScaleY] = scaleY
    values[Matrix.TranslateY] = translateY
}

operator fun Matrix.times(other: Matrix): Matrix {
    return copy().also { it.timesAssign(other) }
}
