package app.scan.cropper.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.geometry.coerceInside
import app.geometry.createZoomState
import app.geometry.pointAt
import app.geometry.resize
import app.scan.cropper.CropState
import app.scan.cropper.animateImgTransform
import crop.gesture.ZoomListener
import crop.gesture.gestureModifier
import crop.gesture.rememberGestureState

/** Corners of the region, as fractions of it (see Rect.resize). */
private val handles = listOf(Offset(0f, 0f), Offset(1f, 0f), Offset(0f, 1f), Offset(1f, 1f))

/**
 * The image fitted into the available space, dimmed outside the crop region, with the region's
 * shape outline and corner handles. Dragging a corner resizes the region, dragging inside it moves
 * it; both stay inside the image.
 */
@Composable
fun CropperContent(state: CropState, modifier: Modifier = Modifier) {
    val zoom = remember(state) { createZoomState() }
    val transform = animateImgTransform(state.transform).value
    val handleTouch = with(LocalDensity.current) { 32.dp.toPx() }
    val handleSize = with(LocalDensity.current) { 10.dp.toPx() }
    val minSize = with(LocalDensity.current) { 48.dp.toPx() }

    BoxWithConstraints(modifier = modifier) {
        val viewRect = with(LocalDensity.current) {
            Rect(0f, 0f, maxWidth.toPx(), maxHeight.toPx())
        }
        LaunchedEffect(state, viewRect) {
            zoom.matrix = Matrix()
            zoom.fit(state.imageRect, viewRect.deflate(handleTouch / 2))
        }

        val gesture = rememberGestureState(
            zoom = remember(state) {
                object : ZoomListener {
                    // The corner being dragged, or null to move the whole region, or no drag at all.
                    var handle: Offset? = null
                    var active = false

                    override fun onStart(x: Float, y: Float) {
                        val viewRegion = zoom.matrix.map(state.region)
                        val touch = Offset(x, y)
                        handle = handles.firstOrNull { (viewRegion.pointAt(it) - touch).getDistance() <= handleTouch }
                        active = handle != null || viewRegion.contains(touch)
                    }

                    override fun onMove(dx: Float, dy: Float, x: Float, y: Float, pointerCount: Int) {
                        if (!active || zoom.scale == 0f) return
                        val delta = Offset(dx, dy) / zoom.scale
                        val current = state.region
                        val corner = handle
                        state.region = if (corner == null) {
                            current.translate(delta).coerceInside(state.imageRect)
                        } else {
                            val resized = current.resize(corner, delta).intersect(state.imageRect)
                            val minImage = minSize / zoom.scale
                            if (resized.width < minImage || resized.height < minImage) current else resized
                        }
                    }

                    override fun onEnd() {
                        active = false
                        handle = null
                    }
                }
            },
        )

        Canvas(modifier = Modifier.fillMaxSize().gestureModifier(gesture)) {
            val matrix = zoom.matrix
            val imageInView = matrix.map(state.imageRect)
            withTransform({
                rotate(transform.rotation, imageInView.center)
                scale(transform.scaleX, transform.scaleY, imageInView.center)
                transform(matrix)
            }) {
                drawImage(state.src)
            }
            val region = matrix.map(state.region)
            val outline = state.shape.asPath(region)
            clipPath(outline, clipOp = ClipOp.Difference) {
                drawRect(Color.Black.copy(alpha = 0.5f), topLeft = imageInView.topLeft, size = imageInView.size)
            }
            drawPath(outline, Color.White, style = Stroke(width = 1.dp.toPx()))
            drawRect(Color.White.copy(alpha = 0.6f), topLeft = region.topLeft, size = region.size, style = Stroke(width = 1.dp.toPx()))
            handles.forEach { corner ->
                drawCircle(Color.White, radius = handleSize, center = region.pointAt(corner))
            }
        }
    }
}
