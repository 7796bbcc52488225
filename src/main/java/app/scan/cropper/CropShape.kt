package app.scan.cropper

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import app.geometry.polygonToPath
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Outline of the crop region, built for the region's rect in view coordinates. */
fun interface CropShape {
    fun asPath(rect: Rect): Path
}

/** Regular polygon with [sides] corners inscribed in the rect, first corner at the top. */
class PolygonShape(private val sides: Int) : CropShape {
    override fun asPath(rect: Rect): Path {
        // Points on a 1x1 grid, scaled to the rect by polygonToPath.
        val points = FloatArray(sides * 2)
        for (i in 0 until sides) {
            val angle = -PI / 2 + 2 * PI * i / sides
            points[i * 2] = (0.5 + 0.5 * cos(angle)).toFloat()
            points[i * 2 + 1] = (0.5 + 0.5 * sin(angle)).toFloat()
        }
        return polygonToPath(rect.left, rect.top, rect.width, rect.height, points)
    }
}
