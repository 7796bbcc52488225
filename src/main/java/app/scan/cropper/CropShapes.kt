/*
 * Defines the crop outlines the cropper offers, each a CropShape that builds a Path inside the
 * rect it is given. shapes lists them in offer order, and defaultShape is the oval, which is also
 * first in that list.
 */
package app.scan.cropper

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import app.geometry.polygonToPath

private val ovalShape = CropShape { rect ->
    Path().apply {
        addOval(rect)
    }
}

private val rectShape = CropShape { rect ->
    Path().apply {
        addRect(rect)
    }
}

private val triangleShape = CropShape { rect ->
    Path().apply {
        // The apex is at top center and the base runs along the bottom edge, so the triangle spans
        // the full width and height of rect.
        moveTo(rect.left, rect.bottom)
        lineTo(rect.center.x, rect.top)
        lineTo(rect.right, rect.bottom)
        close()
    }
}

private val starShape = CropShape { rect ->
    val vw = rect.width / 32f
    val vh = rect.height / 32f
    // Star outline as x/y pairs on a 32x32 grid
    val points = floatArrayOf(
        31.95f, 12.418856f, 20.63289f, 11.223692f,
        16f, 0.83228856f, 11.367113f, 11.223692f,
        0.05000003f, 12.418856f, 8.503064f, 20.03748f,
        6.1431603f, 31.167711f, 16f, 25.48308f,
        25.85684f, 31.167711f, 23.496937f, 20.03748f,
    )

    polygonToPath(rect.left, rect.top, vw, vh, points)
}

val shapes = listOf<CropShape>(ovalShape, rectShape, PolygonShape(15), starShape, triangleShape)

val defaultShape = ovalShape
