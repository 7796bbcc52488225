package crop.gesture

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

/** Two-finger gesture: started at the centroid, then pinch factors around it. */
interface PanListener {
    fun onStart(x: Float, y: Float) {}

    fun onZoom(zoom: Float, x: Float, y: Float) {}

    fun onEnd() {}
}

/** One-finger drag: start point, then per-move deltas and the current point. */
interface ZoomListener {
    fun onStart(x: Float, y: Float) {}

    fun onMove(dx: Float, dy: Float, x: Float, y: Float, pointerCount: Int) {}

    fun onEnd() {}
}

/** Long press (start) and tap (end), with the most pointers seen in the gesture. */
interface RotateListener {
    fun onStart(x: Float, y: Float, pointerCount: Int) {}

    fun onEnd(x: Float, y: Float, pointerCount: Int) {}
}

interface GestureState {
    val panListener: PanListener
    val zoomListener: ZoomListener
    val rotateListener: RotateListener
}

/** Pointer bookkeeping of one gesture in gestureModifier. */
internal class GestureTracker {
    var pointerId: PointerId? = null
    var startPosition: Offset = Offset.Zero
    var currentPosition: Offset = Offset.Zero
    var previousPosition: Offset = Offset.Zero
    var pointerCount: Int = 0
    var maxPointerCount: Int = 0
    var singleFingerActive: Boolean = false
    var multiFingerActive: Boolean = false
}
