/*
 * Float and integer rectangle math for fitting, centering, clamping and interactive resizing.
 * resize moves the edges picked by a handle. limitResize and resizeKeepArea reshape a result
 * through setSize, which keeps fixed the edges that moved least from a previous rect.
 */
package app.geometry

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

fun Rect.pointAt(fraction: Offset): Offset {
    return Offset(left + fraction.x * width, top + fraction.y * height)
}

fun Rect.inset(inset: Int) = Rect(
    InsetMath.add(left, inset),
    InsetMath.add(top, inset),
    InsetMath.subtract(right, inset),
    InsetMath.subtract(bottom, inset),
)

fun Rect.withZeroOffset(): Rect {
    return Rect(Offset.Zero, size)
}

/**
 * Moves this rect so its center matches the center of outer. The size stays unchanged.
 */
fun Rect.relativeTo(outer: Rect): Rect {
    return translate(
        outer.center.x - center.x,
        outer.center.y - center.y,
    )
}

fun constrainSize(size: Size, maxSize: Size?): Size {
    return if (maxSize != null) fitSize(size, maxSize) else size
}

/**
 * Scales down only and keeps the aspect ratio. Size 200x100 in bounds 100x100 gives scale 0.5 and
 * 100x50; a size that already fits comes back unchanged.
 */
fun fitSize(size: Size, bounds: Size): Size {
    val scale = min(bounds.width / size.width, bounds.height / size.height)
    return if (scale >= 1f) {
        size
    } else {
        Size(size.width * scale, size.height * scale)
    }
}

/**
 * Shifts the rect without resizing it. Overflow past right or bottom is corrected first, then past
 * left or top, so a rect larger than bounds ends with its top-left on the top-left of bounds.
 */
fun Rect.coerceInside(bounds: Rect): Rect {
    val start = topLeft
    var offsetX = start.x
    var offsetY = start.y
    if (right > bounds.right) offsetX += bounds.right - right
    if (bottom > bounds.bottom) offsetY += bounds.bottom - bottom
    if (offsetX < bounds.left) offsetX += bounds.left - offsetX
    if (offsetY < bounds.top) offsetY += bounds.top - offsetY
    return Rect(Offset(offsetX, offsetY), size,)
}

fun Rect.intersect(bounds: Rect) = Rect(
    left.coerceAtLeast(bounds.left),
    top.coerceAtLeast(bounds.top),
    right.coerceAtMost(bounds.right),
    bottom.coerceAtMost(bounds.bottom),
)

/**
 * Enables `a in b` and returns true when other lies inside this rect, with edges included.
 */
operator fun IntRect.contains(other: IntRect): Boolean {
    return other.left >= left &&
            other.top >= top &&
            other.right <= right &&
            other.bottom <= bottom
}

/**
 * Keeps the top-left and scales both axes by the smaller ratio, so the rect may grow or shrink.
 */
fun Rect.scaleToFit(outer: Rect): Rect {
    val scale = min(outer.width / width, outer.height / height)
    return scale(scale, scale)
}

fun Rect.resizeKeepArea(old: Rect): Rect {
    return setSize(old, scaleToAspect(size, old.size))
}

/**
 * Keeps the area of size but takes the aspect ratio of oldSize. For example, 4x4 with old 2x1
 * gives about 5.66x2.83, which is still area 16.
 */
fun scaleToAspect(size: Size, oldSize: Size): Size {
    val area = size.width * size.height
    return Size(
        sqrt(oldSize.width * area / oldSize.height),
        sqrt(area * oldSize.height / oldSize.width),
    )
}

fun Rect.lerp(target: Rect, fraction: Float): Rect {
    val start = topLeft
    val end = bottomRight
    val start1 = target.topLeft
    val end1 = target.bottomRight
    return Rect(
        start + (start1 - start) * fraction,
        end + (end1 - end) * fraction,
    )
}

/**
 * handle holds fractions of the rect. A value of 0 or 1 on an axis moves the min or max edge by
 * delta, and other values such as 0.5 leave that axis alone.
 */
fun Rect.resize(handle: Offset, delta: Offset): Rect {
    var (minX, minY, maxX, maxY) = this

    val dx = delta.x
    val dy = delta.y

    if (handle.y == 1f) {
        maxY += dy
    } else if (handle.y == 0f) {
        minY += dy
    }

    if (handle.x == 1f) {
        maxX += dx
    } else if (handle.x == 0f) {
        minX += dx
    }

    // Dragging past the opposite edge flips the rect. With minX 0, maxX 10 and dx -15 on the right
    // handle, maxX becomes -5, and the swap yields -5..0.
    if (minX > maxX) {
        val tmp = maxX
        maxX = minX
        minX = tmp
    }

    if (minY > maxY) {
        val tmp = maxY
        maxY = minY
        minY = tmp
    }

    return Rect(minX, minY, maxX, maxY,)
}

/**
 * Floors the start edges and ceils the end edges so the integer rect encloses this one.
 */
fun Rect.roundOut(): IntRect {
    val left = floor(left).toInt()
    val top = floor(top).toInt()
    val right = ceil(right).toInt()
    val bottom = ceil(bottom).toInt()
    return IntRect(left, top, right, bottom)
}

fun ceilSize(size: Size): IntSize {
    return IntSize(
        ceil(size.width).toInt(),
        ceil(size.height).toInt(),
    )
}

fun Rect.scale(scaleX: Float, scaleY: Float): Rect {
    return withSize(width * scaleX, height * scaleY)
}

/**
 * scale is the smallest ratio of room toward each far side of bounds over the extent of the rect.
 * Width 200 starting at 0 with bounds right 100 gives 0.5; below 1 the size shrinks around the
 * anchored edges.
 */
fun Rect.limitResize(bounds: Rect, old: Rect): Rect {
    val (minX, minY, maxX, maxY) = this
    val scale = minOf(
        (bounds.right - minX) / (maxX - minX),
        (bounds.bottom - minY) / (maxY - minY),
        (maxX - bounds.left) / (maxX - minX),
        (bottom - bounds.top) / (maxY - minY),
    )
    if (scale >= 1f) return this
    return setSize(old, size * scale)
}

/**
 * On each axis, the edge that moved less from old stays put and the other edge is placed one size
 * away; ties keep the max edge. For example, old 0..10 and this 0..15 keep minX 0.
 */
fun Rect.setSize(old: Rect, size: Size): Rect {
    var (minX, minY, maxX, maxY) = this

    if (abs(old.left - minX) < abs(old.right - maxX)) {
        maxX = minX + size.width
    } else {
        minX = maxX - size.width
    }

    if (abs(old.top - minY) < abs(old.bottom - maxY)) {
        maxY = minY + size.height
    } else {
        minY = maxY - size.height
    }

    return Rect(minX, minY, maxX, maxY,)
}

fun Rect.withSize(width: Float, height: Float): Rect {
    return Rect(topLeft, Size(width, height))
}

fun IntRect.toRectF(): Rect {
    return Rect(
        left.toFloat(),
        top.toFloat(),
        right.toFloat(),
        bottom.toFloat(),
    )
}
