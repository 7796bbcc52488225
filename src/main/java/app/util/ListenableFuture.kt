/*
 * Suspends until the CameraX ProcessCameraProvider for this context is ready, then returns it.
 */
package app.util

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun awaitListenableFuture(context: Context) = suspendCoroutine { continuation ->
    val future = ProcessCameraProvider.getInstance(context)
    future.addListener(
        {
            // The listener runs on the main thread once the future completes, so get() does not
            // block.
            continuation.resume(future.get())
        },
        ContextCompat.getMainExecutor(context)
    )
}
