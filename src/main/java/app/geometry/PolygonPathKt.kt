/*
 * Builds a closed Path from flat x,y pairs, scaling each value and then offsetting it. Fewer than
 * two values give an empty path, and an odd trailing value is ignored.
 */
package app.geometry

import androidx.compose.ui.graphics.Path

fun polygonToPath(offsetX: Float, offsetY: Float, scaleX: Float, scaleY: Float, points: FloatArray): Path {
    val path = Path()
    if (points.size >= 2) {
        path.moveTo(offsetX + points[0] * scaleX, offsetY + points[1] * scaleY)
        for (i in 1 until points.size / 2) {
            path.lineTo(offsetX + points[i * 2] * scaleX, offsetY + points[i * 2 + 1] * scaleY)
        }
        path.close()
    }
    return path
}
