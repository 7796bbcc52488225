/*
 * Gives callers a ZoomState backed by ZoomStateImpl.
 */
package app.geometry

fun createZoomState(): ZoomState {
    return ZoomStateImpl()
}
