/*
 * Turns raw pointer input into calls on three listener groups: a long press and a tap go to the
 * rotate listener, a one-pointer drag goes to the zoom listener, and a multi-pointer pinch goes to
 * the pan listener. rememberGestureState keeps the newest listeners behind State holders.
 * gestureModifier runs three coroutines that share one GestureTracker. A tracking loop on the
 * Initial pass counts pointers and follows a primary pointer, so the transform handler, which runs
 * on a later pass, sees counts and positions that are already updated. The mode picked at a
 * gesture's first transform event holds until every pointer lifts, and then that mode's onEnd
 * fires.
 */
package crop.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberGestureState(
    pan: PanListener? = null,
    zoom: ZoomListener? = null,
    rotate: RotateListener? = null,
): GestureState {
    // rememberUpdatedState keeps one State per listener across recompositions and swaps in the
    // newest argument. A null argument falls back to an object with an empty body.
    val panState = rememberUpdatedState(pan ?: object : PanListener {})
    val zoomState = rememberUpdatedState(zoom ?: object : ZoomListener {})
    val rotateState = rememberUpdatedState(rotate ?: object : RotateListener {})
    // The getters read the State on every access instead of caching it. A GestureState captured by
    // a long-running pointer block therefore still reaches listeners passed in later compositions.
    return object : GestureState {
        override val panListener: PanListener
            get() = panListenerOf(panState)
        override val zoomListener: ZoomListener
            get() = zoomListenerOf(zoomState)
        override val rotateListener: RotateListener
            get() = rotateListenerOf(rotateState)
    }
}

private fun panListenerOf(state: State<PanListener>): PanListener = state.value
private fun zoomListenerOf(state: State<ZoomListener>): ZoomListener = state.value
private fun rotateListenerOf(state: State<RotateListener>): RotateListener = state.value

fun Modifier.gestureModifier(state: GestureState): Modifier =
    this.pointerInput(Unit) {
        coroutineScope {
            // This is a var because each new gesture replaces it. The lambdas below capture the
            // variable, not the object, so they act on the current gesture's tracker.
            var tracker = GestureTracker()

            launch {
                detectTapGestures(
                    onLongPress = { offset -> handleTap(state, tracker, offset) },
                    onTap = { offset -> handleRelease(state, tracker, offset) }
                )
            }

            launch {
                // With panZoomLock set, rotation is only taken if it passes touch slop before pan
                // or zoom. applyTransform does not use rotation in either mode.
                detectTransformGestures(panZoomLock = true) { centroid, pan, zoom, rotation ->
                    applyTransform(state, tracker, centroid, pan, zoom, rotation)
                }
            }

            // Follows the pointers of each gesture and reports the end once all of them are lifted.
            launch {
                forEachGesture {
                    awaitPointerEventScope {
                        tracker = GestureTracker()

                        // requireUnconsumed = false lets the down through even when a sibling
                        // detector has already consumed it.
                        val initialDown = awaitFirstDown(requireUnconsumed = false)
                        tracker.pointerId = initialDown.id
                        tracker.startPosition = initialDown.position
                        tracker.pointerCount = 1
                        tracker.maxPointerCount = 1

                        if (tracker.pointerCount > 0) {
                            do {
                                // The Initial pass runs before the Main pass that the two
                                // detectors use. Counts and positions are therefore updated before
                                // applyTransform handles the same event.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                var primaryChange: PointerInputChange? = null
                                for (change in event.changes) {
                                    if (change.changedToDown()) {
                                        tracker.pointerCount++
                                    } else if (change.changedToUp()) {
                                        tracker.pointerCount--
                                    }
                                    tracker.maxPointerCount = maxOf(tracker.maxPointerCount, tracker.pointerCount)
                                    if (change.id == tracker.pointerId) {
                                        primaryChange = change
                                    }
                                }
                                // If the tracked pointer is missing from this event, the first
                                // pointer that is still pressed takes over.
                                if (primaryChange == null) {
                                    primaryChange = event.changes.firstOrNull { it.pressed }
                                }
                                if (primaryChange != null) {
                                    tracker.currentPosition = primaryChange.position
                                    // On a switch, previous is set equal to current so the next
                                    // drag delta is zero rather than a jump. Moving from A at
                                    // (100,100) to B at (300,50) gives a delta of (0,0), not
                                    // (200,-50).
                                    if (tracker.pointerId != primaryChange.id) {
                                        tracker.previousPosition = tracker.currentPosition
                                        tracker.pointerId = primaryChange.id
                                    }
                                }
                            } while (tracker.pointerCount > 0)
                        }

                        // Both flags start false on each new tracker, and applyTransform sets at
                        // most one of them, so only the chosen mode gets onEnd.
                        if (tracker.singleFingerActive) state.zoomListener.onEnd()
                        if (tracker.multiFingerActive) state.panListener.onEnd()
                    }
                }
            }
        }
    }

private fun handleTap(state: GestureState, tracker: GestureTracker, offset: Offset) {
    // Called from onLongPress, this passes the largest pointer count seen so far in the gesture.
    state.rotateListener.onStart(offset.x, offset.y, tracker.maxPointerCount)
}

private fun handleRelease(state: GestureState, tracker: GestureTracker, offset: Offset) {
    // Called from onTap, which fires after a press and release with no long press.
    state.rotateListener.onEnd(offset.x, offset.y, tracker.maxPointerCount)
}

private fun applyTransform(
    state: GestureState,
    tracker: GestureTracker,
    centroid: Offset,
    pan: Offset,
    zoom: Float,
    rotation: Float
) {
    // The mode is chosen once per gesture from the pointer count at the first transform event. A
    // count of zero picks neither mode, and the choice is retried on the next event.
    if (!tracker.singleFingerActive && !tracker.multiFingerActive) {
        if (tracker.pointerCount == 1) {
            state.zoomListener.onStart(tracker.startPosition.x, tracker.startPosition.y)
            // Seeding previous with the down position makes the first delta cover the whole slop
            // distance. For example, a start of (10,20) and a current of (15,28) give a delta of
            // (5,8).
            tracker.previousPosition = tracker.startPosition
            tracker.singleFingerActive = true
        } else if (tracker.pointerCount > 1) {
            state.panListener.onStart(centroid.x, centroid.y)
            tracker.multiFingerActive = true
        }
    }

    if (tracker.singleFingerActive) {
        state.zoomListener.onMove(
            tracker.currentPosition.x - tracker.previousPosition.x,
            tracker.currentPosition.y - tracker.previousPosition.y,
            tracker.currentPosition.x,
            tracker.currentPosition.y,
            tracker.pointerCount
        )
        tracker.previousPosition = tracker.currentPosition
    } else if (tracker.multiFingerActive && zoom != 1f) {
        state.panListener.onZoom(zoom, centroid.x, centroid.y)
    }
}
