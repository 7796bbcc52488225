/*
 * Loads an image asynchronously and lets the user zoom and pan it, clamping the pan so the scaled
 * image keeps covering its bounds. Zoom and the two offsets live in remembered float states: the
 * gesture handler writes them and graphicsLayer reads them. Pan that would go past an edge is
 * passed to onScroll instead. A successful load resets all four states.
 */
package app.ratings

import android.util.Log
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import coil.compose.SubcomposeAsyncImage

@Composable
fun TransformableImage(
    model: Any?,
    onScroll: (Offset) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is the lowest allowed zoom, and five times it is the highest; it is set to 1 here and
    // again on load success.
    val baseZoom = remember { mutableFloatStateOf(1.0f) }
    val zoom = remember { mutableFloatStateOf(1.0f) }
    // pan holds the horizontal translation and baseOffset holds the vertical one.
    val pan = remember { mutableFloatStateOf(0.0f) }
    val baseOffset = remember { mutableFloatStateOf(0.0f) }

    SubcomposeAsyncImage(
        model = model,
        contentDescription = null,

        modifier = modifier
            .pointerInput(Unit) {
                // For example, with a width of 1000 and a zoom of 2, max is 1000 × 1 / 2 = 500. If
                // panOffset is 450 and a gesture brings pan2.x = 100 with zoom2 = 1, then deltaX =
                // 550 > 500. So inX = 50, panOffset is clamped to 500, and onScroll receives x =
                // 50. At zoom 1, max is 0, so all pan goes to onScroll. The y part is negated
                // before it is passed on.
                detectTransformGestures(
                    panZoomLock = false,
                    onGesture = { centroid, pan2, zoom2, _ ->
                        zoom.zoomLevel = (zoom.zoomLevel * zoom2).coerceIn(baseZoom.baseValue, baseZoom.baseValue * 5)
                        val max = ((size.width * (zoom.zoomLevel - 1)) / 2).coerceAtLeast(0f)
                        val maxY = ((size.height * (zoom.zoomLevel - 1)) / 2).coerceAtLeast(0f)
                        Log.d("TransformableImage", "pointerInput: $max $maxY ${zoom.zoomLevel} ${baseZoom.baseValue}")

                        var deltaX = pan.panOffset + (pan2.x * zoom2)
                        var deltaY = baseOffset.baseOffset + (pan2.y * zoom2)

                        val xMax = deltaX < 0 && deltaX < -max
                        val xMin = deltaX > 0 && deltaX > max
                        val yMax = deltaY < 0 && deltaY < -maxY
                        val yMin = deltaY > 0 && deltaY > maxY

                        // Panning past the zoomed image's edges is passed on as a scroll.
                        val inX = if (xMax) (deltaX + max) / zoom2 else if (xMin) (deltaX - max) / zoom2 else 0f
                        val inY = if (yMax) (deltaY + maxY) / zoom2 else if (yMin) (deltaY - maxY) / zoom2 else 0f

                        pan.panOffset = deltaX.coerceIn(-max, max)
                        baseOffset.baseOffset = deltaY.coerceIn(-maxY, maxY)

                        onScroll(Offset(inX, -inY))
                    })
            }
            .graphicsLayer {
                // The layer scales about its center by default, so the image overhangs each side
                // by size × (zoom − 1) / 2. That overhang is the pan limit computed in the gesture
                // handler.
                scaleX = zoom.zoomLevel
                scaleY = zoom.zoomLevel
                translationX = pan.panOffset
                translationY = baseOffset.baseOffset
            }
        ,
        loading = TransformableImageSingletons.loadingImageSlot,
        error = TransformableImageSingletons.errorImageSlot,
        onSuccess = {
            baseZoom.baseValue = 1.0f
            zoom.zoomLevel = 1.0f
            pan.panOffset = 0f
            baseOffset.baseOffset = 0f
        },
        contentScale = androidx.compose.ui.layout.ContentScale.Fit,
    )
}

/**
 * Each of these four extensions only reads and writes floatValue. The names tell which state is
 * meant, but any of them works on any MutableFloatState.
 */
private var MutableFloatState.baseValue: Float
    inline get() = floatValue
    inline set(value) { floatValue = value }

private var MutableFloatState.baseOffset: Float
    inline get() = floatValue
    inline set(value) { floatValue = value }

private var MutableFloatState.zoomLevel: Float
    inline get() = floatValue
    inline set(value) { floatValue = value }

private var MutableFloatState.panOffset: Float
    inline get() = floatValue
    inline set(value) { floatValue = value }
